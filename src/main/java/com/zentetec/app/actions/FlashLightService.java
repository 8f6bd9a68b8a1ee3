/*
 * Lights the camera flash as a torch for as long as the service exists. onCreate opens the camera,
 * sets torch mode and starts a preview, and onDestroy stops the preview and releases the camera.
 * The camera is held in a static field, which is what isOn reports on.
 */
package com.zentetec.app.actions;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.os.IBinder;

public class FlashLightService extends Service {
	/**
	 * Static and non-null only while this service holds the camera; isOn reads it.
	 */
	private static Camera cam = null;
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service is only ever started and
		// stopped.
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		try
		{
			if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
			{
				cam = Camera.open();
				Parameters p = cam.getParameters();
				p.setFlashMode(Parameters.FLASH_MODE_TORCH);
				cam.setParameters(p);
				
				// SurfaceTexture exists only from Honeycomb onward, so this check keeps older
				// devices from reaching it.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					cam.setPreviewTexture(new SurfaceTexture(0));
				}
			
				cam.startPreview();
			}
		}
		catch (Exception e) {
			// A torch that failed to light gives the camera back, so isOn reports off.
			if (cam != null) {
				cam.release();
				cam = null;
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		try
		{
			// A camera that was never opened, or that was already released after a failure, is
			// skipped.
			if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && cam != null)
			{
				cam.stopPreview();
				cam.release();
				cam = null;
			}
		}
		catch (Exception e) { }
	}
	public static boolean isOn(){
		return cam != null;
	}
}
