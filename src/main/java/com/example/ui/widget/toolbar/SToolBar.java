/*
 * Lays out a toolbar in code: a fixed back label on the left, full height and vertically centred,
 * and a title text set by string resource. The back action is attached through
 * setLeftClickListener.
 */
package com.example.ui.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A back word on the left and a title in the centre.
 */
public class SToolBar extends RelativeLayout {
    private final TextView mLeft;
    private final TextView mCenter;

    public SToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeft = new TextView(context);
        mLeft.setText("返回");
        mLeft.setGravity(Gravity.CENTER_VERTICAL);
        mLeft.setPadding(32, 0, 32, 0);
        addView(mLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mCenter = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centring in the parent, not beside the label, keeps the title at the bar's midpoint
        // whatever the label's width.
        params.addRule(CENTER_IN_PARENT);
        addView(mCenter, params);
    }

    public void setCenterTxt(int resId) {
        mCenter.setText(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }
}
