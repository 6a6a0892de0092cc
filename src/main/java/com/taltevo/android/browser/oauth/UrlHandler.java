/*
 * Opens a web address with an ACTION_VIEW intent. Empty input, a null context or a phone with no
 * app to handle it all end silently.
 */
package com.taltevo.android.browser.oauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens a web address in the phone's browser. */
public class UrlHandler {

    public static void redirect(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // ActivityNotFoundException is swallowed, so the caller is never told that nothing
            // opened.
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
