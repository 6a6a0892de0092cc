/*
 * Stand-in for the phone's media store (authority "media"), which Robolectric has not: only the
 * Downloads collection. An inserted entry is the file RELATIVE_PATH/DISPLAY_NAME under external
 * storage, written through openOutputStream(uri). Register it with
 * {@code Robolectric.setupContentProvider(DownloadsProvider.class, "media")}.
 */
package com.taltevo.stubs.mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadsProvider extends ContentProvider {
    private final Map<Long, File> mFiles = new ConcurrentHashMap<>();
    private final AtomicLong mNextId = new AtomicLong(1);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String name = values == null ? null : values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        if (!uri.getPath().startsWith("/external/downloads") || name == null) {
            throw new IllegalArgumentException("Unsupported insert: " + uri);
        }
        String dir = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        File file = new File(new File(Environment.getExternalStorageDirectory(),
                dir != null ? dir : Environment.DIRECTORY_DOWNLOADS), new File(name).getName());
        file.getParentFile().mkdirs();
        long id = mNextId.getAndIncrement();
        mFiles.put(id, file);
        return ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = mFiles.get(ContentUris.parseId(uri));
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and always reports 0 rows, whereas the platform's media provider deletes
        // the entry. Inserted files stay in mFiles.
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Always null here, while the platform's media provider answers a query with a cursor over
        // its rows.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
