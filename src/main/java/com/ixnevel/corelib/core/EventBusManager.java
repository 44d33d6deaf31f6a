/*
 * Delivers each MessageEvent to every registered BaseActivity by calling onEventHandler in turn,
 * on the main thread. Called there, it runs at once; from another thread, it is posted. The
 * one-argument constructor leaves data null.
 */
package com.ixnevel.corelib.core;

import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Hands each event to onEventHandler of every live BaseActivity, on the main thread.
 */
public class EventBusManager {
    private static final EventBusManager INSTANCE = new EventBusManager();

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void post(MessageEvent event) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            for (BaseActivity activity : ActivityManager.getInstance().mActivities) {
                activity.onEventHandler(event);
            }
        });
    }

    public static class MessageEvent {
        public final int eventType;
        public final Object data;

        public MessageEvent(int eventType) {
            this(eventType, null);
        }

        public MessageEvent(int eventType, Object data) {
            this.eventType = eventType;
            this.data = data;
        }
    }
}
