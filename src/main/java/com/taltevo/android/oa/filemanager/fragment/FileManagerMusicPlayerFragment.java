/*
 * Plays one audio file, given by a path in the arguments, and shows an icon for it. onViewCreated
 * builds a MediaPlayer and prepares it asynchronously. onPrepared starts playback at once if the
 * fragment is at least STARTED; otherwise it sets mStartWhenShown so that onStart begins playback
 * later. onStop pauses the player, and onDestroyView stops and releases it, so the player lives
 * only as long as the view.
 */
package com.taltevo.android.oa.filemanager.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Lifecycle;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.imageloader.ZLImageLoader;
import com.taltevo.android.oa.filemanager.utils.FileManagerUtil;
import com.taltevo.android.utils.Utils;
import com.taltevo.android.utils.manager.ToastManager;

import java.io.IOException;

/**
 * 音频播放页面
 */
public class FileManagerMusicPlayerFragment extends BaseFragment implements MediaPlayer.OnPreparedListener{
    private AppCompatImageView mIvFileManagerIcon;
    private String mMusicPath;
    private MediaPlayer mMediaPlayer;
    private String mIconUrl;
    private boolean mStartWhenShown;

    /**
     * Only "path" is stored here; "file_icon_url", which onViewCreated also reads, is not set, so
     * mIconUrl is null for instances built this way.
     */
    public static FileManagerMusicPlayerFragment newInstance(String path){

        FileManagerMusicPlayerFragment musicPlayerFragment = new FileManagerMusicPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        musicPlayerFragment.setArguments(bundle);

        return musicPlayerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_filemanager_music_player, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvFileManagerIcon = findViewById(R.id.iv_filemanager_icon);

        Bundle bundle = getArguments();
        mMusicPath = bundle.getString("path");
        mIconUrl = bundle.getString("file_icon_url");

        if (Utils.isNullString(mIconUrl)){
            ZLImageLoader.get().load(mIconUrl).placeholder(FileManagerUtil.getAttachmentTypeImageResId(mMusicPath)).into(mIvFileManagerIcon);
        }else {
            ZLImageLoader.get().load(mIconUrl).placeholder(R.drawable.ic_file_other).into(mIvFileManagerIcon);
        }

        mMediaPlayer = new MediaPlayer();
        // If setDataSource throws, a toast is shown and preparation never starts, so onPrepared is
        // never called.
        try {
            mMediaPlayer.setDataSource(mMusicPath);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
            ToastManager.show(getContext(), R.string.load_error);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // release frees the player's native resources; after this the field is null until a new
        // view is created.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Preparation completes on its own schedule, so playback is held back while the fragment
        // is below STARTED and picked up by onStart.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            mp.start();
        } else {
            mStartWhenShown = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before starting, so a later onStart does not restart playback;
        // playback paused by onStop is not resumed here.
        if (mStartWhenShown) {
            mStartWhenShown = false;
            mMediaPlayer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMediaPlayer.isPlaying()){
            mMediaPlayer.pause();
        }
    }
}
