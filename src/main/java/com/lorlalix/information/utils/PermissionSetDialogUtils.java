package com.lorlalix.information.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * Runtime-permission helpers: the check before asking, and the dialog shown after a refusal.
 */
public class PermissionSetDialogUtils {

    /**
     * Returns true when at least one of the permissions is not granted yet, i.e. when they still
     * need to be requested; every caller requests on true.
     */
    public static boolean isAnyPermissionDenied(Context context, String[] permissions) {
        // An empty array returns false, so nothing gets requested.
        for (String permission : permissions) {
            // The loop stops at the first permission that isn't granted; the ones after it are not
            // checked.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Explains that the permissions are needed and offers the app's settings page to grant them.
     */
    public static void showSetPermission(Activity activity) {
        // Needs an activity that is still showing. Both buttons close the dialog, and Cancel does
        // nothing else.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("应用需要存储、电话、短信和定位权限才能正常使用，请前往设置页面开启")
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI opens this app's own details page, where its permissions can
                    // be switched on.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    // It is started from an activity, so no new-task flag is needed.
                    activity.startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
