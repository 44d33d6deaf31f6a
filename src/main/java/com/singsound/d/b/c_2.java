package com.singsound.d.b;

import android.content.Context;

import java.io.File;

public class c_2 {

    /** The folder for recordings, under the cache dir. */
    public static String l(Context context) {
        File dir = new File(context.getCacheDir(), "record");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
