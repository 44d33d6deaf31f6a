package com.ixnevel.mockexam.ui.mockexam;

import android.view.View;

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
}
