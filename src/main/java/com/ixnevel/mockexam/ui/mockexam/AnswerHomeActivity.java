package com.ixnevel.mockexam.ui.mockexam;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.corelib.core.base.BaseActivity;

/**
 * The answer home of the larger program, from which a paper is opened.
 */
public class AnswerHomeActivity extends BaseActivity {

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("作答首页");
        setContentView(title);
    }
}
