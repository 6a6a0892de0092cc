/*
 * Loads images through a shared instance. Request sets a placeholder and a view tag, fetches
 * http(s) addresses on a two-thread ThreadPool and applies the bitmap on the main thread. The
 * view's tag ensures only the latest address requested for a view wins.
 */
package com.taltevo.android.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.taltevo.android.core.threadpool.ThreadPool;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A small image loader: shows the placeholder, then the http(s) image once it has loaded. */
public class ZLImageLoader {
    private static final ZLImageLoader INSTANCE = new ZLImageLoader();
    /**
     * Two threads serve every request in the process.
     */
    private final ThreadPool mPool = new ThreadPool(2);

    public static ZLImageLoader get() {
        return INSTANCE;
    }

    public Request load(String url) {
        return new Request(url);
    }

    public class Request {
        private final String mUrl;
        private int mPlaceholder;

        Request(String url) {
            mUrl = url;
        }

        public Request placeholder(int resId) {
            mPlaceholder = resId;
            return this;
        }

        public void into(ImageView imageView) {
            // The tag records the address this view wants now, so a later load for the same view
            // overrides this one.
            imageView.setTag(mUrl);
            // 0 means no placeholder, so the old image stays until the new one arrives.
            if (mPlaceholder != 0) {
                imageView.setImageResource(mPlaceholder);
            }
            // Null or non-http(s) addresses (the match ignores case) stop here, leaving just the
            // placeholder.
            if (mUrl == null || !mUrl.matches("(?i)https?://.*")) {
                return;
            }
            mPool.submit(jc -> fetch(mUrl), future -> {
                Bitmap bitmap;
                try {
                    // Any failure or cancellation leaves the view unchanged.
                    bitmap = future.get();
                } catch (Exception e) {
                    return;
                }
                // A view that has been given a different address since then ignores this bitmap.
                if (bitmap != null && mUrl.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }, true);
        }
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 15 seconds.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try (InputStream in = conn.getInputStream()) {
                // decodeStream returns null for data that is not an image, and the listener then
                // skips it.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            // Any network or decoding error is reported as null instead of being thrown.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
