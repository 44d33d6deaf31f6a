/*
 * Fills a progress bar over a set span of time. b stamps the start and posts a tick that sets
 * progress to the elapsed milliseconds, capped at the span, and reposts itself every 100 ms until
 * the span has passed. setContinuedTime should come first, because it sets both that cap and the
 * bar's max.
 */
package com.example.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The recording progress: fills over the continued time once started.
 */
public class RecordProgress extends ProgressBar {
    private long mContinuedTime;
    private long mStart;
    private boolean mRunning;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long passed = SystemClock.uptimeMillis() - mStart;
            setProgress((int) Math.min(passed, mContinuedTime));
            // With a 3000 ms span, a tick at 3050 ms shows 3000 and ends the loop.
            mRunning = passed < mContinuedTime;
            if (mRunning) {
                postDelayed(this, 100);
            }
        }
    };

    public RecordProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContinuedTime(long millis) {
        mContinuedTime = millis;
        setMax((int) millis);
    }

    /** Starts. */
    public void b() {
        removeCallbacks(mTick);
        mStart = SystemClock.uptimeMillis();
        mRunning = true;
        post(mTick);
    }

    /** Stops early; says whether it was running. */
    public boolean a() {
        boolean running = mRunning;
        mRunning = false;
        removeCallbacks(mTick);
        return running;
    }

    /** Stops and resets. */
    public void d() {
        a();
        setProgress(0);
    }
}
