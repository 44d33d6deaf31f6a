/*
 * Builds the dialog's content in code as a vertical stack: title, message, an optional spinner and
 * an empty button row, with the platform title bar turned off. The button row is package-visible
 * so k can add buttons after construction, and the package-private constructor leaves creation to
 * k.
 */
package com.example.ui.widget.b;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's dialog: a title, a message, an optional progress spinner and the buttons that k adds.
 */
public class j extends Dialog {
    final LinearLayout mButtons;
    private final TextView mTitle;
    private final TextView mMessage;

    j(Context context, boolean progress) {
        super(context);
        // The window feature has to be requested before setContentView, which runs last here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 32, 48, 16);
        mTitle = new TextView(context);
        mTitle.setId(android.R.id.title);
        root.addView(mTitle);
        mMessage = new TextView(context);
        mMessage.setId(android.R.id.message);
        root.addView(mMessage);
        if (progress) {
            root.addView(new ProgressBar(context));
        }
        mButtons = new LinearLayout(context);
        root.addView(mButtons);
        setContentView(root);
    }

    public void a(String title) {
        mTitle.setText(title);
    }

    public void b(String message) {
        mMessage.setText(message);
    }
}
