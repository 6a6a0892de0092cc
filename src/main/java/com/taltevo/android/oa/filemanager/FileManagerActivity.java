/*
 * Picks the file screen from two facts: the download permission extra and whether the file name
 * can be opened inline. It then shows a static page or adds one of three fragments, which all
 * receive the whole extras bundle.
 */
package com.taltevo.android.oa.filemanager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseActivity;
import com.taltevo.android.databinding.FragmentFilemanagerNotDownloadAndNotOpenBinding;
import com.taltevo.android.oa.filemanager.fragment.FileManagerCanDownloadAndCanOpenFragment;
import com.taltevo.android.oa.filemanager.fragment.FileManagerCanDownloadAndNotOpenFragment;
import com.taltevo.android.oa.filemanager.fragment.FileManagerNotDownloadAndCanOpenFragment;
import com.taltevo.android.oa.filemanager.utils.FileManagerUtil;

/**
 * Hosts the file-manager screen for one file, given by the extras download_permision, file_id,
 * catalog_id, file_name, file_icon_url, file_url, file_uri, file_size, file_create_time.
 */
public class FileManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FileManagerConstants.init(this); // before super: restored fragments read the paths
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filemanager);
        // Missing extras become an empty bundle, so download is false and file_name is null.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        boolean download = extras.getBoolean("download_permision");
        boolean inline = FileManagerUtil.canOpenInline(extras.getString("file_name"));
        // With neither download nor inline opening, the static page is inflated into the container
        // and no fragment is made. This also happens on every recreation.
        if (!download && !inline) {
            FragmentFilemanagerNotDownloadAndNotOpenBinding.inflate(getLayoutInflater(),
                    findViewById(R.id.fl_filemanager_fragment), true);
            return;
        }
        // Only on first creation; after recreation the fragment manager restores the fragment that
        // was there.
        if (savedInstanceState == null) {
            // No download gives NotDownloadAndCanOpen. Download plus inline gives
            // CanDownloadAndCanOpen. Download without inline gives CanDownloadAndNotOpen.
            Fragment fragment = !download ? new FileManagerNotDownloadAndCanOpenFragment()
                    : inline ? new FileManagerCanDownloadAndCanOpenFragment()
                    : new FileManagerCanDownloadAndNotOpenFragment();
            // The fragment receives every extra of the intent as its arguments.
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_filemanager_fragment, fragment).commit();
        }
    }
}
