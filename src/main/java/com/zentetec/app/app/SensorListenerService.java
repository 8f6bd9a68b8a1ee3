/*
 * Registers for the proximity sensor in onCreate and unregisters in onDestroy, counting
 * near-to-far changes in onSensorChanged and handing the count to recognize through a runnable
 * posted on a main-looper handler. The near flag and the wave count are shared between the sensor
 * callback and that runnable. Each new approach cancels the pending runnable, so recognition waits
 * until the hand has stayed away for the full pause. recognize maps the count to the action that
 * UserSettings stores for the wave, runs it through ActionType and reports the outcome to Tracker.
 * The static isEnabled flag is set in onCreate and cleared in onDestroy.
 */
package com.zentetec.app.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zentetec.app.actions.ActionType;
import com.zentetec.app.utils.Tracker;
import com.zentetec.app.utils.UserSettings;

/**
 * Watches the proximity sensor while it runs. A hand passing over it (near, then far) is one wave;
 * once no further wave follows within WAVE_PAUSE_MS, one wave runs the wave 1 action and two waves
 * the wave 2 action.
 */
public class SensorListenerService extends Service implements SensorEventListener {

    /**
     * True while the service runs.
     */
    public static boolean isEnabled = false;

    /**
     * Each far reading after a near one re-posts the recognizer with this delay, and each near
     * reading cancels it, so the wait restarts with every wave.
     */
    private static final long WAVE_PAUSE_MS = 1000;

    private SensorManager sensorManager;
    private Sensor proximity;
    /**
     * Uses the main looper so that removeCallbacks and postDelayed act on the same queue that runs
     * the recognizer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The previous reading's state. A wave counts only on a near-to-far change, so repeated far
     * readings add nothing.
     */
    private boolean near = false;
    /**
     * Waves seen since the last recognition. The recognizer sets it back to zero.
     */
    private int waves = 0;

    /**
     * Clears the count before calling recognize so the next gesture starts from zero. Example:
     * near, far, near, far with under a second between them gives one run with count 2.
     */
    private final Runnable recognizer = new Runnable() {
        @Override
        public void run() {
            int count = waves;
            waves = 0;
            recognize(count);
        }
    };

    /**
     * The service is started, not bound, so it offers no binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Without a proximity sensor no listener is registered, so the service runs and isEnabled
        // is true but nothing is ever recognized.
        proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (proximity != null) {
            sensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
        }
        isEnabled = true;
        Tracker.trackServiceStarted(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, and onCreate then
        // registers the listener again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the pending recognizer is cancelled, so no further event
        // can post a new one.
        sensorManager.unregisterListener(this);
        handler.removeCallbacks(recognizer);
        isEnabled = false;
        Tracker.trackServiceStopped(this);
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading below the sensor's maximum range means something is near it.
        boolean isNear = event.values[0] < proximity.getMaximumRange();
        // An approach cancels any pending recognition. Only a far reading that follows a near one
        // counts a wave and posts the recognizer.
        if (isNear) {
            handler.removeCallbacks(recognizer);
        } else if (near) {
            waves++;
            handler.postDelayed(recognizer, WAVE_PAUSE_MS);
        }
        // This is stored after the check, so the comparison above always sees the previous
        // reading.
        near = isNear;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * The recognizer is posted only after a wave is counted, so count is at least 1. Three or more
     * waves are tracked as a pattern error, with the count as text, and run nothing.
     */
    private void recognize(int count) {
        int typeId;
        String value;
        if (count == 1) {
            typeId = UserSettings.getWave1Type(this);
            value = UserSettings.getWave1Value(this);
        } else if (count == 2) {
            typeId = UserSettings.getWave2Type(this);
            value = UserSettings.getWave2Value(this);
        } else {
            Tracker.trackPatternError(this, String.valueOf(count));
            return;
        }
        // An unknown id or NOT_SET means no action is assigned to the wave, and nothing is
        // tracked.
        ActionType type = ActionType.getById(typeId);
        if (type == null || type == ActionType.NOT_SET) {
            return;
        }
        // Any exception from the action is tracked instead of escaping the callback. Success is
        // tracked only after execute returns.
        try {
            type.execute(this, value);
            Tracker.trackActionRecognized(this, count, type);
        } catch (Exception e) {
            Tracker.trackRecognitionError(this, e);
        }
    }
}
