package com.zentetec.app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.zentetec.app.R;

/**
 * Usage access: the system has it from API 21 on, and the user grants it in the system's settings,
 * not through a runtime permission request.
 */
public class UsageStatsUtils {

    private UsageStatsUtils() {
    }

    /**
     * True where the system has usage access and the app has not been granted it.
     */
    public static boolean UsageStatsRequired(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        // MODE_DEFAULT leaves the answer to the PACKAGE_USAGE_STATS permission.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission("android.permission.PACKAGE_USAGE_STATS") != PackageManager.PERMISSION_GRANTED;
        }
        return mode != AppOpsManager.MODE_ALLOWED;
    }

    /**
     * OK opens the system's usage access settings.
     */
    public static void usageStatsDialog(final Activity context) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
        dlgAlert.setTitle(context.getResources().getString(R.string.dlg_stats_title));
        dlgAlert.setMessage(context.getResources().getString(R.string.dlg_stats_msg));
        dlgAlert.setPositiveButton(context.getResources().getString(R.string.btn_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                        dialog.dismiss();
                    }
                });
        dlgAlert.setCancelable(true);
        dlgAlert.create().show();
    }
}
