package com.ixnevel.corelib.utils;

import android.content.Context;

import com.example.ui.widget.b.j;
import com.example.ui.widget.b.k;

/**
 * One loading dialog at a time: showing another closes the one before.
 */
public class DialogUtilsV1 {
    private static j sLoading;

    public static void showLoadingDialog(Context context, String text) {
        closeLoadingDialog();
        sLoading = k.i(context).a(false).a(text).a();
        sLoading.show();
    }

    public static void closeLoadingDialog() {
        if (sLoading != null) {
            sLoading.dismiss();
            sLoading = null;
        }
    }
}
