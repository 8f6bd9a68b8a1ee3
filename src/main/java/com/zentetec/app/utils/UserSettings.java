/*
 * Stores user settings in one private SharedPreferences file: the service switch, two wave
 * type/value pairs, the rated, pro and promo flags, and the first-start time. Boolean settings are
 * stored as int 1 or 0 and read back as true only when the stored value equals 1. Every setter
 * goes through a helper that opens the file and commits synchronously. When a key is absent,
 * getters return -1 for wave types and first start, an empty string for wave values, and false for
 * flags.
 */
package com.zentetec.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class UserSettings {

    /**
     * File name shared by every helper; changing it or any key below leaves values saved under the
     * old names unreadable.
     */
    private static final String AIRGEST_PREFERENCES = "airgest_preferences";
    private static final String SERVICE_ENABLED = "service_enabled";
    private static final String WAVE_1_TYPE = "wave_1_type";
    private static final String WAVE_2_TYPE = "wave_2_type";
    private static final String WAVE_1_VALUE = "wave_1_value";
    private static final String WAVE_2_VALUE = "wave_2_value";
    private static final String FIRST_START = "first_start";
    private static final String APP_RATED = "app_rated";
    private static final String PRO_VERSION = "pro_version";
    private static final String PROMO_VERSION = "promo_version";

    private UserSettings() {

    }

    /**
     * Stored as 1 or 0 rather than as a boolean, matching how getServiceEnabled compares against
     * 1.
     */
    public static void setServiceEnabled(Context context, boolean isEnabled) {
        putInt(context, SERVICE_ENABLED, isEnabled ? 1 : 0);
    }

    /**
     * An absent key defaults to 0, so the service reads as disabled until it is explicitly
     * enabled.
     */
    public static boolean getServiceEnabled(Context context) {
        return getInt(context, SERVICE_ENABLED, 0) == 1;
    }

    public static void setWave1Type(Context context, int wave1Type) {
        putInt(context, WAVE_1_TYPE, wave1Type);
    }

    /**
     * Returns -1 when no type has been saved for wave 1.
     */
    public static int getWave1Type(Context context) {
        return getInt(context, WAVE_1_TYPE, -1);
    }

    public static void setWave2Type(Context context, int wave2Type) {
        putInt(context, WAVE_2_TYPE, wave2Type);
    }

    public static int getWave2Type(Context context) {
        return getInt(context, WAVE_2_TYPE, -1);
    }

    public static void setWave1Value(Context context, String wave1Value) {
        putString(context, WAVE_1_VALUE, wave1Value);
    }

    /**
     * Returns an empty string when no value has been saved for wave 1.
     */
    public static String getWave1Value(Context context) {
        return getString(context, WAVE_1_VALUE, "");
    }

    public static void setWave2Value(Context context, String wave2Value) {
        putString(context, WAVE_2_VALUE, wave2Value);
    }

    public static String getWave2Value(Context context) {
        return getString(context, WAVE_2_VALUE, "");
    }

    public static boolean getAppRated(Context context) {
        return getInt(context, APP_RATED, 0) == 1;
    }

    public static void setAppRated(Context context, boolean isAppRated) {
        putInt(context, APP_RATED, isAppRated ? 1 : 0);
    }

    public static void setProVersion(Context context, boolean isProVersion) {
        putInt(context, PRO_VERSION, isProVersion ? 1 : 0);
    }

    public static boolean getProVersion(Context context) {
        return getInt(context, PRO_VERSION, 0) == 1;
    }

    public static void setPromoVersion(Context context, boolean isPromoVersion) {
        putInt(context, PROMO_VERSION, isPromoVersion ? 1 : 0);
    }

    public static boolean getPromoVersion(Context context) {
        return getInt(context, PROMO_VERSION, 0) == 1;
    }

    /**
     * commit writes to storage synchronously, blocking the caller; its boolean success result is
     * not checked.
     */
    private static void putInt(Context context, String settingsName, int value) {
        SharedPreferences prefs = context.getSharedPreferences(AIRGEST_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(settingsName, value);
        editor.commit();
    }

    private static int getInt(Context context, String settingsName, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(AIRGEST_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getInt(settingsName, defaultValue);
    }

    /**
     * Same open, edit and commit sequence as putInt, but for string values.
     */
    private static void putString(Context context, String settingsName, String value) {
        SharedPreferences prefs = context.getSharedPreferences(AIRGEST_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(settingsName, value);
        editor.commit();
    }

    private static String getString(Context context, String settingsName, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(AIRGEST_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getString(settingsName, defaultValue);
    }

    /**
     * Returns -1 when no first-start time has been recorded.
     */
    public static long getFirstStartDate(Activity context) {
        return getLong(context, FIRST_START, -1);
    }

    public static void setFirstStartDate(Activity context, long date) {
        putLong(context, FIRST_START, date);
    }

    private static void putLong(Context context, String settingsName, long value) {
        SharedPreferences prefs = context.getSharedPreferences(AIRGEST_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(settingsName, value);
        editor.commit();
    }

    /**
     * The default is taken as an int and widened to long, so -1 becomes -1L.
     */
    private static long getLong(Context context, String settingsName, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(AIRGEST_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getLong(settingsName, defaultValue);
    }

}
