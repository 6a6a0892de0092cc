/*
 * Classifies files by the lower-cased extension after the last dot and builds icons,
 * inline-preview checks and an open-with chooser on that; it also makes cache keys for URIs and
 * readable sizes. Every type check goes through getExtension, so a name with no dot or a null name
 * matches no list and counts as other.
 */
package com.taltevo.android.oa.filemanager.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.taltevo.android.R;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FileManagerUtil {
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "m4a", "aac", "ogg", "amr", "flac");
    private static final List<String> TEXT = Arrays.asList("txt", "log", "csv", "json", "xml", "md");
    private static final List<String> DOCUMENT = Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx");

    /**
     * Example: "Report.PDF" gives "pdf", "a.tar.gz" gives "gz", "notes." and "README" give "";
     * Locale.ROOT keeps lower-casing independent of the device language.
     */
    private static String getExtension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isImage(String name) {
        return IMAGE.contains(getExtension(name));
    }

    public static boolean isAudio(String name) {
        return AUDIO.contains(getExtension(name));
    }

    public static boolean isText(String name) {
        return TEXT.contains(getExtension(name));
    }

    /** Whether the preview (music player or document view) can show the file. */
    public static boolean canOpenInline(String name) {
        return isImage(name) || isAudio(name) || isText(name) || DOCUMENT.contains(getExtension(name));
    }

    public static int getAttachmentTypeImageResId(String name) {
        if (isImage(name)) {
            return R.drawable.ic_file_image;
        } else if (isAudio(name)) {
            return R.drawable.ic_file_audio;
        } else if (isText(name) || DOCUMENT.contains(getExtension(name))) {
            return R.drawable.ic_file_doc;
        }
        return R.drawable.ic_file_other;
    }

    /** A stable, file-name-safe key for a file URI: its MD5 in hex. */
    public static String getKeyByUri(String uri) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(uri).getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the digest as non-negative and %032x pads leading
            // zeros, so the key is always 32 hex digits; a null URI is hashed as the text "null".
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Offers the apps that can view the file. */
    public static void openFile(Activity activity, File file) {
        if (activity == null || file == null) {
            return;
        }
        // getUriForFile needs this authority to match the provider declared for the app and throws
        // IllegalArgumentException for a file outside the provider's configured paths.
        Uri uri = FileProvider.getUriForFile(activity, "com.taltevo.android.fileprovider", file);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(file.getName()));
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type != null ? type : "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.open_with_other_apps)));
    }

    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        double value = size;
        // unit starts at -1 and rises with each division by 1024, indexing "KMGT"; it stops at 3,
        // so 1536 gives "1.5 KB" and 2^50 bytes gives "1024.0 TB".
        int unit = -1;
        while (value >= 1024 && unit < 3) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.1f %cB", value, "KMGT".charAt(unit));
    }
}
