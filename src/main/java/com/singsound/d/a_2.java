package com.singsound.d;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnevel.corelib.core.ActivityManager;
import com.singsound.d.b.c_2;

import java.io.File;

/**
 * The app's state, kept in SharedPreferences.
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    private static Context context() {
        return ActivityManager.getInstance().getContext();
    }

    private static SharedPreferences preferences() {
        return context().getSharedPreferences("app_state", Context.MODE_PRIVATE);
    }

    /** The signed-in user's id, null when nobody is signed in. */
    public String getUserId() {
        return preferences().getString("user_id", null);
    }

    public void setUserId(String userId) {
        preferences().edit().putString("user_id", userId).apply();
    }

    /** Deletes the recordings once an H5 paper is done. */
    public void A() {
        for (File file : new File(c_2.l(context())).listFiles()) {
            file.delete();
        }
    }
}
