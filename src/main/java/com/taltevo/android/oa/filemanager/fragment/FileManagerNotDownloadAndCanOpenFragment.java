/*
 * Shows download progress for a file and, once a stored copy exists, embeds
 * FileManagerOpenFileFragment to display it inside this screen. initData builds mCachePath from
 * the file URI and mFilePath under the cache directory, using the same scheme as
 * FileManagerCanDownloadAndNotOpenFragment, so a file stored by either screen is found by both. An
 * existing stored copy opens at once; otherwise a DownloadJob writes to mFilePath and reports
 * progress through the listener methods. On finish the file goes through XorCryptUtli.encrypt into
 * mCachePath, the plain download is deleted, and openFile attaches the child fragment. A download
 * error shows the UiProgress error page, whose retry callback starts the download again.
 */
package com.taltevo.android.oa.filemanager.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.imageloader.ZLImageLoader;
import com.taltevo.android.nirvana.base.UiProgress;
import com.taltevo.android.oa.filemanager.DownloadJob;
import com.taltevo.android.oa.filemanager.FileManagerConstants;
import com.taltevo.android.oa.filemanager.utils.FileManagerUtil;
import com.taltevo.android.oa.filemanager.utils.XorCryptUtli;
import com.taltevo.android.utils.Utils;
import com.taltevo.android.vendor.modual.attachment.utils.DownLoadThread;

import java.io.File;

/**
 * 类描述文件是否下载且可打开的文件
 */
public class FileManagerNotDownloadAndCanOpenFragment extends BaseFragment implements UiProgress.Callback , DownLoadThread.FileDownloadListener {
    private AppCompatImageView mIvFileManagerIcon;
    private TextView mTvFileManagerHint;
    private ProgressBar mPbFileManagerProgress;
    private FrameLayout mFlFileManagerContainer;
    private FrameLayout mFlFileManagerContent;
    private LinearLayout mLlFileManagerPreview;
    private FrameLayout mFlFileManagerPreview;

    private long mCatalogId;
    private long mFileId ;
    private String mFileName;
    private String mFileUrl;
    private String mFileUri;
    private long mFileSize;
    private long mFileCreateTime;
    private String mFileIconUrl;

    private String mFilePath;
    private String mCachePath;
    private Handler mHandler;
    private UiProgress mProgress;
    //下载权限
    private boolean mDownloadPermission;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filemanager_not_download_and_can_open,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parseArgument();
        initViews();
        initListener();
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
        mFlFileManagerContainer = findViewById(R.id.frame_filemanager_container);

        mFlFileManagerContent = findViewById(R.id.frame_filemanager_content);
        mLlFileManagerPreview = findViewById(R.id.linear_filemanager_preview);
        mIvFileManagerIcon = findViewById(R.id.iv_filemanager_icon);
        mTvFileManagerHint = findViewById(R.id.tv_filemanager_hint);
        mPbFileManagerProgress = findViewById(R.id.pb_filemanager_progress);
        mFlFileManagerPreview = findViewById(R.id.frame_filemanager_to_open);
        mProgress = new UiProgress(this.getContext(),this);
        // loadingSuccess is called right after attach, so the preview layout with its own progress
        // bar is visible instead of a loading page.
        mProgress.attach(mFlFileManagerContainer,mFlFileManagerContent);
        mProgress.loadingSuccess();
    }

    private void initListener() {

    }

    private void initData() {
        if (Utils.isNullString(mFileIconUrl)){
            ZLImageLoader.get().load(mFileIconUrl).placeholder(FileManagerUtil.getAttachmentTypeImageResId(mFileName)).into(mIvFileManagerIcon);
        }else {
            ZLImageLoader.get().load(mFileIconUrl).placeholder(R.drawable.ic_file_other).into(mIvFileManagerIcon);
        }
        // The bar starts at 1 of 100 and the hint at 1, so some progress shows before the first
        // size callback.
        mTvFileManagerHint.setText(getString(R.string.oa_file_loading_progress_format,1));
         mPbFileManagerProgress.setMax(100);
         mPbFileManagerProgress.setProgress(1);
         mHandler = new Handler();
        mCachePath = FileManagerConstants.FILE_MANAGER_EXTERNAL_STORAGE_DIRECTORY_CACHE_PATH +"/"+FileManagerUtil.getKeyByUri(mFileUri);
        // With mFileName "a/report.pdf" the download goes to FILE_MANAGER_EXTERNAL_CACHE_PATH +
        // "/report.pdf".
        mFilePath = FileManagerConstants.FILE_MANAGER_EXTERNAL_CACHE_PATH + "/" + getLocalFileName(mFileName);

        if (new File(mCachePath).exists()){
            openFile();
        }else {
            downloads();
        }

    }

    private static String getLocalFileName(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }
    /**
     * Submits a job only; the visible progress is driven by onDownloadSize.
     */
    private void downloads(){
        FileManagerConstants.FILE_MANAGER_THREAD_POOL.submit(new DownloadJob(mHandler,mFileUrl,mFilePath,this));
    }

    @Override
    public void todoAfterEmpty() {

    }

    @Override
    public void todoAfterError() {
        // The retry on the error page shown by onDownloadError starts a new download.
        downloads();
    }

    @Override
    public void todoAfterNetworkBlocked() {
    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadFinish() {
        // Clears an earlier error page. The plain download is deleted after encryption so only the
        // mCachePath copy remains, and openFile runs when the pool job completes.
        mProgress.loadingSuccess();
        FileManagerConstants.FILE_MANAGER_THREAD_POOL.submit(jobContext -> {
            File sourceFile = new File(mFilePath);
            XorCryptUtli.encrypt(sourceFile,new File(mCachePath));
            sourceFile.delete();

            return mCachePath;
        }, future -> openFile(), true);

    }

    private void openFile(){
        // No fragment transaction is started when isFinishing() reports true.
        if (isFinishing()){
            return;
        }
       // The child receives the same arguments this fragment was given.
       FileManagerOpenFileFragment openFileFragment = new FileManagerOpenFileFragment();
       openFileFragment.setArguments(getArguments());
       mLlFileManagerPreview.setVisibility(View.GONE);
       mFlFileManagerPreview.setVisibility(View.VISIBLE);
       FragmentManager fragmentManager = getChildFragmentManager();
       // The null check keeps a second child from being added if openFile runs more than once;
       // commitAllowingStateLoss lets the commit go through even after state has been saved.
       if (fragmentManager.findFragmentById(R.id.frame_filemanager_to_open) == null) {
           fragmentManager.beginTransaction()
                   .add(R.id.frame_filemanager_to_open,openFileFragment)
                   .show(openFileFragment)
                   .commitAllowingStateLoss();
       }
    }

    @Override
    public void onDownloadError() {
        mProgress.error(R.drawable.uikit_blankpage_error_interface_icon, getString(R.string.load_error) ,getString(R.string.retry));
    }

    @Override
    public void onDownloadSize(int downloadSize, int downloadMaxSize) {

        // Progress arriving after the activity is gone or finishing is ignored.
        if (getActivity() == null || getActivity().isFinishing()){
            return;
        }
        mPbFileManagerProgress.setMax(downloadMaxSize);
        mPbFileManagerProgress.setProgress(downloadSize);
        // Percent is downloadSize * 100L / downloadMaxSize, e.g. 300 of 1200 gives 25. The long
        // multiply avoids int overflow, and the string is read through TaltevoApp.getContext()
        // rather than the fragment.
        mTvFileManagerHint.setText(TaltevoApp.getContext().getString(R.string.oa_file_loading_progress_format,(downloadSize * 100L / downloadMaxSize)));
    }
}
