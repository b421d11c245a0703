/*
 * Replacement of the Android-PickerView library (com.bigkoo.pickerview), which no registry serves:
 * a Dialog holding the title, cancel and submit buttons and one or two android.widget.NumberPicker
 * wheels (the second shows the sub-list of the item chosen on the first). Items are shown by
 * String.valueOf. Submit hands the wheels' indexes to OnOptionsSelectListener and dismisses.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

/**
 * Builds the dialog once in the constructor from the builder's fields; setPicker then fills the
 * wheels, and with sub-lists the first wheel's change listener refills the second from index 0.
 */
public class OptionsPickerView {
    private final OptionsPickerBuilder options;
    private final Dialog dialog;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<? extends List<?>> subItems;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
        Context context = options.context;
        Button cancel = button(context, options.cancelText, options.cancelColor);
        Button submit = button(context, options.submitText, options.submitColor);
        TextView title = new TextView(context);
        title.setText(options.titleText);
        title.setTextColor(options.titleColor);
        title.setTextSize(options.titleSize);
        title.setGravity(Gravity.CENTER);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(cancel);
        bar.addView(title, weighted());
        bar.addView(submit);

        wheel1 = wheel(context);
        wheel2 = wheel(context);
        wheel2.setVisibility(View.GONE);
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(wheel1, weighted());
        wheels.addView(wheel2, weighted());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(wheels);
        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            // The third index is always 0 because this stub has no third wheel, unlike the
            // library, which offers three.
            options.listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0, v);
            dialog.dismiss();
        });
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (subItems != null) {
                fill(wheel2, subItems.get(newVal), 0, options.cyclic2);
            }
        });
    }

    public void setPicker(List<?> items) {
        fill(wheel1, items, options.option1, options.cyclic1);
    }

    public void setPicker(List<?> items, List<? extends List<?>> subItems) {
        this.subItems = subItems;
        fill(wheel1, items, options.option1, options.cyclic1);
        fill(wheel2, subItems.get(wheel1.getValue()), options.option2, options.cyclic2);
        wheel2.setVisibility(View.VISIBLE);
    }

    public void show() {
        dialog.show();
    }

    private Button button(Context context, String text, int color) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color);
        return button;
    }

    private NumberPicker wheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Below API 29 NumberPicker has no setTextSize, so contentTextSize is ignored there,
        // unlike the library, which applies it on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    options.contentTextSize, context.getResources().getDisplayMetrics()));
        }
        return wheel;
    }

    private static LinearLayout.LayoutParams weighted() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    private static void fill(NumberPicker wheel, List<?> items, int selected, boolean cyclic) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(texts.length - 1, 0));
        if (texts.length > 0) {
            wheel.setDisplayedValues(texts);
        }
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setValue(selected);
    }
}
