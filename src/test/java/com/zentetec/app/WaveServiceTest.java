package com.zentetec.app;

import static com.zentetec.app.UiDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.zentetec.app.actions.ActionType;
import com.zentetec.app.actions.FlashLightService;
import com.zentetec.app.app.AirGestAdminReceiver;
import com.zentetec.app.app.SensorListenerService;
import com.zentetec.app.utils.UserSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WaveServiceTest {

    private SensorManager sensors;
    private ServiceController<SensorListenerService> service;

    @Before
    public void startService() {
        sensors = app().getSystemService(SensorManager.class);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // A maximum range of 5 matches proximity(5), the "far" reading used by wave().
        shadowOf(proximity).setMaximumRange(5);
        shadowOf(sensors).addSensor(proximity);
        // The sensor is added before create() so that the created service has a proximity sensor
        // to listen to.
        service = Robolectric.buildService(SensorListenerService.class).create();
    }

    @After
    public void stopService() {
        service.destroy();
    }

    private void proximity(float distance) {
        Sensor proximity = sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // The event goes to every listener registered on the sensor manager.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{distance}).build());
    }

    /**
     * Passes a hand over the sensor the given number of times, then waits out the pause.
     */
    private void wave(int times) {
        for (int i = 0; i < times; i++) {
            proximity(0);
            proximity(5);
        }
        // Advancing the clock by two seconds runs delayed main-looper work. For example, wave(2)
        // sends readings 0, 5, 0, 5 and then waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void store(int wave, ActionType type, String value) {
        // Any wave number other than 1 writes the wave 2 settings.
        if (wave == 1) {
            UserSettings.setWave1Type(app(), type.getTypeId());
            UserSettings.setWave1Value(app(), value);
        } else {
            UserSettings.setWave2Type(app(), type.getTypeId());
            UserSettings.setWave2Value(app(), value);
        }
    }

    @Test
    public void oneWaveRunsWave1AndTwoWavesRunWave2() {
        assertTrue(SensorListenerService.isEnabled);
        WifiManager wifi = app().getSystemService(WifiManager.class);
        wifi.setWifiEnabled(false);
        store(1, ActionType.WIFI_ON_OFF, "");
        store(2, ActionType.OPEN_URL, "example.org");

        wave(1);
        assertTrue(wifi.isWifiEnabled());
        // getNextStartedActivity removes the intent it returns, so each later check sees only
        // newer starts. Here, null shows that wave 2's URL action did not run.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(tracked("WAVE_1_RECOGNIZED_WIFI_ON_OFF"));

        wave(2);
        assertTrue(wifi.isWifiEnabled());
        assertEquals("http://example.org", shadowOf(app()).getNextStartedActivity().getDataString());
        assertTrue(tracked("WAVE_2_RECOGNIZED_OPEN_URL"));

        service.destroy();
        assertFalse(SensorListenerService.isEnabled);
        assertFalse(shadowOf(sensors).hasListener(service.get()));
    }

    @Test
    public void eachActionRunsFromAWave() {
        shadowOf(app()).grantPermissions("android.permission.CALL_PHONE");
        PickActionTest.installApp("org.example.notes", "Notes");
        store(1, ActionType.OPEN_APP, "org.example.notes");
        wave(1);
        assertEquals("org.example.notes", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());

        store(1, ActionType.PHONE_CALL, " 555 0101 ");
        wave(1);
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Outer spaces of " 555 0101 " are gone in the dialed URI, while the inner one stays.
        assertEquals("tel:555 0101", call.getDataString());

        store(1, ActionType.OPEN_URL, "https://example.org");
        wave(1);
        // A URL that already has a scheme is opened unchanged.
        assertEquals("https://example.org", shadowOf(app()).getNextStartedActivity().getDataString());

        store(1, ActionType.LIGHT_ON_OFF, "");
        wave(1);
        assertEquals(FlashLightService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        store(1, ActionType.LOCK_SCREEN, "");
        wave(1);
        assertTrue(app().getSystemService(KeyguardManager.class).isKeyguardLocked());
    }

    @Test
    public void otherCountsUnsetAndUnknownWavesRunNothing() {
        store(1, ActionType.OPEN_URL, "example.org");
        store(2, ActionType.OPEN_URL, "example.org");
        wave(3);
        // Three waves match neither setting and are logged as a pattern error.
        assertTrue(tracked("PATTERN_ERROR: 3"));
        UserSettings.setWave1Type(app(), 7);
        wave(1);
        UserSettings.setWave1Type(app(), -1);
        wave(1);
        // Null here means none of the three count, id 7 or -1 waves started an activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(tracked("WAVE_1_RECOGNIZED_NOT_SET"));
        assertNull(ActionType.getById(7));
    }

    @Test
    public void aCallWithoutThePermissionIsSkipped() {
        store(1, ActionType.PHONE_CALL, "555 0101");
        wave(1);
        // CALL_PHONE is not granted in this test, unlike eachActionRunsFromAWave, so the call
        // intent is never started.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aFailingActionIsTrackedAndTheServiceGoesOn() {
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no installed activity resolves.
        shadowOf(app()).checkActivities(true);
        store(1, ActionType.OPEN_URL, "example.org");
        wave(1);
        assertTrue(tracked("RECOGNITION: Message:"));
        store(2, ActionType.WIFI_ON_OFF, "");
        WifiManager wifi = app().getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        // Wave 2 still toggles Wi-Fi after the failed URL action, so the service keeps working.
        wave(2);
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void deviceAdminChangesAreTracked() {
        Intent enabled = new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED);
        // This broadcast is implicit and depends on a receiver registered for the action. The
        // second one names AirGestAdminReceiver explicitly.
        app().sendBroadcast(enabled);
        idle();
        assertTrue(tracked("DEVICE_ADMIN_ENABLED"));
        Intent disabled = new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED);
        app().sendBroadcast(disabled.setComponent(new ComponentName(app(), AirGestAdminReceiver.class)));
        idle();
        assertTrue(tracked("DEVICE_ADMIN_DISABLED"));
    }
}
