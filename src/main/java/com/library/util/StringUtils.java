/*
 * Parses a trimmed string as a long and falls back to 0 for null, blank, decimal or out-of-range
 * input such as " 4.2".
 */
package com.library.util;

public class StringUtils {

    public static long valueOfLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
