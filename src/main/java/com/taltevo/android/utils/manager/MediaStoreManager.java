/*
 * Wraps one ContentResolver insert into MediaStore.Downloads, which exists from API 29 on; the
 * caller supplies every column value, and whatever URI the resolver returns, null included, is
 * passed back unchanged.
 */
package com.taltevo.android.utils.manager;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

public class MediaStoreManager {

    /** Adds an entry to the shared Downloads collection; write its content through the returned URI. */
    @RequiresApi(29)
    public static Uri insertIntoDownloads(Context context, ContentValues values) {
        return context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
    }
}
