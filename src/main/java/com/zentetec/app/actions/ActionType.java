/*
 * Defines every action the user can assign as an enum constant, each overriding the same abstract
 * contract: a stored numeric id, display-name and icon resources, whether it is usable without
 * premium, whether the device supports it, a permission check with a matching request, and
 * execute, which performs the action with a string value. getById turns a stored id back into its
 * constant. The selection dialog filters by isSupported and gates on availableInFreeVersion and
 * hasPermission before saving a type. Within execute, only PHONE_CALL rechecks a permission.
 */
package com.zentetec.app.actions;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.zentetec.app.R;
import com.zentetec.app.app.AirGestAdminReceiver;
import com.zentetec.app.ui.DialogsBuilder;

public enum ActionType {
    /**
     * Placeholder for an empty slot: every check passes and execute does nothing, so it can be
     * chosen or run without effect.
     */
    NOT_SET {
        @Override
        public int getTypeId() {
            // -1 keeps it apart from the positive ids 1 to 6 of the real actions, so getById(-1)
            // yields NOT_SET.
            return -1;
        }

        @Override
        public int getDisplayNameResourceId() {
            return R.string.action_type_empty;
        }

        @Override
        public int getIconResourceId() {
            return R.drawable.blank;
        }

        @Override
        public boolean availableInFreeVersion() {
            return true;
        }

        @Override
        public boolean isSupported(Context context) {
            return true;
        }

        @Override
        public boolean hasPermission(Activity context) {
            return true;
        }

        @Override
        public void requestPermission(Activity context) {
        }

        @Override
        public void execute(Context context, String value) {
        }
    },
    LOCK_SCREEN {
        @Override
        public int getTypeId() {
            return 1;
        }

        @Override
        public int getDisplayNameResourceId() {
            return R.string.action_type_lock_screen;
        }

        @Override
        public int getIconResourceId() {
            return R.drawable.screenlock;
        }

        @Override
        public boolean availableInFreeVersion() {
            return true;
        }

        @Override
        public boolean isSupported(Context context) {
            return true;
        }

        @Override
        public boolean hasPermission(Activity context) {
            // The permission here means the app's admin receiver is active; it is not a runtime
            // grant.
            DevicePolicyManager mDPM = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // The check is against this one receiver component; an active admin of any other
            // component does not count.
            ComponentName devAdminReceiver = new ComponentName(context, AirGestAdminReceiver.class);
            return mDPM.isAdminActive(devAdminReceiver);
        }

        @Override
        public void requestPermission(Activity context) {
            // Unlike the runtime-permission types, this goes through DialogsBuilder instead of
            // ActivityCompat.requestPermissions, so no request code is involved.
            DialogsBuilder.deviceAdminDialog(context);
        }

        @Override
        public void execute(Context context, String value) {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // Precondition: the admin checked by hasPermission must be active, or
            // DevicePolicyManager throws SecurityException.
            devicePolicyManager.lockNow();
        }
    },
    OPEN_APP {
        @Override
        public int getDisplayNameResourceId() {
            return R.string.action_type_open_app;
        }

        @Override
        public int getTypeId() {
            return 2;
        }

        @Override
        public int getIconResourceId() {
            // A platform drawable rather than an app resource, hence android.R instead of the
            // app's R.
            return android.R.drawable.sym_def_app_icon;
        }

        @Override
        public boolean availableInFreeVersion() {
            return true;
        }

        @Override
        public boolean isSupported(Context context) {
            return true;
        }

        @Override
        public boolean hasPermission(Activity context) {
            return true;
        }

        @Override
        public void requestPermission(Activity context) {
        }

        @Override
        public void execute(Context context, String value) {
            PackageManager pm = context.getPackageManager();
            // value is a package name; getLaunchIntentForPackage returns null when the package is
            // missing or has no launcher activity, and then the action does nothing.
            Intent intent = pm.getLaunchIntentForPackage(value);
            if (intent != null) {
                if (!(context instanceof Activity)) {
                    // A new task is required when starting an activity from a non-Activity
                    // context such as a service.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    },
    PHONE_CALL {
        @Override
        public int getTypeId() {
            return 3;
        }

        @Override
        public int getDisplayNameResourceId() {
            return R.string.action_type_phone_call;
        }

        @Override
        public int getIconResourceId() {
            return R.drawable.phone;
        }

        @Override
        public boolean availableInFreeVersion() {
            return true;
        }

        @Override
        public boolean isSupported(Context context) {
            // Devices without telephony leave this type out, because the dialog lists only
            // supported types.
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        }

        @Override
        public boolean hasPermission(Activity context) {
            // Runtime permissions start at API 23; below that the permissions are treated as
            // granted. Both permissions must be held.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ActivityCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public void requestPermission(Activity context) {
            // Both permissions are asked for in one request under request code 1; LIGHT_ON_OFF
            // uses the same code.
            ActivityCompat.requestPermissions(context, new String[]{"android.permission.READ_CONTACTS", "android.permission.CALL_PHONE"}, 1);
        }

        @Override
        public void execute(Context context, String value) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            // value must be non-null because it is trimmed; for example " 555 0100 " becomes
            // tel:555 0100, with inner spaces kept.
            String uri = "tel:" + value.trim();
            intent.setData(Uri.parse(uri));
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Only CALL_PHONE is checked here; if it has been revoked, the call is skipped
            // silently instead of raising SecurityException.
            if (ActivityCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
                context.startActivity(intent);
            }
        }
    },
    OPEN_URL {
        @Override
        public int getTypeId() {
            return 4;
        }

        @Override
        public int getDisplayNameResourceId() {
            return R.string.action_type_open_url;
        }

        @Override
        public int getIconResourceId() {
            return R.drawable.web;
        }

        @Override
        public boolean availableInFreeVersion() {
            // The only constant unavailable in the free version; without pro or promo, the dialog
            // highlights it and offers premium instead of selecting it.
            return false;
        }

        @Override
        public boolean isSupported(Context context) {
            return true;
        }

        @Override
        public boolean hasPermission(Activity context) {
            return true;
        }

        @Override
        public void requestPermission(Activity context) {
        }

        @Override
        public void execute(Context context, String value) {
            if (value == null) {
                value = "";
            }
            if (!value.startsWith("http://") && !value.startsWith("https://")) {
                value = "http://" + value;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setData(Uri.parse(value));
            context.startActivity(intent);
        }
    },
    LIGHT_ON_OFF {
        @Override
        public int getTypeId() {
            return 5;
        }

        @Override
        public int getDisplayNameResourceId() {
            return R.string.action_type_light;
        }

        @Override
        public int getIconResourceId() {
            return R.drawable.light;
        }

        @Override
        public boolean availableInFreeVersion() {
            return true;
        }

        @Override
        public boolean isSupported(Context context) {
            // Only devices with a camera flash list this type.
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        }

        @Override
        public boolean hasPermission(Activity context) {
            // Below API 23 CAMERA counts as granted at install, so only newer versions need the
            // runtime check.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ActivityCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public void requestPermission(Activity context) {
            ActivityCompat.requestPermissions(context, new String[]{"android.permission.CAMERA"}, 1);
        }

        @Override
        public void execute(Context context, String value) {
            // Toggles: FlashLightService.isOn() decides between stopping and starting the service,
            // and value is ignored.
            if (FlashLightService.isOn()) {
                context.stopService(new Intent(context, FlashLightService.class));
            } else {
                context.startService(new Intent(context, FlashLightService.class));
            }
        }
    },
    WIFI_ON_OFF {
        @Override
        public int getTypeId() {
            return 6;
        }

        @Override
        public int getDisplayNameResourceId() {
            return R.string.action_type_wifi;
        }

        @Override
        public int getIconResourceId() {
            return R.drawable.wifi;
        }

        @Override
        public boolean availableInFreeVersion() {
            return true;
        }

        @Override
        public boolean isSupported(Context context) {
            // Devices without Wi-Fi hardware leave this type out of the dialog.
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI);
        }

        @Override
        public boolean hasPermission(Activity context) {
            return true;
        }

        @Override
        public void requestPermission(Activity context) {
        }

        @Override
        public void execute(Context context, String value) {
            // The new state is the inverse of the current one, so two calls restore the original
            // state.
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifi.setWifiEnabled(!wifi.isWifiEnabled());
        }
    };

    /**
     * Linear scan over values(); the ids are distinct, so at most one constant matches. An id that
     * is not defined, such as 0 or 7, returns null, and callers reading stored ids must handle
     * that.
     */
    public static ActionType getById(int id) {
        for (ActionType type : values()) {
            if (type.getTypeId() == id) {
                return type;
            }
        }
        return null;
    }

    /**
     * False only for OPEN_URL; callers combine it with the pro and promo flags to decide access.
     */
    public abstract boolean availableInFreeVersion();

    /**
     * The meaning of value depends on the type: a package name for OPEN_APP, a number for
     * PHONE_CALL, a URL for OPEN_URL; the other types ignore it.
     */
    public abstract void execute(Context context, String value);

    public abstract int getDisplayNameResourceId();

    public abstract int getIconResourceId();

    /**
     * The id the dialog stores through UserSettings and getById reads back, so changing an
     * existing value breaks the mapping of saved settings.
     */
    public abstract int getTypeId();

    /**
     * Takes an Activity because permission checks and prompts are made against one; true means the
     * action's permission prerequisite is met.
     */
    public abstract boolean hasPermission(Activity context);

    /**
     * Reports device hardware support; unsupported types are left out of the dialog's list
     * entirely.
     */
    public abstract boolean isSupported(Context context);

    /**
     * A no-op for every type whose hasPermission always returns true.
     */
    public abstract void requestPermission(Activity context);
}
