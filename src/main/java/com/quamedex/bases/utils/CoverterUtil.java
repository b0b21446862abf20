package com.quamedex.bases.utils;

public class CoverterUtil {

    /**
     * Unparseable input gives 0, so a real 0 cannot be told from a failure.
     */
    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    /**
     * Returns the fallback when the value is null, blank or not a number.
     */
    public static int parseInt(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            // Trims first: " 42 " gives 42, while "" or "4.2" gives the fallback.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
