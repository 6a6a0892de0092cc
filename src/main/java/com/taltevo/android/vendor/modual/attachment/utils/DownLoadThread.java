/*
 * Groups a listener type that adds nothing to DownloadJob.FileDownloadListener, so an object of it
 * takes exactly the same callbacks.
 */
package com.taltevo.android.vendor.modual.attachment.utils;

import com.taltevo.android.oa.filemanager.DownloadJob;

public class DownLoadThread {

    /** The download listener under the name the file-manager screens use. */
    public interface FileDownloadListener extends DownloadJob.FileDownloadListener {
    }
}
