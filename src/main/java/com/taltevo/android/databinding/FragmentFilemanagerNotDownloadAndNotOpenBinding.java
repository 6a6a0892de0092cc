/*
 * Wraps the root of the fragment_filemanager_not_download_and_not_open layout. bind looks up no
 * child views, so getRoot is the only view this binding exposes. inflate inflates the layout, adds
 * it to parent only when asked, and passes the root to bind, which checks it for null and casts it
 * to FrameLayout.
 */
package com.taltevo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltevo.android.R;

public final class FragmentFilemanagerNotDownloadAndNotOpenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentFilemanagerNotDownloadAndNotOpenBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilemanagerNotDownloadAndNotOpenBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilemanagerNotDownloadAndNotOpenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; when attachToParent is true the view is added below, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_filemanager_not_download_and_not_open, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilemanagerNotDownloadAndNotOpenBinding bind(@NonNull View rootView) {
    // There are no child lookups, so this check is the only validation. Casting null succeeds in
    // Java, so without this check a null root would be stored silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentFilemanagerNotDownloadAndNotOpenBinding((FrameLayout) rootView);
  }
}
