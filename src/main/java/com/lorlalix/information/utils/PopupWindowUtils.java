package com.lorlalix.information.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Builds the popups of the screens: focusable, closed by a touch outside.
 */
public class PopupWindowUtils {

    public static PopupWindow getPop(Context context, View view, int width, int height) {
        // The last argument makes the popup focusable, so it takes key input and Back closes it.
        PopupWindow popupWindow = new PopupWindow(view, width, height, true);
        // A background is needed for the outside touch to dismiss on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside the popup closes it.
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }
}
