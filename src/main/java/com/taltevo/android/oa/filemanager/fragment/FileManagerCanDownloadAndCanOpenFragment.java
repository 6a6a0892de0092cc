/*
 * Fragment that shows a progress placeholder while DownloadJob fetches a file into an external
 * cache path. When the download finishes, it XOR-encrypts the file into a cache file keyed by the
 * file's URI, deletes the plain copy, and embeds FileManagerOpenFileFragment to display it.
 * Storage permission gates all of this, and a denial finishes the activity. An existing encrypted
 * cache file skips the download entirely. After the file opens, the navigation bar offers saving
 * it to the public Downloads folder or opening it with another app, and both actions first decrypt
 * the cache into a temporary file.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.imageloader.ZLImageLoader;
import com.taltevo.android.nirvana.base.UiProgress;
import com.taltevo.android.oa.filemanager.DownloadJob;
import com.taltevo.android.oa.filemanager.FileManagerConstants;
import com.taltevo.android.oa.filemanager.utils.FileManagerUtil;
import com.taltevo.android.oa.filemanager.utils.XorCryptUtli;
import com.taltevo.android.sdk.widget.navigation.ZlMenuItem;
import com.taltevo.android.sdk.widget.navigation.ZlNavigationBar;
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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileManagerCanDownloadAndCanOpenFragment extends BaseFragment implements DownLoadThread.FileDownloadListener, UiProgress.Callback {
    private FrameLayout mFlFileManagerContainer;
    private FrameLayout mFlFileManagerContent;
    private boolean mDownloadPermission;
    private long mFileId;
    private long mCatalogId;
    private String mFileName;
    private String mFileIconUrl;
    private String mFileUrl;
    private String mFileUri;
    private long mFileSize;
    private long mFileCreateTime;
    private Handler mHandler;
    /**
     * Plain download target; it exists only until onDownloadFinish encrypts it into mCachePath.
     */
    private String mFilePath;
    private String mCachePath;
    private LinearLayout mLlFileManagerPreview;
    private AppCompatImageView mIvFileManagerIcon;
    private TextView mTvFileManagerHint;
    private ProgressBar mPbFileManagerProgress;
    private FrameLayout mFlFileManagerPreview;
    private UiProgress mProgress;

    /**
     * Read by onInitZlNavigation, so the save and open menu appears only after the viewer has been
     * added.
     */
    private boolean isOpen = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filemanager_can_download_and_can_open, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without storage permission, setup waits for permissionListener. The callback passed here
        // finishes the activity.
        if (!PermissionUtils.hasPermissionForStorage(getContext())) {
            PermissionUtils.requestPermissions(FileManagerCanDownloadAndCanOpenFragment.this
                    , PermissionUtils.getStoragePermissionsArray(), new int[]{2}, 2, () -> {
                        getActivity().finish();
                    });
        } else {
            onViewCreated();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A true result means PermissionUtils handled the request by routing it to
        // permissionListener.
        if (PermissionUtils.onRequestPermissionResult(requestCode, permissions, grantResults, permissionListener)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private PermissionUtils.PermissionListener permissionListener = new PermissionUtils.PermissionListener() {
        @Override
        public void onPermissionGranted(int requestCode) {
            onViewCreated();
        }

        @Override
        public void onPermissionDenied(int requestCode) {
            /* 无权限主动finish */
            getActivity().finish();
        }
    };

    /**
     * Order matters: initData uses the name, URLs and views filled in by the two calls before it.
     */
    private void onViewCreated(){
        parseArgument();
        initViews();
        initData();
    }

    private void parseArgument() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDownloadPermission = bundle.getBoolean("download_permision");
            mFileId = bundle.getLong("file_id");
            mCatalogId = bundle.getLong("catalog_id");
            // Only the last path segment is kept, so the name appended to folders in initData and
            // saveOrOpenFile adds no subfolders.
            mFileName = getLastPathSegment(bundle.getString("file_name"));
            mFileIconUrl = bundle.getString("file_icon_url");
            mFileUrl = bundle.getString("file_url");
            mFileUri = bundle.getString("file_uri");
            mFileSize = bundle.getLong("file_size");
            mFileCreateTime = bundle.getLong("file_create_time");
        }
    }

    /**
     * For example, "a/b/c.pdf" becomes "c.pdf", while "../.." gives ".." and is replaced with "_";
     * null passes through unchanged.
     */
    private static String getLastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        String segment = new File(name).getName();
        if (segment.equals("..") || segment.equals(".")) {
            return "_";
        }
        return segment;
    }

    private void initViews() {
        mFlFileManagerContainer = findViewById(R.id.frame_filemanager_container);
        mFlFileManagerContent = findViewById(R.id.frame_filemanager_content);
        mLlFileManagerPreview = findViewById(R.id.linear_filemanager_preview);
        mIvFileManagerIcon = findViewById(R.id.iv_filemanager_icon);
        mTvFileManagerHint = findViewById(R.id.tv_filemanager_hint);
        mPbFileManagerProgress = findViewById(R.id.pb_filemanager_progress);
        mFlFileManagerPreview = findViewById(R.id.frame_filemanager_to_open);
        mProgress = new UiProgress(getContext(), this);
        // loadingSuccess shows the content view; onDownloadError later switches the same
        // UiProgress to its error page.
        mProgress.attach(mFlFileManagerContainer, mFlFileManagerContent);
        mProgress.loadingSuccess();
    }

    private void initData() {
        if (Utils.isNullString(mFileIconUrl)) {
            ZLImageLoader.get().load(mFileIconUrl)
                    .placeholder(FileManagerUtil.getAttachmentTypeImageResId(mFileName))
                    .into(mIvFileManagerIcon);
        } else {
            ZLImageLoader.get().load(mFileIconUrl)
                    .placeholder(R.drawable.ic_file_other)
                    .into(mIvFileManagerIcon);
        }

        // Starts at 1 of 100 so the bar and text show some progress before the first size callback
        // arrives.
        mTvFileManagerHint.setText(getString(R.string.oa_file_loading_progress_format, 1));
        mPbFileManagerProgress.setMax(100);
        mPbFileManagerProgress.setProgress(1);

        // Created on the thread running initData, so DownloadJob callbacks and the post after
        // encryption run on that thread. This must happen before downloads(), which hands mHandler
        // to the job.
        mHandler = new Handler();
        mFilePath = FileManagerConstants.FILE_MANAGER_EXTERNAL_CACHE_PATH + "/" + mFileName;
        mCachePath = FileManagerConstants.FILE_MANAGER_EXTERNAL_STORAGE_DIRECTORY_CACHE_PATH + "/" + FileManagerUtil.getKeyByUri(mFileUri);

        // A cached encrypted copy is reused without any network access.
        if (new File(mCachePath).exists()) {
            openFile();
        } else {
            downloads();
        }
    }

    private void openFile() {
        // Guards the post that arrives after encryption, which can land after the host is closing.
        if(isFinishing()) {
            return;
        }
        mLlFileManagerPreview.setVisibility(View.GONE);
        mFlFileManagerPreview.setVisibility(View.VISIBLE);
        FileManagerOpenFileFragment fragment = new FileManagerOpenFileFragment();
        fragment.setArguments(getArguments());
        // Adds the viewer only if none is present, so calling openFile again does not stack a
        // second child fragment.
        if (getChildFragmentManager().findFragmentById(R.id.frame_filemanager_to_open) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.frame_filemanager_to_open, fragment)
                    .show(fragment).commitAllowingStateLoss();
        }
        // Must be set before invalidateOptionsMenu so the rebuilt navigation bar includes the
        // menu.
        isOpen = true;
        invalidateOptionsMenu();
    }

    private void downloads() {
        FileManagerConstants.FILE_MANAGER_THREAD_POOL.submit(new DownloadJob(mHandler, mFileUrl, mFilePath, this));
    }

    @Override
    public void onDownloadStart() {

    }

    /**
     * A retry resets the view to content and starts a new job that writes over the same mFilePath.
     */
    @Override
    public void todoAfterError() {
        mProgress.loadingSuccess();
        downloads();
    }

    @Override
    public void todoAfterEmpty() {

    }

    @Override
    public void todoAfterNetworkBlocked() {

    }

    @Override
    public void onDownloadFinish() {
        mProgress.loadingSuccess();
        // Encryption runs on the pool rather than the UI thread. Its completion callback posts
        // openFile back through mHandler. Deleting the plain file leaves only the XOR copy on
        // disk.
        FileManagerConstants.FILE_MANAGER_THREAD_POOL.submit(jc -> {
            // 进行xor加密并输出到cache目录
            File waitCrypt = new File(mFilePath);
            XorCryptUtli.encrypt(waitCrypt, new File(mCachePath));
            waitCrypt.delete();
            return mCachePath;
        }, future -> mHandler.post(FileManagerCanDownloadAndCanOpenFragment.this::openFile));
    }

    @Override
    public void onDownloadError() {
        mProgress.error(R.drawable.uikit_blankpage_error_interface_icon, getStaticString(R.string.load_error)
                , getStaticString(R.string.retry));
    }

    @Override
    public void onDownloadSize(int size, int totalSize) {
        // Posted callbacks can arrive after the fragment is detached, and the view updates are
        // skipped then.
        if (!isFinishing() && isAdded()) {
            mPbFileManagerProgress.setMax(totalSize);
            mPbFileManagerProgress.setProgress(size);

            // Multiplying as long avoids int overflow for sizes above about 21 MB. For example,
            // 6172 of 12345 gives 617200 / 12345 = 49 percent, because integer division truncates.
            long current = size * 100L / totalSize;
            mTvFileManagerHint.setText(TaltevoApp.getContext().getString(R.string.oa_file_loading_progress_format, current));
        }
    }

    @Override
    protected void onInitZlNavigation(ZlNavigationBar zlNavigationBar) {
        super.onInitZlNavigation(zlNavigationBar);
        zlNavigationBar.clearMenu();

        if(isOpen) {
            List<ZlMenuItem> menuItems = new ArrayList<>();
            menuItems.add(new ZlMenuItem(0, getStaticString(R.string.fragment_filemanager_can_download_and_not_open_text_2)));
            menuItems.add(new ZlMenuItem(1, getStaticString(R.string.open_with_other_apps)));
            zlNavigationBar.addIconMenuGroupView(R.drawable.uikit_navigator_open_mode_btn_selector, menuItems);
        }
    }

    @Override
    public boolean onMenuClick(int preSelectedId) {
        // Ids 0 and 1 are the two entries added in onInitZlNavigation; any other id goes to the
        // base class.
        switch (preSelectedId) {
            default:
                return super.onMenuClick(preSelectedId);

            case 0:
            case 1:
                saveOrOpenFile(preSelectedId);
                return true;
        }
    }

    private void saveOrOpenFile(int from) {
        // from: 0->保存到本地 1->用其他应用打开

        // 从 cache 中拿出加密文件解密输出到临时目录中，再进行后续操作
        boolean save = from == 0;
        File cache = new File(mCachePath);
        File tempFile = ZlFileManager.getTempFile(getContext(), mFileName);
        if (tempFile == null) {
            return;
        }

        // The encrypted cache is never handed out directly; a failed decrypt shows the
        // save-failure toast and stops.
        if (!XorCryptUtli.decrypt(cache, tempFile)) {
            ToastManager.show(getContext(), R.string.toast_save_fail);
            return;
        }
        // Below Android Q the decrypted file is moved straight into Downloads/taltevo, and a
        // media-scanner broadcast makes it visible to other apps.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File target = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "taltevo"), mFileName);
            // Deleted first so the new copy replaces any earlier save with the same name.
            if (target.exists()) {
                target.delete();
            }
            FileUtils.renameTo(tempFile, target);
            // 通知更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(target));
            getContext().sendBroadcast(intent);

            if (save) {
                ToastManager.show(getContext(), getString(R.string.oa_file_save_phone_format, target.getAbsolutePath()));
            } else {
                FileManagerUtil.openFile(getActivity(), target);
            }
        } else {
            // Build.VERSION_CODES.Q 及以上 资源文件写入公共下载文件夹
            String relativePath = Environment.DIRECTORY_DOWNLOADS + File.separator
                    + "taltevo" + File.separator;
            // On Q and above, the file is inserted through MediaStore under Downloads/taltevo. The
            // path opened afterwards is rebuilt from the external storage root plus that relative
            // path and the name.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, mFileName);
            values.put(MediaStore.Downloads.RELATIVE_PATH, relativePath);
            Uri uri = MediaStoreManager.insertIntoDownloads(getContext(), values);
            OutputStream outputStream = null;
            try {
                outputStream = getContext().getContentResolver().openOutputStream(uri);
                try (FileInputStream inputStream = new FileInputStream(tempFile)) {
                    // android.os.FileUtils.copy exists only from Android Q, which is why it is
                    // used only in this branch.
                    android.os.FileUtils.copy(inputStream, outputStream);
                }
                if (save) {
                    ToastManager.show(getContext(), getString(R.string.oa_file_save_phone_format,relativePath + mFileName));
                } else {
                    FileManagerUtil.openFile(getActivity(), new File(Environment.getExternalStorageDirectory(), relativePath + mFileName));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastManager.show(getContext(), R.string.toast_save_fail);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The temporary decrypted copy is removed whether the copy succeeded or failed.
                tempFile.delete();
            }
        }
    }

}
