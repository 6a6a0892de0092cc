/*
 * Relocates files: the target's parent folders are made first, then File.renameTo is tried, and on
 * failure a replacing copy is followed by deleting the source.
 */
package com.taltevo.android.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

    /** Moves a file, copying it where a rename can't cross file systems. */
    public static boolean renameTo(File from, File to) {
        File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        if (from.renameTo(to)) {
            return true;
        }
        try {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // True only if the source delete also succeeds; when it fails the copy stays, so both
            // files exist and the call still reports false.
            return from.delete();
        } catch (IOException e) {
            return false;
        }
    }
}
