/*
 * Hands out scratch file paths under the cache directory's temp folder, making the folder when
 * missing; the file itself is not created.
 */
package com.taltevo.android.utils.manager;

import android.content.Context;

import java.io.File;

public class ZlFileManager {

    /** A file named fileName in the app's temp folder (replacing an older one), or null when there is none. */
    public static File getTempFile(Context context, String fileName) {
        if (context == null || fileName == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "temp");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // Only the last path part of fileName is used, so a/b.txt becomes temp/b.txt.
        File file = new File(dir, new File(fileName).getName());
        file.delete();
        return file;
    }
}
