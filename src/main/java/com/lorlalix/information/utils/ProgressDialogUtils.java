package com.lorlalix.information.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The loading dialog of a request: one at a time, and dismissing is safe when none shows.
 */
public class ProgressDialogUtils {

    /**
     * Static: one dialog for the whole app, kept until dismissProgress.
     */
    private static ProgressDialog progressDialog;

    public static void showProgress(Activity activity) {
        // A second request keeps the dialog already shown; a gone activity cannot show one.
        if ((progressDialog != null && progressDialog.isShowing()) || activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("加载中...");
        // Only a touch outside is ignored; Back can still cancel the dialog.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Set to null even when nothing was showing, so the next showProgress builds a new dialog
        // on the activity it is given.
        progressDialog = null;
    }
}
