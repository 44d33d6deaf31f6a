/*
 * Formats a string resource with arguments through ActivityManager's context.
 */
package com.example.ui.d;

import com.ixnevel.corelib.core.ActivityManager;

public class m {

    public static String a(int resId, Object... formatArgs) {
        return ActivityManager.getInstance().getContext().getString(resId, formatArgs);
    }
}
