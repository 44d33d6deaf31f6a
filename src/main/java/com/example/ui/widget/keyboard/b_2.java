/*
 * Ties answer boxes to the soft keyboard through the input method service fetched in the
 * constructor. a(editText) makes focus gain show the keyboard for that box and focus loss hide it
 * for the box's window, replacing any focus listener the box had.
 */
package com.example.ui.widget.keyboard;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The answer keyboard: shows the soft keyboard while an answer box has focus.
 */
public class b_2 {
    private final InputMethodManager mInputManager;

    public b_2(Context context, LinearLayout keyPlace, RelativeLayout root, LinearLayout parent, boolean isNumber) {
        mInputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void a(EditText editText) {
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mInputManager.showSoftInput(v, 0);
            } else {
                mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }
}
