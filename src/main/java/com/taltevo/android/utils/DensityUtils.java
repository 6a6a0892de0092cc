/*
 * Reads the platform's status_bar_height dimension by name and returns it in pixels, or 0 for a
 * null context or when the resource cannot be found.
 */
package com.taltevo.android.utils;

import android.content.Context;

public class DensityUtils {

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
