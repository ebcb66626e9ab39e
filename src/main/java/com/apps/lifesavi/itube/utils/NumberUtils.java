package com.apps.lifesavi.itube.utils;

import java.util.Locale;

public class NumberUtils {

    /**
     * Values up to 999, including negatives, come back unchanged. Otherwise one decimal is kept
     * and ".0" (",0" where the locale writes a comma) is dropped: 1500 gives "1.5K", 2000 gives "2K".
     */
    public static String getFormattedCount(long count) {
        String formattedCount = "" + count;
        if (count > 999999995904L) {
            float trillions = (float) count / 1000000000000L;
            formattedCount = String.format(Locale.getDefault(), "%.1f", trillions) + "T";
        } else if (count > 999999999) {
            float billions = (float) count / 1000000000;
            formattedCount = String.format(Locale.getDefault(), "%.1f", billions) + "B";
        } else if (count > 999999) {
            float millions = (float) count / 1000000;
            formattedCount = String.format(Locale.getDefault(), "%.1f", millions) + "M";
        } else if (count > 999) {
            float thousands = (float) count / 1000;
            formattedCount = String.format(Locale.getDefault(), "%.1f", thousands) + "K";
        } else {
            return formattedCount;
        }
        return formattedCount.replace(".0", "").replace(",0", "");
    }
}
