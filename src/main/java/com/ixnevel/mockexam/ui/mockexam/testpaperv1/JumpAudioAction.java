/*
 * Main-thread action that shows the activity's jump-audio text with the given label and makes a
 * tap on it stop the presenter's current audio; showJump posts it through
 * UIThreadUtil.ensureRunOnMainThread.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

import com.ixnevel.corelib.utils.UIThreadUtil;

class JumpAudioAction implements UIThreadUtil.OnMainAction {
    final TestPaperV1Activity activity;
    final String desc;

    JumpAudioAction(TestPaperV1Activity activity, String desc) {
        this.activity = activity;
        this.desc = desc;
    }

    @Override
    public void action() {
        activity.mTvJumpAudio.setVisibility(View.VISIBLE);
        activity.mTvJumpAudio.setText(desc);
        activity.mTvJumpAudio.setOnClickListener(v -> activity.mTpCorePresenter.stopCurrentAudio());
    }
}
