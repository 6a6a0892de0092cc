/*
 * Shows a file's icon, name and size and lets the user fetch it, open it with another app, or save
 * a copy to the public Downloads folder. Once storage permission is present, onViewCreated() runs
 * parseArgument, initViews and initData, and initData derives two paths: mFilePath, a plain
 * working copy under the external cache, and mCachePath, the stored copy keyed by the file's URI.
 * If mCachePath already exists, downloadSuccess rebuilds mFilePath through XorCryptUtli.decrypt.
 * Otherwise the retry panel starts a DownloadJob into mFilePath, and its finish callback runs
 * XorCryptUtli.encrypt into mCachePath before calling downloadSuccess. onDestroyView deletes the
 * working copy, so only the mCachePath copy stays on disk.
 */
package com.taltevo.android.oa.filemanager.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.imageloader.ZLImageLoader;
import com.taltevo.android.oa.filemanager.DownloadJob;
import com.taltevo.android.oa.filemanager.FileManagerConstants;
import com.taltevo.android.oa.filemanager.utils.FileManagerUtil;
import com.taltevo.android.oa.filemanager.utils.XorCryptUtli;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.utils.FileUtils;
import com.taltevo.android.utils.PermissionUtils;
import com.taltevo.android.utils.Utils;
import com.taltevo.android.utils.manager.MediaStoreManager;
import com.taltevo.android.utils.manager.ToastManager;
import com.taltevo.android.utils.manager.ZlFileManager;
import com.taltevo.android.vendor.modual.attachment.utils.DownLoadThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 类描述文件是否可下载且不能打开的文件
 */
public class FileManagerCanDownloadAndNotOpenFragment extends BaseFragment implements DownLoadThread.FileDownloadListener{

    /**
     * The download, loading and failure panels are shown one at a time; downloadSuccess, download
     * and downloadUI each make one visible and hide the other two.
     */
    private LinearLayout mLlFileManagerDownload;
    private TextView mTvFileManagerDownloadHint;
    private TextView mTvFileManagerDownloadOpen;
    private TextView mTvFileManagerSave;
    private LinearLayout mLlFileManagerLoading;
    private LinearLayout mLlFileManagerFailure;
    private TextView mTvFileManagerFailureHint;
    private TextView mTvFileManagerFailureRetry;

    private TextView mTvFileManagerName;
    private TextView mTvFileManagerLoadingHint;
    private TextView mTvFileManagerSize;
    private AppCompatImageView mIvFileManagerIcon;
    private ProgressBar mPbFileManagerLoadingProgress;

    /**
     * Filled from the fragment arguments by parseArgument; a missing key leaves the Bundle default
     * (0, false or null).
     */
    private long mCatalogId;
    private long mFileId ;
    private String mFileName;
    private String mFileUrl;
    private String mFileUri;
    private long mFileSize;
    private long mFileCreateTime;
    private String mFileIconUrl;
    //下载权限
    private boolean mDownloadPermission;
    private LinearLayout mLlFileManagerContent;

    /**
     * mFilePath is the plain working copy that downloads land in and that is opened, while
     * mCachePath is the stored copy that survives this screen; both stay null until initData runs.
     */
    private String mFilePath;
    private String mCachePath;
    /**
     * Created in initData on the thread that sets up the view; onDownloadFinish posts
     * downloadSuccess through it so the view changes run on that thread.
     */
    private Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filemanager_can_download_and_not_open,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without storage permission no setup runs here; it is deferred until permissionListener
        // reports the result, and the lambda given to PermissionUtils finishes the host activity.
        if (!PermissionUtils.hasPermissionForStorage(getContext())){
            PermissionUtils.requestPermissions(this,PermissionUtils.getStoragePermissionsArray(),new int[]{2},2,()->{
                this.getActivity().finish();
            });
        }else {
            onViewCreated();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When PermissionUtils reports that it handled the result by returning true, super is
        // skipped.
        if (PermissionUtils.onRequestPermissionResult(requestCode,permissions,grantResults,permissionListener)){
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A grant runs the same setup as the path that already had permission; a denial closes the
     * host activity.
     */
    private PermissionUtils.PermissionListener permissionListener = new PermissionUtils.PermissionListener() {
        @Override
        public void onPermissionGranted(int requestCode) {
            onViewCreated();
        }

        @Override
        public void onPermissionDenied(int requestCode) {
            getActivity().finish();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mFilePath is still null when setup never ran (permission pending or denied), so there is
        // nothing to delete.
        if (mFilePath == null){
            return;
        }
        //关闭页面删除遗留文件
        File file = new File(mFilePath);
        if (file.isFile()){
            file.delete();
        }
    }

    /**
     * Keeps only the last path segment, e.g. "docs/a/report.pdf" gives "report.pdf"; null stays
     * null, and string concatenation in initData then appends the text "null".
     */
    private static String getLocalFileName(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }

    /**
     * The order matters: initData reads the fields set by parseArgument and the views bound by
     * initViews.
     */
    private void onViewCreated(){
        parseArgument();
        initViews();
        initData();
    }

     private void parseArgument(){
         Bundle bundle = getArguments();
         if (bundle != null){
             mDownloadPermission = bundle.getBoolean("download_permision");
             mFileId = bundle.getLong("file_id");
             mCatalogId = bundle.getLong("catalog_id");
             mFileName = bundle.getString("file_name");
             mFileIconUrl = bundle.getString("file_icon_url");
             mFileUrl = bundle.getString("file_url");
             mFileUri = bundle.getString("file_uri");
             mFileSize = bundle.getLong("file_size");
             mFileCreateTime = bundle.getLong("file_create_time");
         }
     }

    private void initViews() {
        mLlFileManagerContent = findViewById(R.id.linear_filemanager_content);
        mIvFileManagerIcon = findViewById(R.id.iv_filemanager_icon);
        mTvFileManagerName = findViewById(R.id.tv_filemanager_name);
        mTvFileManagerSize = findViewById(R.id.tv_filemanager_size);

        mLlFileManagerDownload = findViewById(R.id.linear_filemanager_download);
        mTvFileManagerDownloadHint = findViewById(R.id.tv_filemanager_download_hint);
        mTvFileManagerDownloadOpen = findViewById(R.id.tv_filemanager_download_open);
        mTvFileManagerSave = findViewById(R.id.tv_filemanager_save);

        mLlFileManagerLoading = findViewById(R.id.linear_filemanager_loading);
        mTvFileManagerLoadingHint = findViewById(R.id.tv_filemanager_loading_hint);
        mPbFileManagerLoadingProgress = findViewById(R.id.pb_filemanager_loading_progress);

        mLlFileManagerFailure = findViewById(R.id.linear_filemanager_failure);
        mTvFileManagerFailureHint = findViewById(R.id.tv_filemanager_failure_hint);
        mTvFileManagerFailureRetry = findViewById(R.id.tv_filemanager_failure_retry);
    }

    private void initData() {

        // The bar starts at 1 of 100 and the hint at 1, so some progress shows before the first
        // size callback.
        mTvFileManagerLoadingHint.setText(getString(R.string.oa_file_download_progress_format,1));
        mPbFileManagerLoadingProgress.setMax(100);
        mPbFileManagerLoadingProgress.setProgress(1);
        // When Utils.isNullString returns true, the placeholder comes from the file type derived
        // from mFileName; otherwise the generic icon is used.
        if (Utils.isNullString(mFileIconUrl)){
            ZLImageLoader.get().load(mFileIconUrl).placeholder(FileManagerUtil.getAttachmentTypeImageResId(mFileName)).into(mIvFileManagerIcon);
        }else {
            ZLImageLoader.get().load(mFileIconUrl).placeholder(R.drawable.ic_file_other).into(mIvFileManagerIcon);
        }
        mTvFileManagerName.setText(mFileName);
        mTvFileManagerSize.setText(FileManagerUtil.formatSize(mFileSize));
        // The no-argument Handler binds to the looper of the current thread, which here is the one
        // running the view setup.
        mHandler = new Handler();

        //默认下载文件在cacahe下
        mFilePath = FileManagerConstants.FILE_MANAGER_EXTERNAL_CACHE_PATH + "/" + getLocalFileName(mFileName);
        mCachePath = FileManagerConstants.FILE_MANAGER_EXTERNAL_STORAGE_DIRECTORY_CACHE_PATH +"/"+FileManagerUtil.getKeyByUri(mFileUri);
        File file = new File(mCachePath);

        // An existing stored copy skips the network. Otherwise the failure panel is shown, and its
        // retry button is what starts the first download.
        if (file.exists()){
            downloadSuccess();
        }else {
            downloadUI();
        }
    }

    /**
     * Runs on the shared pool and returns at once, rebuilding the working copy at mFilePath from
     * the stored copy at mCachePath.
     */
    private void decyptFile(){
        FileManagerConstants.FILE_MANAGER_THREAD_POOL.submit(jobContext -> {
            File file = new File(mFilePath);
            XorCryptUtli.decrypt(new File(mCachePath),file);
            return null;
        });
    }

    /**
     * Reached from initData when the stored copy exists, or through mHandler after
     * onDownloadFinish; each call replaces the earlier click listeners.
     */
    private void downloadSuccess(){
        decyptFile();
        mLlFileManagerDownload.setVisibility(View.VISIBLE);
        mLlFileManagerLoading.setVisibility(View.INVISIBLE);
        mLlFileManagerFailure.setVisibility(View.INVISIBLE);
        mTvFileManagerDownloadOpen.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity != null){
                    FileManagerUtil.openFile(activity,new File(mFilePath));
                }
            }
        });
        mTvFileManagerSave.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                saveInPhone();
            }
        });

    }

    /**
     * Runs on the calling thread. It decrypts the stored copy into a temp file from ZlFileManager,
     * then moves that file into Downloads/taltevo. A null temp file ends the method with no toast.
     */
    private void saveInPhone(){
        File sourceFile = new File(mCachePath);
        String fileName = getLocalFileName(mFileName);
        File saveFile = ZlFileManager.getTempFile(getContext(),fileName);
        if (saveFile != null){
            boolean success = XorCryptUtli.decrypt(sourceFile,saveFile);
            if (success){
                // From Android Q, a MediaStore Downloads entry is inserted and the temp file's
                // bytes are copied into it. For example, "report.pdf" is saved under the relative
                // path "Download/taltevo/", and the toast shows "Download/taltevo/report.pdf".
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q){
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    ContentValues values = new ContentValues();
                    String relativePath = Environment.DIRECTORY_DOWNLOADS + File.separator + "taltevo"+ File.separator;
                    values.put(MediaStore.Downloads.DISPLAY_NAME,fileName);
                    values.put(MediaStore.Downloads.RELATIVE_PATH,relativePath);
                    Uri uri = MediaStoreManager.insertIntoDownloads(getContext(),values);

                    try {
                        outputStream = getContext().getContentResolver().openOutputStream(uri);
                        inputStream = new FileInputStream(saveFile);
                        android.os.FileUtils.copy(inputStream, outputStream);
                        ToastManager.show(getContext(),getString(R.string.oa_file_save_phone_format,relativePath + fileName));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastManager.show(getContext(),R.string.toast_save_fail);
                    }finally {
                        if (outputStream != null){
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (inputStream != null){
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        saveFile.delete();
                    }
                }else {
                    // Below Q the file goes straight into the public directory: a same-named file
                    // is deleted first so the rename can land, and the media scanner broadcast
                    // makes the new file visible to other apps.
                    File downloadFolder= new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+ File.separator + "taltevo");
                    File newFile = new File(downloadFolder, fileName);
                    if (newFile.exists()){
                        newFile.delete();
                    }
                    FileUtils.renameTo(saveFile,newFile);
                    Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(newFile);
                    mediaScannerIntent.setData(contentUri);
                    getContext().sendBroadcast(mediaScannerIntent);
                    ToastManager.show(getContext(),getString(R.string.oa_file_save_phone_format,newFile.getAbsolutePath()));
                }

            }else {
                ToastManager.show(getContext(),R.string.toast_save_fail);
            }
        }
    }


    /**
     * Shows the loading panel and hands the URL, the mFilePath destination, mHandler and this
     * listener to a DownloadJob on the shared pool.
     */
    private void download(){
        mLlFileManagerDownload.setVisibility(View.INVISIBLE);
        mLlFileManagerLoading.setVisibility(View.VISIBLE);
        mLlFileManagerFailure.setVisibility(View.INVISIBLE);
        FileManagerConstants.FILE_MANAGER_THREAD_POOL.submit(new DownloadJob(mHandler,mFileUrl,mFilePath,this));
    }

    @Override
    public void onDownloadStart() {
        // Resets the bar to zero before the first onDownloadSize call sets real values.
        mPbFileManagerLoadingProgress.setMax(0);
        mPbFileManagerLoadingProgress.setProgress(0);
    }

    @Override
    public void onDownloadFinish() {
        // Encryption runs on the pool. The completion callback posts downloadSuccess to mHandler,
        // and downloadSuccess then rebuilds mFilePath from mCachePath. The plain download is not
        // deleted here; onDestroyView removes it.
        FileManagerConstants.FILE_MANAGER_THREAD_POOL.submit(jobContext -> {
            XorCryptUtli.encrypt(new File(mFilePath),new File(mCachePath));
            return mCachePath;
        }, future -> mHandler.post(()-> downloadSuccess()));
    }

    @Override
    public void onDownloadError() {
        ToastManager.show(getContext(),getString(R.string.download_failure));
        downloadUI();
    }

    /**
     * This is both the initial state when no stored copy exists and the state after an error.
     */
    public void downloadUI(){
        mLlFileManagerDownload.setVisibility(View.INVISIBLE);
        mLlFileManagerLoading.setVisibility(View.INVISIBLE);
        mLlFileManagerFailure.setVisibility(View.VISIBLE);
        mTvFileManagerFailureRetry.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                download();
            }
        });
    }

    @Override
    public void onDownloadSize(int downloadSize,int downloadMaxSize) {
        // Percent is downloadSize * 100L / downloadMaxSize, e.g. 512 of 2048 gives 25. The long
        // multiply keeps large sizes such as 30,000,000 * 100 from overflowing int, and a
        // downloadMaxSize of 0 makes the division throw ArithmeticException.
        mPbFileManagerLoadingProgress.setMax(downloadMaxSize);
        mPbFileManagerLoadingProgress.setProgress(downloadSize);
        mTvFileManagerLoadingHint.setText(getStaticString(R.string.oa_file_download_progress_format,downloadSize * 100L / downloadMaxSize));
    }



}
