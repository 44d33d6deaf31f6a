package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MockVideoView extends VideoView {

    public MockVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Plays the path that its row set. */
    public void startVideo() {
        start();
    }
}
