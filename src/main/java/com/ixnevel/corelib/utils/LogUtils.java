/*
 * Writes a debug-level log line under the tag LogUtils.
 */
package com.ixnevel.corelib.utils;

import android.util.Log;

public class LogUtils {

    public static void debug(String msg) {
        Log.d("LogUtils", msg);
    }
}
