package com.ixnevel.corelib.utils;

import android.os.Handler;
import android.os.Looper;

public class UIThreadUtil {

    public interface OnMainAction {
        void action();
    }

    /**
     * Runs the action now when called on the main thread, else posts it there.
     */
    public static void ensureRunOnMainThread(OnMainAction action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.action();
        } else {
            ensureRunOnMainThreadDelay(action, 0);
        }
    }

    public static void ensureRunOnMainThreadDelay(OnMainAction action, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(action::action, delayMillis);
    }
}
