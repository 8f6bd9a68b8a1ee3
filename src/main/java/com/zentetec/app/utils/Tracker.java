/*
 * Sends app usage events to two analytics backends, Firebase Analytics and Google Analytics. Most
 * public methods pick a fixed event name, sometimes built from their arguments, and pass it to one
 * of the two private track helpers. Those helpers log a Firebase event and send a Google Analytics
 * event hit. trackHostUpdate, trackPhpError and trackCrash repeat that two-backend logic inline,
 * and trackScreenView reports only to Google Analytics. All Google Analytics traffic shares one
 * lazily built static tracker. Error reports turn a Throwable into a single
 * message-plus-stack-trace string before sending.
 */
package com.zentetec.app.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zentetec.app.actions.ActionType;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Tracker {

    /**
     * Private constructor, because the class is used only through its static methods.
     */
    private Tracker() {
    }

    /**
     * Shared Google Analytics tracker, created on first use; it is read and assigned only in
     * getDefaultTracker.
     */
    private static com.google.android.gms.analytics.Tracker mTracker;
    private static final String TRACKING_ID = "UA-XXXXXXXX-X";

    /**
     * Synchronized on the class, so concurrent first calls build only one tracker; every later
     * call returns that same instance. Automatic activity tracking is turned off, so screens reach
     * Google Analytics only through trackScreenView, while exception reporting is turned on.
     */
    private synchronized static com.google.android.gms.analytics.Tracker getDefaultTracker(Context context) {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(context).newTracker(TRACKING_ID);
            mTracker.enableAutoActivityTracking(false);
            mTracker.enableExceptionReporting(true);
        }
        return mTracker;
    }

    public static void trackPackageAdded(Context context) {
        String category = "ADS_PACKAGE_ADDED";

        track(context, category);
    }

    public static void trackPackageRemoved(Context context) {
        String category = "ADS_PACKAGE_REMOVED";

        track(context, category);
    }

    public static void trackImpressionRequest(Context context) {
        String category = "ADS_IMPRESSION_REQUEST";

        track(context, category);
    }

    public static void trackImpressionShow(Context context) {
        String category = "ADS_IMPRESSION_SHOW";

        track(context, category);
    }

    public static void trackAdsIdUpdated(Context context) {
        String category = "ADS_ID_UPDATED";

        track(context, category);
    }

    public static void trackAdsMinutesUpdate(Context context, int minutes) {
        String category = "ADS_MUNITES_UPDATED";

        track(context, category);
    }

    public static void trackAdsDaysUpdate(Context context, int days) {
        String category = "ADS_DAYS_UPDATED";

        track(context, category);
    }

    /**
     * The flag selects one of two event names; either name becomes the Firebase event name and
     * both the category and action of the Google Analytics hit.
     */
    public static void trackAdsEnabledUpdate(Context context, boolean isEnabled) {
        String category;

        if (isEnabled) {
            category = "ADS_ENABLED";
        } else {
            category = "ADS_DISABLED";
        }

        track(context, category);
    }

    public static void trackExPackagesUpdate(Context context) {
        String category = "EX_PACKAGES_UPDATE";

        track(context, category);
    }

    /**
     * The Firebase bundle holds the event name as a key mapped to an empty string. The Google
     * Analytics hit uses the same name as both category and action.
     */
    public static void trackHostUpdate(Context context) {
        String event = "ADS_HOST_UPDATE";

        FirebaseAnalytics fireBaseTracker = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(event, "");
        fireBaseTracker.logEvent(event, bundle);

        com.google.android.gms.analytics.Tracker ga_tracker = getDefaultTracker(context);
        ga_tracker.send(new HitBuilders.EventBuilder()
                .setCategory(event)
                .setAction(event)
                .build());
    }

    /**
     * The message reaches only the Google Analytics action, for example "PHP_ERROR: timeout"; the
     * Firebase event carries just the fixed name.
     */
    public static void trackPhpError(Context context, String message) {
        String event = "PHP_ERROR";

        FirebaseAnalytics fireBaseTracker = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(event, "");
        fireBaseTracker.logEvent(event, bundle);

        com.google.android.gms.analytics.Tracker ga_tracker = getDefaultTracker(context);
        ga_tracker.send(new HitBuilders.EventBuilder()
                .setCategory(event)
                .setAction(event + ": " + message)
                .build());
    }


    /**
     * The text from getErrorMessage goes into the Firebase "StackTrace" parameter and also becomes
     * the whole Google Analytics action.
     */
    public static void trackCrash(Context context, Throwable e) {
        String event = "EXCEPTION";

        FirebaseAnalytics fireBaseTracker = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        String errorMessage = getErrorMessage(e);
        bundle.putString("StackTrace", errorMessage);
        fireBaseTracker.logEvent(event, bundle);

        com.google.android.gms.analytics.Tracker ga_tracker = getDefaultTracker(context);
        ga_tracker.send(new HitBuilders.EventBuilder()
                .setCategory(event)
                .setAction(errorMessage)
                .build());
    }

    public static void trackBootCompleteStart(Context context) {
        String category = "BOOT_START";

        track(context, category);
    }

    public static void trackServiceStarted(Context context) {
        String category = "SERVICE_STARTED";

        track(context, category);
    }

    public static void trackServiceStopped(Context context) {
        String category = "SERVICE_STOPPED";

        track(context, category);
    }

    /**
     * The action appends the string form of actionType to the category, so wave 2 gives the
     * category WAVE_2_ACTION_SET and the action WAVE_2_ACTION_SET_ followed by that string.
     * Firebase logs the event under that action name.
     */
    public static void trackActionSet(Context context, int wave, ActionType actionType) {
        String category = "WAVE_" + wave + "_ACTION_SET";
        String action = category + "_" + actionType;

        track(context, category, action);
    }

    /**
     * Builds names the same way as trackActionSet but with RECOGNIZED: wave 1 gives the category
     * WAVE_1_RECOGNIZED plus an action with the type appended.
     */
    public static void trackActionRecognized(Context context, int wave, ActionType actionType) {
        String category = "WAVE_" + wave + "_RECOGNIZED";
        String action = category + "_" + actionType;

        track(context, category, action);
    }

    /**
     * The pattern appears only in the action. Because Firebase logs under the action, each
     * distinct pattern becomes its own Firebase event name.
     */
    public static void trackPatternError(Context context, String pattern){
        String category = "PATTERN_ERROR";
        String action = "PATTERN_ERROR: " + pattern;

        track(context, category, action);
    }

    /**
     * The action nests the getErrorMessage format, giving "RECOGNITION: Message: ... Trace: ...".
     */
    public static void trackRecognitionError(Context context, Throwable e) {
        String message = getErrorMessage(e);

        String category = "ERROR";
        String action = "RECOGNITION: " + message;

        track(context, category, action);
    }

    public static void trackMenuRate(Context context) {
        String category = "RATE";

        track(context, category);
    }

    public static void trackMenuShare(Context context) {
        String category = "SHARE";

        track(context, category);
    }

    public static void trackMenuUninstall(Activity context) {
        String category = "HOW_TO_UNINSTALL";

        track(context, category);
    }

    /**
     * The url is upper-cased into the event name, so "abc" gives PROMO_VERSION_ABC. A null url
     * throws NullPointerException before anything is sent.
     */
    public static void trackPromo(Activity context, String url) {
        String category = "PROMO_VERSION_" + url.toUpperCase();

        track(context, category);
    }

    public static void trackAdminEnabled(Context context) {
        String category = "DEVICE_ADMIN_ENABLED";

        track(context, category);
    }

    public static void trackAdminDisabled(Context context) {
        String category = "DEVICE_ADMIN_DISABLED";

        track(context, category);
    }

    public static void trackAdminRejected(Context context) {
        String category = "DEVICE_ADMIN_REJECTED";

        track(context, category);
    }

    public static void trackBillingInitialized(Context context){
        String category = "BILLING_INITIALIZED";

        track(context, category);
    }

    public static void trackBillingCanceled(Context context){
        String category = "BILLING_CANCELED";

        track(context, category);
    }

    /**
     * The category stays fixed; the error text is carried only in the action, for example
     * "BILLING_ERROR: " followed by the message.
     */
    public static void trackBillingError(Context context, String errorMessage){
        String category = "BILLING_ERROR";
        String action = category + ": " + errorMessage;

        track(context, category, action);
    }

    public static void trackPremiumPurchase(Context context) {
        String category = "PRO_VERSION";

        track(context, category);
    }


    public static void trackProRecover(Context context) {
        String category = "PRO_RECOVER";

        track(context, category);
    }

    /**
     * A null Throwable yields "Message:  Trace: " with both parts empty. Otherwise getMessage is
     * used, and a null message is appended as the text "null", followed by the full printed stack
     * trace.
     */
    private static String getErrorMessage(Throwable e) {
        String message = "";
        String stackTrace = "";
        if (e != null) {
            message = e.getMessage();
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            stackTrace = sw.toString();
        }

        StringBuilder stringBuilder = new StringBuilder("Message: ").append(message).append(" Trace: ").append(stackTrace);
        return stringBuilder.toString();
    }

    /**
     * The screen name is set on the shared tracker, so it stays attached to later hits from that
     * tracker. dispatchLocalHits then pushes queued hits out immediately instead of waiting for
     * the next scheduled dispatch.
     */
    public static void trackScreenView(Context context, String screenName) {
        com.google.android.gms.analytics.Tracker tracker = getDefaultTracker(context);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        GoogleAnalytics.getInstance(context).dispatchLocalHits();
    }


    /**
     * One-name form: the name is used as the Firebase event name and as both the Google Analytics
     * category and action, and the Firebase bundle is empty.
     */
    private static void track(Context context, String category) {
        FirebaseAnalytics fireBaseTracker = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        fireBaseTracker.logEvent(category, bundle);

        com.google.android.gms.analytics.Tracker ga_tracker = getDefaultTracker(context);
        ga_tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(category)
                .build());
    }

    /**
     * Two-name form: Firebase logs under the action, while Google Analytics receives the category
     * and the action separately.
     */
    private static void track(Context context, String category, String action) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(action, bundle);

        com.google.android.gms.analytics.Tracker googleTracker = getDefaultTracker(context);
        googleTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }
}
