/*
 * Forwards debug messages to android.util.Log.d with the given tag.
 */
package com.taltevo.android.developer;

import android.util.Log;

/** The app's log. */
public class ELog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
