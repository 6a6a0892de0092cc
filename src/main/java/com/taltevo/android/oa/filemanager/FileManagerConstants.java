/*
 * Holds the file manager's two working directories and the pool its background jobs share. Both
 * paths stay null until init runs with a Context, so init has to come before any code builds a
 * File from them, as the preview fragment does for its encrypted copy.
 */
package com.taltevo.android.oa.filemanager;

import android.content.Context;

import com.taltevo.android.core.threadpool.ThreadPool;

import java.io.File;

public class FileManagerConstants {
    /** Plain downloads, kept only until they are encrypted into the cache. */
    public static String FILE_MANAGER_EXTERNAL_CACHE_PATH;
    /** The XOR-encrypted copies, one per file URI. */
    public static String FILE_MANAGER_EXTERNAL_STORAGE_DIRECTORY_CACHE_PATH;
    /**
     * Shared by every file-manager job; the preview fragment submits its decryption here.
     */
    public static final ThreadPool FILE_MANAGER_THREAD_POOL = new ThreadPool(3);

    /** Points the paths at the app's external cache / files dirs (internal ones when there is no external storage). */
    public static void init(Context context) {
        File cache = context.getExternalCacheDir();
        File files = context.getExternalFilesDir(null);
        FILE_MANAGER_EXTERNAL_CACHE_PATH = new File(cache != null ? cache : context.getCacheDir(), "filemanager").getPath();
        FILE_MANAGER_EXTERNAL_STORAGE_DIRECTORY_CACHE_PATH =
                new File(files != null ? files : context.getFilesDir(), "filemanager_cache").getPath();
    }
}
