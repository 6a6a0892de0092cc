/*
 * Reports whether shared external storage is mounted read-write; a read-only mount counts as not
 * writable.
 */
package com.taltevo.android.utils.storage;

import android.os.Environment;

public class Storage {

    public static class ExternalStorage {

        public static boolean isExternalStorageWritable() {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }
    }
}
