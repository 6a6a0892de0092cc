/*
 * Shows one file by decrypting its encrypted cached copy into a temporary file and handing that
 * file to a viewer. onViewCreated finds the cache file by the MD5 key of the URI argument, submits
 * the XOR pass to the shared pool and passes the job's Future to show. show plays audio in a child
 * player fragment and gives every other type to the document view. The temporary file is deleted
 * in onDestroy.
 */
package com.taltevo.android.oa.filemanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.databinding.ActivityFilemanagerSuperFileBinding;
import com.taltevo.android.oa.filemanager.FileManagerConstants;
import com.taltevo.android.oa.filemanager.utils.FileManagerUtil;
import com.taltevo.android.oa.filemanager.utils.XorCryptUtli;
import com.taltevo.android.utils.manager.ToastManager;
import com.taltevo.android.utils.manager.ZlFileManager;

import java.io.File;
import java.util.concurrent.Future;

/** Previews the cached (encrypted) copy of the file named in the arguments. */
public class FileManagerOpenFileFragment extends BaseFragment {
    private ActivityFilemanagerSuperFileBinding mBinding;
    private File mTempFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = ActivityFilemanagerSuperFileBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        // getName keeps only the last path segment, so "docs/a.pdf" becomes "a.pdf"; a missing
        // argument becomes the text "null" through String.valueOf.
        String name = new File(String.valueOf(args.getString("file_name"))).getName();
        File cache = new File(FileManagerConstants.FILE_MANAGER_EXTERNAL_STORAGE_DIRECTORY_CACHE_PATH,
                FileManagerUtil.getKeyByUri(args.getString("file_uri")));
        File temp = ZlFileManager.getTempFile(getContext(), "preview_" + name);
        // Without a temporary file nothing is decrypted and the view stays empty.
        if (temp == null) {
            return;
        }
        mTempFile = temp;
        FileManagerConstants.FILE_MANAGER_THREAD_POOL.submit(jc -> XorCryptUtli.decrypt(cache, temp),
                future -> show(name, args.getString("file_icon_url"), decrypted(future)), true);
    }

    /**
     * Any failure of the job, including an exception thrown inside it, counts as not decrypted.
     */
    private static boolean decrypted(Future<Boolean> future) {
        try {
            return future.get();
        } catch (Exception e) {
            return false;
        }
    }

    private void show(String name, String iconUrl, boolean decrypted) {
        // The job can finish after the view is gone; mBinding is cleared in onDestroyView, so this
        // returns before touching views.
        if (mBinding == null || isFinishing()) {
            return;
        }
        if (!decrypted) {
            ToastManager.show(getContext(), R.string.load_error);
            return;
        }
        if (FileManagerUtil.isAudio(name)) {
            FileManagerMusicPlayerFragment player = FileManagerMusicPlayerFragment.newInstance(mTempFile.getPath());
            // requireArguments throws unless newInstance set a Bundle; the icon URL is added to it
            // before the commit so the player can read it.
            player.requireArguments().putString("file_icon_url", iconUrl);
            mBinding.filemanagerSfvSuperfileview.setVisibility(View.GONE);
            // commitAllowingStateLoss does not throw when the result arrives after the state has
            // been saved.
            getChildFragmentManager().beginTransaction().replace(mBinding.flContainer.getId(), player)
                    .commitAllowingStateLoss();
        } else {
            mBinding.filemanagerSfvSuperfileview.displayFile(mTempFile, name);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTempFile != null) {
            mTempFile.delete();
        }
    }
}
