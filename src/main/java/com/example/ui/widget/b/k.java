/*
 * Collects a title, a message, two button texts with listeners, cancel rules and a cancel
 * callback, then a() turns them into a j. The four factories differ only in the spinner, which
 * only i turns on. Each setter returns the builder for chaining. At build time a button row is
 * added only for a text that was set, the first before the second.
 */
package com.example.ui.widget.b;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * Builds a j. The first button (c/a, or a named one) has id android.R.id.button1, the second
 * (d/b) android.R.id.button2; a button shows only when its text is set.
 */
public class k {
    private final Context mContext;
    private final boolean mProgress;
    /**
     * The dialog is cancelable by default, and touch-outside cancel stays off unless b(true) is
     * called.
     */
    private boolean mCancelable = true;
    private boolean mOutside;
    private String mTitle;
    private String mMessage;
    private String mText1;
    private String mText2;
    private DialogInterface.OnClickListener mListener1;
    private DialogInterface.OnClickListener mListener2;
    private DialogInterface.OnCancelListener mCancelListener;

    private k(Context context, boolean progress) {
        mContext = context;
        mProgress = progress;
    }

    /** Two buttons. */
    public static k a(Context context) {
        return new k(context, false);
    }

    /** One button. */
    public static k c(Context context) {
        return new k(context, false);
    }

    /** A named button and a cancel callback. */
    public static k h(Context context) {
        return new k(context, false);
    }

    /** Progress. */
    public static k i(Context context) {
        return new k(context, true);
    }

    public k a(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public k b(boolean canceledOnTouchOutside) {
        mOutside = canceledOnTouchOutside;
        return this;
    }

    public k a(String title) {
        mTitle = title;
        return this;
    }

    public k b(String message) {
        mMessage = message;
        return this;
    }

    public k c(int textId) {
        mText1 = mContext.getString(textId);
        return this;
    }

    public k a(DialogInterface.OnClickListener listener) {
        mListener1 = listener;
        return this;
    }

    public k a(String text, DialogInterface.OnClickListener listener) {
        mText1 = text;
        return a(listener);
    }

    public k d(int textId) {
        mText2 = mContext.getString(textId);
        return this;
    }

    public k b(DialogInterface.OnClickListener listener) {
        mListener2 = listener;
        return this;
    }

    public k a(DialogInterface.OnCancelListener listener) {
        mCancelListener = listener;
        return this;
    }

    public j a() {
        j dialog = new j(mContext, mProgress);
        dialog.a(mTitle);
        dialog.b(mMessage);
        addButton(dialog, android.R.id.button1, mText1, mListener1, DialogInterface.BUTTON_POSITIVE);
        addButton(dialog, android.R.id.button2, mText2, mListener2, DialogInterface.BUTTON_NEGATIVE);
        // setCancelable runs after setCanceledOnTouchOutside, so the cancelable value is the one
        // that holds even when outside-touch cancel is on.
        dialog.setCanceledOnTouchOutside(mOutside);
        dialog.setCancelable(mCancelable);
        dialog.setOnCancelListener(mCancelListener);
        return dialog;
    }

    private void addButton(j dialog, int id, String text, DialogInterface.OnClickListener listener, int which) {
        // A null text leaves the button out, so its listener is never used.
        if (text == null) {
            return;
        }
        Button button = new Button(mContext);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(v -> {
            // Without a listener the button just closes the dialog. With one, closing is left to
            // that listener, which receives the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE.
            if (listener == null) {
                dialog.dismiss();
            } else {
                listener.onClick(dialog, which);
            }
        });
        dialog.mButtons.addView(button);
    }
}
