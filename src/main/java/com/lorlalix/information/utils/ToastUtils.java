/*
 * Shows short toast messages through one static Toast, created on the first call with the
 * application instance and then reused through setText.
 */
package com.lorlalix.information.utils;

import android.widget.Toast;

import com.lorlalix.information.app.BaseApplication;

public class ToastUtils {
    private static Toast toast;
    public static void showToast(String content) {
        if(toast == null) {
            toast = Toast.makeText(BaseApplication.getInstance(), content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }
}
