/*
 * Replacement of the Android-PickerView library (com.bigkoo.pickerview), which no registry serves:
 * the callback OptionsPickerView's submit button calls with the chosen indexes.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
