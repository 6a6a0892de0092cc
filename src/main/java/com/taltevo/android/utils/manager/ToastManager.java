/*
 * Shows short or long toasts from a string or a string resource, doing nothing for a null context
 * so callers need not check it first.
 */
package com.taltevo.android.utils.manager;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastManager {

    public static void show(Context context, @StringRes int resId) {
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    public static void show(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastLong(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }
}
