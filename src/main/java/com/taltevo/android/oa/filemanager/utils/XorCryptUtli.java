/*
 * Converts between plain files and the file manager's XOR-masked cache format. XOR with the same
 * repeating key undoes itself, so encrypt and decrypt run one shared pass, and applying it twice
 * returns the original bytes.
 */
package com.taltevo.android.oa.filemanager.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** The file-manager cache's file format: each byte XORed with a fixed key, repeated. */
public class XorCryptUtli {
    private static final byte[] KEY = "taltevo-filemanager".getBytes(StandardCharsets.US_ASCII);

    public static boolean encrypt(File src, File dst) {
        return xor(src, dst);
    }

    public static boolean decrypt(File src, File dst) {
        return xor(src, dst);
    }

    private static boolean xor(File src, File dst) {
        File parent = dst.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // Output goes to a ".part" file and replaces dst only after a full pass, so a failed read
        // or write leaves any earlier dst in place and returns false.
        File part = new File(dst.getPath() + ".part");
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            // A running long offset picks the key byte, so the pattern continues unbroken across
            // 8192-byte reads.
            long position = 0;
            int length;
            while ((length = in.read(buffer)) > 0) {
                for (int i = 0; i < length; i++, position++) {
                    buffer[i] ^= KEY[(int) (position % KEY.length)];
                }
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            part.delete();
            return false;
        }
        dst.delete();
        return part.renameTo(dst);
    }
}
