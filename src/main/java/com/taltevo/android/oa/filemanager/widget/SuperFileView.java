/*
 * Stand-in for the document renderer, which is not part of this program: an image or a text
 * file shows as such; any other file shows the name it is given.
 */
package com.taltevo.android.oa.filemanager.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltevo.android.oa.filemanager.utils.FileManagerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class SuperFileView extends FrameLayout {
    /**
     * Cap on the bytes read for a text preview: 512 × 1024 = 524288.
     */
    private static final int MAX_TEXT = 512 * 1024;

    public SuperFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call first removes the previous content, so one file shows at a time. An image name
     * whose file BitmapFactory cannot decode yields a null bitmap and falls through; a text file
     * that reads is shown scrollable; every other case, including a read failure, shows the name
     * centred.
     */
    public void displayFile(File file, String name) {
        removeAllViews();
        Bitmap bitmap = FileManagerUtil.isImage(name) ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap != null) {
            ImageView image = new ImageView(getContext());
            image.setImageBitmap(bitmap);
            addView(image);
            return;
        }
        TextView text = new TextView(getContext());
        text.setPadding(32, 32, 32, 32);
        String content = FileManagerUtil.isText(name) ? readText(file) : null;
        if (content != null) {
            text.setText(content);
            ScrollView scroll = new ScrollView(getContext());
            scroll.addView(text);
            addView(scroll);
        } else {
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            addView(text);
        }
    }

    private static String readText(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // A larger file is shown only up to its first 524288 bytes; the cast cannot overflow
            // because the minimum is at most MAX_TEXT.
            byte[] data = new byte[(int) Math.min(file.length(), MAX_TEXT)];
            int read = 0;
            int n;
            // read may return fewer bytes than asked, so the loop repeats until the buffer is full
            // or the stream ends; only the bytes actually read are decoded.
            while (read < data.length && (n = in.read(data, read, data.length - read)) > 0) {
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
