package com.apps.lifesavi.itube.utils;

import java.util.Locale;

public class NumberUtils {

    /**
     * Values up to 999, including negatives, come back unchanged. Otherwise one decimal is kept
     * and ".0" (",0" where the locale writes a comma) is dropped: 1500 gives "1.5K", 2000 gives "2K".
     */
    public static String getFormattedCount(long count) {
        String kount = "" + count;
        if (count > 999999995904L) {
            float C = (float) count / 1000000000000L;
            kount = String.format(Locale.getDefault(), "%.1f", C) + "T";
        } else if (count > 999999999) {
            float B = (float) count / 1000000000;
            kount = String.format(Locale.getDefault(), "%.1f", B) + "B";
        } else if (count > 999999) {
            float M = (float) count / 1000000;
            kount = String.format(Locale.getDefault(), "%.1f", M) + "M";
        } else if (count > 999) {
            float F = (float) count / 1000;
            kount = String.format(Locale.getDefault(), "%.1f", F) + "K";
        } else {
            return kount;
        }
        return kount.replace(".0", "").replace(",0", "");
    }
}
