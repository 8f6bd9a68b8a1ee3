/*
 * Drives the settings screen through UiDriver's helpers to choose wave actions, then checks what
 * UserSettings stores, what the wave row shows and what is tracked. Each test launches the
 * activity, opens a wave's type dialog and picks an action by its display label. Actions that need
 * a permission, the device admin, premium or a target go through that step first. Robolectric
 * shadows set system features, granted permissions, installed apps and the active device admin,
 * and DeviceContacts answers the contacts queries.
 */
package com.zentetec.app;

import static com.zentetec.app.UiDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.zentetec.app.actions.ActionType;
import com.zentetec.app.actions.ContactChooserDialog;
import com.zentetec.app.app.AirGestAdminReceiver;
import com.zentetec.app.ui.AirGestSettingsActivity;
import com.zentetec.app.utils.UserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PickActionTest {

    /**
     * Reads the label from the action's string resource, so the tests follow the resources rather
     * than fixed text.
     */
    private static String label(ActionType type) {
        return text(type.getDisplayNameResourceId());
    }

    /**
     * Opens the type dialog for the given wave and picks the row whose text is the action's label.
     */
    private static void pickAction(AirGestSettingsActivity activity, int wave, ActionType type) {
        pick(openWave(activity, wave), label(type));
    }

    /**
     * Marks the feature as present on the shadow package manager. The tests that need a
     * hardware-bound action call this before launch.
     */
    private static void setFeature(String feature) {
        shadowOf(app().getPackageManager()).setSystemFeature(feature, true);
    }

    @Test
    public void simpleActionsAreStoredAndShown() {
        setFeature(PackageManager.FEATURE_WIFI);
        AirGestSettingsActivity activity = launch();
        pickAction(activity, 2, ActionType.WIFI_ON_OFF);
        assertEquals(ActionType.WIFI_ON_OFF.getTypeId(), UserSettings.getWave2Type(activity));
        assertEquals(label(ActionType.WIFI_ON_OFF), waveText(activity, 2));
        assertTrue(tracked("WAVE_2_ACTION_SET_WIFI_ON_OFF"));

        // Choosing NOT_SET clears the wave, so the stored type goes back to -1 and the row reads
        // not set.
        pickAction(activity, 2, ActionType.NOT_SET);
        assertEquals(-1, UserSettings.getWave2Type(activity));
        assertEquals("not set", waveText(activity, 2));
    }

    @Test
    public void flashlightAsksForTheCameraFirst() {
        setFeature(PackageManager.FEATURE_CAMERA_FLASH);
        AirGestSettingsActivity activity = launch();
        pickAction(activity, 1, ActionType.LIGHT_ON_OFF);
        // Without the camera permission the pick only requests it and stores nothing, as the -1
        // type shows.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList("android.permission.CAMERA"), Arrays.asList(request.requestedPermissions));
        assertEquals(-1, UserSettings.getWave1Type(activity));

        // Once the permission is granted on the shadow application, the same pick stores the
        // action directly.
        shadowOf(app()).grantPermissions("android.permission.CAMERA");
        pickAction(activity, 1, ActionType.LIGHT_ON_OFF);
        assertEquals(ActionType.LIGHT_ON_OFF.getTypeId(), UserSettings.getWave1Type(activity));
    }

    @Test
    public void lockScreenNeedsTheDeviceAdmin() {
        AirGestSettingsActivity activity = launch();
        // Without an active admin, the pick shows an explanation dialog, and OK starts the
        // add-admin request with request code 1727.
        pickAction(activity, 1, ActionType.LOCK_SCREEN);
        press(ShadowAlertDialog.getLatestAlertDialog(), R.string.btn_ok);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(1727, request.requestCode);
        // A cancelled result is tracked as a rejection and leaves wave 1 unset.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(tracked("DEVICE_ADMIN_REJECTED"));
        assertEquals(-1, UserSettings.getWave1Type(activity));

        DevicePolicyManager dpm = activity.getSystemService(DevicePolicyManager.class);
        // With the receiver marked active, the same pick stores the action and shows its label.
        shadowOf(dpm).setActiveAdmin(new ComponentName(activity, AirGestAdminReceiver.class));
        pickAction(activity, 1, ActionType.LOCK_SCREEN);
        assertEquals(label(ActionType.LOCK_SCREEN), waveText(activity, 1));
    }

    /**
     * Installs a launchable app with the label.
     */
    static void installApp(String packageName, String label) {
        // Registers the package with a non-localized label and adds a resolve info for a launcher
        // intent aimed at it, so the package also resolves as launchable.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        PackageManager pm = app().getPackageManager();
        shadowOf(pm).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        shadowOf(pm).addResolveInfoForIntent(main, launcher);
    }

    @Test
    public void openAppListsLaunchableAppsByLabel() {
        installApp("org.example.notes", "Notes");
        installApp("org.example.clock", "Clock");
        AirGestSettingsActivity activity = launch();
        pickAction(activity, 1, ActionType.OPEN_APP);
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Labels come back sorted. The third entry is this app, which is installed and launchable
        // as well.
        assertEquals(Arrays.asList("Clock", "Notes", "Wave Actions"), labels(chooser));
        pick(chooser, "Notes");
        // The package name is stored, while the row shows the action label, a colon, a newline and
        // the app's label.
        assertEquals("org.example.notes", UserSettings.getWave1Value(activity));
        assertEquals(label(ActionType.OPEN_APP) + ":\nNotes", waveText(activity, 1));
    }

    @Test
    public void phoneCallAsksForPermissionsThenListsContacts() {
        setFeature(PackageManager.FEATURE_TELEPHONY);
        // Registers DeviceContacts under the contacts authority so that the chooser's queries
        // reach its rows.
        Robolectric.setupContentProvider(DeviceContacts.class, "com.android.contacts");
        AirGestSettingsActivity activity = launch();
        pickAction(activity, 2, ActionType.PHONE_CALL);
        // Both permissions are requested together, in this order, and the first pick stops there.
        assertEquals(Arrays.asList("android.permission.READ_CONTACTS", "android.permission.CALL_PHONE"),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        shadowOf(app()).grantPermissions("android.permission.READ_CONTACTS", "android.permission.CALL_PHONE");
        pickAction(activity, 2, ActionType.PHONE_CALL);
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Typing carl narrows the list before the row is picked by its name-and-number text.
        find(chooser.getWindow().getDecorView(), EditText.class).setText("carl");
        pick(chooser, "Carl Dahl\n+1 777 2020");
        // The number is stored, and the row shows the contact's name only.
        assertEquals("+1 777 2020", UserSettings.getWave2Value(activity));
        assertEquals(label(ActionType.PHONE_CALL) + ":\nCarl Dahl", waveText(activity, 2));
    }

    @Test
    public void contactListDropsEmptyAndDuplicateNumbersAndSearchesNameOrNumber() {
        setFeature(PackageManager.FEATURE_TELEPHONY);
        shadowOf(app()).grantPermissions("android.permission.READ_CONTACTS", "android.permission.CALL_PHONE");
        Robolectric.setupContentProvider(DeviceContacts.class, "com.android.contacts");
        AirGestSettingsActivity activity = launch();
        pickAction(activity, 1, ActionType.PHONE_CALL);
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Six phone rows give three entries. The repeated Anna Berg row appears once, the rows
        // with an empty or null number are left out, and the rest are sorted by name.
        assertEquals(Arrays.asList("Anna Berg\n555 0101", "Carl Dahl\n+1 777 2020", "Eva Fors\n555 0303"), labels(chooser));
        EditText search = find(chooser.getWindow().getDecorView(), EditText.class);
        search.setText("ANNA");
        assertEquals(Arrays.asList("Anna Berg\n555 0101"), labels(chooser));
        // The search also matches part of a number.
        search.setText("0303");
        assertEquals(Arrays.asList("Eva Fors\n555 0303"), labels(chooser));
        // Clearing the search brings back all three rows.
        search.setText("");
        assertEquals(3, labels(chooser).size());

        // The email list walks the contacts, so one without a phone row is listed too.
        ContactChooserDialog.initContactsList(ContactChooserDialog.ContactDataType.EMAIL, activity);
        // The email list is filled directly, and a new chooser for wave 1 shows it. Carl Dahl's
        // row, carl at home, does not appear, and Eva Fors has no email row.
        assertEquals(Arrays.asList("Anna Berg\nanna@example.org", "Dora Ek\ndora@example.org"),
                labels(new ContactChooserDialog(activity, 1)));
    }

    @Test
    public void openUrlIsPremium() {
        AirGestSettingsActivity activity = launch();
        // Without premium the pick opens the premium offer instead of the URL prompt, and it
        // stores nothing.
        pickAction(activity, 1, ActionType.OPEN_URL);
        AlertDialog premium = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.dlg_premium_title), shadowOf(premium).getTitle().toString());
        assertNotNull(withText(premium, text(R.string.msg_premium3)));
        assertEquals(-1, UserSettings.getWave1Type(activity));

        UserSettings.setProVersion(activity, true);
        pickAction(activity, 1, ActionType.OPEN_URL);
        AlertDialog url = ShadowAlertDialog.getLatestAlertDialog();
        // The spaces around the typed address are trimmed before the value is saved and shown.
        find(url.getWindow().getDecorView(), EditText.class).setText(" example.org ");
        press(url, R.string.btn_ok);
        assertEquals("example.org", UserSettings.getWave1Value(activity));
        assertEquals(label(ActionType.OPEN_URL) + ":\nexample.org", waveText(activity, 1));
    }
}
