/*
 * Formats seconds as zero-padded minutes and seconds, truncating fractions: 125.9 gives "02:05".
 */
package com.ixnevel.mockexam.utils;

import java.util.Locale;

public class DateUtils {

    /** Seconds as "mm:ss". */
    public static String TPTime(double seconds) {
        int total = (int) seconds;
        return String.format(Locale.US, "%02d:%02d", total / 60, total % 60);
    }
}
