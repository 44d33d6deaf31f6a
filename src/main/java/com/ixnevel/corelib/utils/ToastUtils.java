/*
 * Shows short toasts centred on screen using ActivityManager's context, so an activity must
 * already exist. The resId form resolves its text through m.
 */
package com.ixnevel.corelib.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.example.ui.d.m;
import com.ixnevel.corelib.core.ActivityManager;

public class ToastUtils {

    public static void showCenterToast(int resId) {
        showCenterToast(m.a(resId));
    }

    public static void showCenterToast(String text) {
        Toast toast = Toast.makeText(ActivityManager.getInstance().getContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
