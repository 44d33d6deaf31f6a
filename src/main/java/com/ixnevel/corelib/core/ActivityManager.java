/*
 * Keeps one process-wide list of live BaseActivity objects, filled and emptied by their lifecycle,
 * plus the application context taken from the latest added one. getContext returns null until an
 * activity is added. The list is copy-on-write, so loops over it read a snapshot and don't fail if
 * it changes meanwhile.
 */
package com.ixnevel.corelib.core;

import android.content.Context;

import com.ixnevel.corelib.core.base.BaseActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live BaseActivity instances, and the application context that the static utilities use.
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    final List<BaseActivity> mActivities = new CopyOnWriteArrayList<>();
    private Context mContext;

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return mContext;
    }

    public void addActivity(BaseActivity activity) {
        mContext = activity.getApplicationContext();
        mActivities.add(activity);
    }

    public void removeActivity(BaseActivity activity) {
        mActivities.remove(activity);
    }

    public void removeTargetActivity(Class<?> target) {
        for (BaseActivity activity : mActivities) {
            if (target.isInstance(activity)) {
                activity.finish();
            }
        }
    }
}
