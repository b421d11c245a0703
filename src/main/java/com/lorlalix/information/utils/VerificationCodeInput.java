package com.lorlalix.information.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The SMS code entry of the bind-phone screen: a row of one-digit boxes. Focus moves on as a digit
 * is typed and back when a box is cleared; once every box is filled the listener gets the whole
 * code and the boxes are disabled until setEnabled(true).
 */
public class VerificationCodeInput extends LinearLayout {

    /**
     * The stub server's SMS code length.
     */
    private static final int BOX_COUNT = 6;

    private Listener listener;

    public interface Listener {
        void onComplete(String code);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < BOX_COUNT; i++) {
            final int index = i;
            EditText editText = new EditText(context);
            editText.setGravity(Gravity.CENTER);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Each box holds one character, and a second one typed into the same box is dropped.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A cleared box moves focus back one box; the first box has nowhere to go back
                    // to.
                    if (s.length() == 0) {
                        if (index > 0) {
                            getChildAt(index - 1).requestFocus();
                        }
                        return;
                    }
                    // The last box keeps focus after it gets its digit.
                    if (index < BOX_COUNT - 1) {
                        getChildAt(index + 1).requestFocus();
                    }
                    // This runs after every digit, so the code is sent once all six boxes are
                    // filled, in whatever order they were typed.
                    checkAndCommit();
                }
            });
            // Width 0 with weight 1 gives every box an equal share of the row.
            addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void checkAndCommit() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < BOX_COUNT; i++) {
            String digit = ((EditText) getChildAt(i)).getText().toString();
            if (digit.isEmpty()) {
                // While any box is empty the code is incomplete, and nothing is sent.
                return;
            }
            code.append(digit);
        }
        // Disabled so the same code is not sent twice while the request runs.
        setEnabled(false);
        if (listener != null) {
            listener.onComplete(code.toString());
        }
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The boxes are set too, because changing the row's enabled state does not change its
        // children.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }
}
