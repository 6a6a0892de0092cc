/*
 * Downloads a URL to a local file on a thread-pool worker and reports start, progress, finish and
 * error to a listener through a Handler. Because every report is posted, listener code runs on the
 * Handler's thread. run calls downLoadFile, which sends the cached login cookies and follows one
 * temporary redirect. It then fetches the file in ranged chunks when the server sends a
 * Content-Range header, or streams the whole body on a plain 200 reply. If the download fails, run
 * deletes the partly written file before posting the error, so a failed job leaves nothing at the
 * save path.
 */
package com.taltevo.android.oa.filemanager;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taltevo.android.app.mmkv.UserInfoCache;
import com.taltevo.android.core.threadpool.ThreadPool;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.utils.Utils;
import com.taltevo.android.utils.storage.Storage;
import com.taltevo.android.vendor.modual.attachment.utils.DownLoadThread;
import com.taltevo.rest.user.user.LogonCookie;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class DownloadJob implements ThreadPool.Job<Object> {
    private static final String TAG = "DownloadJob";
    private String mDownloadUrl;
    private String mLocalSavePath;
    /**
     * May be null; each posted callback checks it at delivery time and then does nothing.
     */
    private DownLoadThread.FileDownloadListener mFileDownloadListener;

    private Handler mHandler;


    public interface FileDownloadListener {

        void onDownloadStart();

        void onDownloadFinish();

        void onDownloadError();

        void onDownloadSize(int size, int totalSize);
    }


    /**
     * The handler must be non-null because every notification posts to it, including the first one
     * in run.
     */
    public DownloadJob(Handler handler
            , String downloadUrl
            , String localSavePath
            , DownLoadThread.FileDownloadListener fileDownloadListener) {

        mHandler = handler;
        mDownloadUrl = downloadUrl;
        mLocalSavePath = localSavePath;
        mFileDownloadListener = fileDownloadListener;
    }

    /**
     * Always returns null. Start is posted before any network work, so onDownloadStart arrives
     * ahead of any progress or result callback on the same Handler.
     */
    @Override
    public Object run(ThreadPool.JobContext jc) {
        notifyDownloadStart();
        if (downLoadFile(mDownloadUrl, mLocalSavePath)) {
            notifyDownloadFinish();
        } else {
            // Deletes a half-written or empty file, including the one createNewFile made before an
            // early failure.
            File file = new File(mLocalSavePath);
            if (file.exists()) {
                file.delete();
            }
            notifyDownloadError();
        }
        return null;
    }

    /**
     * Posting, rather than calling the listener directly, moves listener code off the worker
     * thread; the other notify methods work the same way.
     */
    private void notifyDownloadStart() {
        mHandler.post(() -> {
            if (mFileDownloadListener != null) {
                mFileDownloadListener.onDownloadStart();
            }
        });
    }

    private void notifyDownloadFinish() {
        mHandler.post(() -> {
            if (mFileDownloadListener != null) {
                mFileDownloadListener.onDownloadFinish();
            }
        });
    }


    private void notifyDownloadError() {
        mHandler.post(() -> {
            if (mFileDownloadListener != null) {
                mFileDownloadListener.onDownloadError();
            }
        });
    }

    private void notifyDownloadLength(int length, int totalLength) {
        mHandler.post(() -> {
            if (mFileDownloadListener != null) {
                mFileDownloadListener.onDownloadSize(length, totalLength);
            }
        });
    }


    /**
     * Returns true only after the whole body is written to saveFilePath. It returns false when
     * external storage is not writable, the parent folder cannot be created, the server answers
     * with an unhandled code, or a chunk keeps failing.
     */
    public boolean downLoadFile(String url, String saveFilePath) {
        ELog.d(TAG, "downLoadFile " + url);
        boolean ret = false;
        File file = null;
        try {
            if (Storage.ExternalStorage.isExternalStorageWritable()) {
                file = new File(saveFilePath);
                // The result of mkdirs is not used because it is also false when the folder
                // already exists; the exists check below is what decides.
                file.getParentFile().mkdirs();

                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    return false;
                }
            } else {
                return false;
            }

            URL httpUrl = null;
            HttpURLConnection conn = null;

            try {
                httpUrl = new URL(url);
                conn = (HttpURLConnection) httpUrl.openConnection();

                List<LogonCookie> logonCookies = UserInfoCache.getCookies();
                StringBuilder cookieSb = new StringBuilder();
                // Cookies with a null or empty name or value are skipped. For example, a=1 and b=2
                // become "a=1; b=2; ", and the header is set only when at least one cookie
                // remains.
                for (LogonCookie cookie : logonCookies) {
                    if (cookie != null) {
                        if (!Utils.isNullString(cookie.getName()) && !Utils.isNullString(cookie.getValue())) {
                            cookieSb.append(cookie.getName()).append("=");
                            cookieSb.append(cookie.getValue()).append("; ");
                        }
                    }
                }
                if (cookieSb.length() > 0) {
                    conn.setRequestProperty("Cookie", cookieSb.toString());
                }

                conn.connect();
                // Only a 302 reply is followed, and only one hop. The new connection is opened
                // without the Cookie header.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                    String location = conn.getHeaderField("Location"); // 获取重定向的地址
                    if (TextUtils.isEmpty(location)) {
                        return false;
                    } else {
                        conn.disconnect();
                        // 重新连接
                        httpUrl = new URL(location);
                        conn = (HttpURLConnection) httpUrl.openConnection();
                        conn.connect();
                    }
                }

                // A Content-Range header switches to chunked mode. The total size is the text
                // after the last '/', so "bytes 0-99/12345" gives 12345.
                String field = conn.getHeaderField("Content-Range");
                if (!TextUtils.isEmpty(field)) {
                    //分块下载
                    int part = 100;
                    String substring = field.substring(field.lastIndexOf("/") + 1);
                    int filesize = Integer.parseInt(substring);
                    // The file is split into 100 ranges. For 12345 bytes, partSize is 123 and
                    // remainder is 45, so the last range (i = 99) runs from 12177 to 12299 + 45 =
                    // 12344, which is the final byte.
                    int partSize = filesize / part;
                    int remainder = filesize % part;
                    int downsize = 0;

                    // The probe connection is closed. Each chunk opens a fresh connection to
                    // httpUrl, which is the redirect target if there was one, and sends no
                    // cookies.
                    conn.disconnect();

                    if (filesize > 0 && (partSize > 0 || remainder > 0)) {
                        FileOutputStream outfile = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            int readLength = 0;
                            int istart = 0, iend = 0;
                            int i = 0;
                            int retry = 0;
                            while (true) {
                                // A file smaller than 100 bytes is fetched in one request; for
                                // example, 40 bytes gives "bytes=0-39", and the loop ends once i
                                // reaches 1.
                                if (partSize == 0) {
                                    istart = 0;
                                    iend = remainder - 1;
                                } else {
                                    istart = partSize * i;
                                    iend = partSize * (i + 1) - 1;
                                    if (i == part - 1) {
                                        iend += remainder;
                                    }
                                }

                                String sContentRange = "bytes=" + istart + "-" + iend;
                                conn = (HttpURLConnection) httpUrl.openConnection();
                                conn.setRequestProperty("Range", sContentRange);
                                conn.connect();
                                // Only 206 Partial Content is accepted. Each chunk sends one
                                // progress update, so there are at most 100 updates. A successful
                                // chunk resets the retry count.
                                if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                                    InputStream is = conn.getInputStream();
                                    while ((readLength = is.read(buffer)) > 0) {
                                        outfile.write(buffer, 0, readLength);
                                        downsize += readLength;
                                    }
                                    is.close();
                                    i++;
                                    notifyDownloadLength(downsize, filesize);
                                    conn.disconnect();
                                    retry = 0;
                                } else {
                                    // A failing range is tried four times in all (retry values 0
                                    // to 3) before the whole download gives up.
                                    if (retry >= 3) {
                                        ret = false;
                                        break;
                                    }
                                    conn.disconnect();
                                    retry++;
                                }
                                // Ends after the hundredth range, or after the single range of a
                                // file under 100 bytes.
                                if (i >= part || (partSize == 0 && i > 0)) {
                                    ret = true;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            ret = false;
                            conn.disconnect();
                        } finally {
                            try {
                                outfile.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (ret) {
                            // On success this waits half a second before returning, which delays
                            // the finish callback by the same amount.
                            SystemClock.sleep(500);
                        }
                    } else {
                        ret = false;
                    }
                } else if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    //不支持分块下载时完整下载
                    int filesize = conn.getContentLength();
                    int downsize = 0;
                    FileOutputStream outfile = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int readLength = 0;
                    InputStream is = conn.getInputStream();
                    try {
                        while ((readLength = is.read(buffer)) > 0) {
                            outfile.write(buffer, 0, readLength);
                            downsize += readLength;
                            // Progress is posted after every read of up to 8192 bytes, so large
                            // files produce many posts.
                            notifyDownloadLength(downsize, filesize);
                        }
                    } finally {
                        is.close();
                        outfile.close();
                        conn.disconnect();
                    }
                    SystemClock.sleep(500);
                    ret = true;
                } else {
                    // Any other status, for example 404, returns false without writing data.
                    ret = false;
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        return ret;
    }

}
