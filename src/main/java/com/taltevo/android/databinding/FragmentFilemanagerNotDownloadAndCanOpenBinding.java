/*
 * Binds the fragment_filemanager_not_download_and_can_open layout, whose root is a FrameLayout.
 * That root is exposed both through getRoot and through frameFilemanagerContainer, and six
 * descendants are exposed through final fields. inflate inflates the layout and delegates to bind.
 * bind casts the root first, then looks up the six IDs in order. A missing ID raises a
 * NullPointerException naming it, and no binding is created.
 */
package com.taltevo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltevo.android.R;

public final class FragmentFilemanagerNotDownloadAndCanOpenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView: bind takes it from the root itself, not from an ID lookup.
   */
  @NonNull
  public final FrameLayout frameFilemanagerContainer;

  @NonNull
  public final FrameLayout frameFilemanagerContent;

  @NonNull
  public final FrameLayout frameFilemanagerToOpen;

  @NonNull
  public final AppCompatImageView ivFilemanagerIcon;

  @NonNull
  public final LinearLayout linearFilemanagerPreview;

  @NonNull
  public final ProgressBar pbFilemanagerProgress;

  @NonNull
  public final TextView tvFilemanagerHint;

  private FragmentFilemanagerNotDownloadAndCanOpenBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameFilemanagerContainer,
      @NonNull FrameLayout frameFilemanagerContent, @NonNull FrameLayout frameFilemanagerToOpen,
      @NonNull AppCompatImageView ivFilemanagerIcon,
      @NonNull LinearLayout linearFilemanagerPreview,
      @NonNull ProgressBar pbFilemanagerProgress, @NonNull TextView tvFilemanagerHint) {
    this.rootView = rootView;
    this.frameFilemanagerContainer = frameFilemanagerContainer;
    this.frameFilemanagerContent = frameFilemanagerContent;
    this.frameFilemanagerToOpen = frameFilemanagerToOpen;
    this.ivFilemanagerIcon = ivFilemanagerIcon;
    this.linearFilemanagerPreview = linearFilemanagerPreview;
    this.pbFilemanagerProgress = pbFilemanagerProgress;
    this.tvFilemanagerHint = tvFilemanagerHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilemanagerNotDownloadAndCanOpenBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilemanagerNotDownloadAndCanOpenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The inflated root, not parent, is what reaches
    // bind; attachment happens through addView.
    View root = inflater.inflate(R.layout.fragment_filemanager_not_download_and_can_open, parent, false);
    // If attachToParent is true with a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if linear_filemanager_preview is missing, the three lookups before it succeed and the
   * message names it; pb_filemanager_progress and tv_filemanager_hint are not checked.
   */
  @NonNull
  public static FragmentFilemanagerNotDownloadAndCanOpenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException even when every ID exists.
      FrameLayout frameFilemanagerContainer = (FrameLayout) rootView;

      // Each null result breaks out of the block with id still set to that ID, so the first
      // missing view is the one reported.
      id = R.id.frame_filemanager_content;
      FrameLayout frameFilemanagerContent = ViewBindings.findChildViewById(rootView, id);
      if (frameFilemanagerContent == null) {
        break missingId;
      }

      id = R.id.frame_filemanager_to_open;
      FrameLayout frameFilemanagerToOpen = ViewBindings.findChildViewById(rootView, id);
      if (frameFilemanagerToOpen == null) {
        break missingId;
      }

      id = R.id.iv_filemanager_icon;
      AppCompatImageView ivFilemanagerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFilemanagerIcon == null) {
        break missingId;
      }

      id = R.id.linear_filemanager_preview;
      LinearLayout linearFilemanagerPreview = ViewBindings.findChildViewById(rootView, id);
      if (linearFilemanagerPreview == null) {
        break missingId;
      }

      id = R.id.pb_filemanager_progress;
      ProgressBar pbFilemanagerProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbFilemanagerProgress == null) {
        break missingId;
      }

      id = R.id.tv_filemanager_hint;
      TextView tvFilemanagerHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFilemanagerHint == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as frameFilemanagerContainer, so getRoot() and
      // that field return the same view.
      return new FragmentFilemanagerNotDownloadAndCanOpenBinding((FrameLayout) rootView,
          frameFilemanagerContainer, frameFilemanagerContent, frameFilemanagerToOpen,
          ivFilemanagerIcon, linearFilemanagerPreview, pbFilemanagerProgress, tvFilemanagerHint);
    }
    // Reached only through a break; id is resolved to its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
