/*
 * Holds a text check under which text of only spaces still counts as present.
 */
package com.taltevo.android.utils;

public class Utils {

    /** True for null or empty text. */
    public static boolean isNullString(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
