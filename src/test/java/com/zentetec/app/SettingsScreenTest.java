/*
 * Checks the settings screen's wave rows, service switch, menu, premium offers, billing answers
 * and back handling, using UiDriver's launch, touch, pick and press helpers. Effects are read from
 * UserSettings, the shadow activity's started and stopped activities and services, the latest
 * dialog or toast, tracked events and log tags. In this environment billing set-up succeeds, a
 * purchase answers with code 6 and the purchase query finds no owned items.
 */
package com.zentetec.app;

import static com.zentetec.app.UiDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;

import com.zentetec.app.app.SensorListenerService;
import com.zentetec.app.ui.AirGestSettingsActivity;
import com.zentetec.app.utils.UserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @Test
    public void screenOpensWithBothWavesNotSetAndTheSwitch() {
        AirGestSettingsActivity activity = launch();
        assertEquals("not set", waveText(activity, 1));
        assertEquals("not set", waveText(activity, 2));
        assertNotNull(menuButton(activity));
        assertNotNull(serviceSwitch(activity));
        // The first launch stores a positive first-start date, and the second launch below leaves
        // it unchanged.
        long firstStart = UserSettings.getFirstStartDate(activity);
        assertTrue(firstStart > 0);
        launch();
        assertEquals(firstStart, UserSettings.getFirstStartDate(activity));
        // The screen view is seen through the GoogleAnalytics log tag, under the name
        // AirGestMainActivity.
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").stream().anyMatch(item -> item.msg.contains("screen=AirGestMainActivity")));
    }

    @Test
    public void switchStartsAndStopsTheService() {
        AirGestSettingsActivity activity = launch();
        // Turning the switch on saves the enabled flag, starts SensorListenerService and logs an
        // interstitial ad load.
        touch(serviceSwitch(activity));
        assertTrue(UserSettings.getServiceEnabled(activity));
        assertEquals(SensorListenerService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(item -> item.msg.startsWith("loadAd")));

        // A second touch turns it off and stops the same service.
        touch(serviceSwitch(activity));
        assertFalse(UserSettings.getServiceEnabled(activity));
        assertEquals(SensorListenerService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void switchAsksForUsageAccessWhereItIsMissing() {
        AppOpsManager appOps = app().getSystemService(AppOpsManager.class);
        // MODE_IGNORED makes UsageStatsRequired return true. The switch then stays off, no service
        // starts, and the usage access dialog appears instead.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_IGNORED);
        AirGestSettingsActivity activity = launch();
        touch(serviceSwitch(activity));
        assertFalse(UserSettings.getServiceEnabled(activity));
        assertNull(shadowOf(activity).getNextStartedService());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.dlg_stats_title), shadowOf(dialog).getTitle().toString());
        // OK on that dialog opens the system's usage access settings.
        press(dialog, R.string.btn_ok);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Touches the menu button and returns the dialog it opened, so each pick works on a newly
     * opened menu.
     */
    private static Dialog openMenu(AirGestSettingsActivity activity) {
        touch(menuButton(activity));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void menuRatesSharesAndExplainsUninstall() {
        AirGestSettingsActivity activity = launch();
        pick(openMenu(activity), "Rate");
        // Rate opens the store page through a market URI for this package.
        assertEquals("market://details?id=com.zentetec.app", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(tracked("RATE"));

        pick(openMenu(activity), "Share");
        // Share goes through a chooser whose wrapped intent carries text ending in the store path.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.zentetec.app"));

        pick(openMenu(activity), "How to uninstall");
        assertEquals(text(R.string.dlg_uninstall_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(tracked("HOW_TO_UNINSTALL"));

        // With checkActivities on, starting an activity that nothing resolves throws. Rate with no
        // store present then only closes the menu.
        shadowOf(app()).checkActivities(true);
        Dialog noStore = openMenu(activity);
        pick(noStore, "Rate");
        assertFalse(noStore.isShowing());
    }

    @Test
    public void premiumOffersAreOnlyForFreeUsers() {
        AirGestSettingsActivity activity = launch();
        // Premium is the fourth menu entry while the pro flag is off.
        assertEquals(Arrays.asList("Rate", "Share", "How to uninstall", "Premium"), labels(openMenu(activity)));
        Dialog types = openWave(activity, 1);
        int url = labels(types).indexOf(text(R.string.action_type_open_url));
        // For free users the open URL row has a colour other than -1, which is opaque white.
        assertNotEquals(-1, ((ColorDrawable) row(list(types), url).getBackground()).getColor());

        // Setting the pro flag removes Premium from the menu and turns that row white.
        UserSettings.setProVersion(activity, true);
        assertEquals(Arrays.asList("Rate", "Share", "How to uninstall"), labels(openMenu(activity)));
        types = openWave(activity, 1);
        assertEquals(-1, ((ColorDrawable) row(list(types), url).getBackground()).getColor());
    }

    @Test
    public void billingAnswersUnpaidOnPurchaseAndRestore() {
        AirGestSettingsActivity activity = launch();
        pick(openMenu(activity), "Premium");
        // The error comes from the purchase step, so set-up worked. Code 6 is tracked as
        // BILLING_ERROR: PURCHASE 6, the billing error toast is shown and the helper stays stored.
        press(ShadowAlertDialog.getLatestAlertDialog(), R.string.btn_billing_ultimate);
        assertEquals(text(R.string.msg_error_billing), ShadowToast.getTextOfLatestToast());
        assertTrue(tracked("BILLING_ERROR: PURCHASE 6"));
        assertNotNull(AirGestSettingsActivity.mHelper);

        pick(openMenu(activity), "Premium");
        // Restore passes set-up, finds no premium SKU and so leaves the pro flag off.
        press(ShadowAlertDialog.getLatestAlertDialog(), R.string.btn_billing_recover);
        assertEquals(text(R.string.msg_restore_noitems), ShadowToast.getTextOfLatestToast());
        assertTrue(tracked("BILLING_INITIALIZED"));
        assertFalse(UserSettings.getProVersion(activity));
    }

    /**
     * Sends back as a key-down event and then calls idle() so that pending work runs before the
     * test looks for a dialog.
     */
    private static void pressBack(AirGestSettingsActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void backAsksForARatingUntilTheAppIsRated() {
        AirGestSettingsActivity activity = launch();
        // Until the app is rated, back shows the rating prompt. Later finishes the activity
        // without marking the app rated.
        pressBack(activity);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.rate_dlg_title), shadowOf(prompt).getTitle().toString());
        press(prompt, R.string.btn_later);
        assertTrue(activity.isFinishing());
        assertFalse(UserSettings.getAppRated(activity));

        activity = launch();
        pressBack(activity);
        // Never marks the app as rated and also finishes the activity.
        press(ShadowAlertDialog.getLatestAlertDialog(), R.string.btn_never);
        assertTrue(activity.isFinishing());
        assertTrue(UserSettings.getAppRated(activity));

        // Clearing the recorded dialogs lets the last check show that this back press opens none
        // and only finishes.
        ShadowDialog.reset();
        activity = launch();
        pressBack(activity);
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
