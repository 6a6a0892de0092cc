/*
 * Binds the activity_filemanager_super_file layout: it requires one SuperFileView below a
 * FrameLayout root and exposes that root a second time as flContainer. inflate leads to bind,
 * which either returns the binding or throws with the name of the missing id.
 */
package com.taltevo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltevo.android.R;
import com.taltevo.android.oa.filemanager.widget.SuperFileView;

public final class ActivityFilemanagerSuperFileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SuperFileView filemanagerSfvSuperfileview;

  @NonNull
  public final FrameLayout flContainer;

  private ActivityFilemanagerSuperFileBinding(@NonNull FrameLayout rootView,
      @NonNull SuperFileView filemanagerSfvSuperfileview, @NonNull FrameLayout flContainer) {
    this.rootView = rootView;
    this.filemanagerSfvSuperfileview = filemanagerSfvSuperfileview;
    this.flContainer = flContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilemanagerSuperFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilemanagerSuperFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new root rather than parent; attaching
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_filemanager_super_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilemanagerSuperFileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filemanager_sfv_superfileview;
      SuperFileView filemanagerSfvSuperfileview = ViewBindings.findChildViewById(rootView, id);
      if (filemanagerSfvSuperfileview == null) {
        break missingId;
      }

      // There is no lookup here: flContainer is the root itself, so flContainer and getRoot()
      // return the same FrameLayout, and this step can fail only through the cast.
      FrameLayout flContainer = (FrameLayout) rootView;

      return new ActivityFilemanagerSuperFileBinding((FrameLayout) rootView,
          filemanagerSfvSuperfileview, flContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only one break exists, so id can only be R.id.filemanager_sfv_superfileview here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
