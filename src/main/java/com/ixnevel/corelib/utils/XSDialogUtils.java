package com.ixnevel.corelib.utils;

import android.app.Activity;

import com.example.ui.widget.b.j;
import com.example.ui.widget.b.k;

public class XSDialogUtils {

    /**
     * Tells that the teacher deleted the work; its confirm leaves the screen.
     */
    public static j showWorkDeleteDialog(Activity activity) {
        j dialog = k.c(activity).a(false).a("该作业已被老师删除").a("确定", (d, which) -> {
            d.dismiss();
            activity.finish();
        }).a();
        dialog.show();
        return dialog;
    }
}
