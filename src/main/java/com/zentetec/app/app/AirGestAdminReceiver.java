package com.zentetec.app.app;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentetec.app.utils.Tracker;

/**
 * The app's device admin, which the lock screen action needs. The system tells it when the user
 * enables or disables it.
 */
public class AirGestAdminReceiver extends DeviceAdminReceiver {

    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        Tracker.trackAdminEnabled(context);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);
        Tracker.trackAdminDisabled(context);
    }
}
