/*
 * Binds the fragment_filemanager_can_download_and_can_open layout to typed fields for its required
 * child views, with its FrameLayout root also exposed as frameFilemanagerContainer. Both inflate
 * methods end in bind. bind first takes the root as the container, then looks up each child id in
 * turn and throws for the first one that is absent, so a binding exists only when the whole set
 * was found. The class holds these references and keeps no other state.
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

public final class FragmentFilemanagerCanDownloadAndCanOpenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, so changes made through it, such as visibility or added children,
   * also apply to what getRoot() returns.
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

  /**
   * Two arguments receive the same root object; several parameters share the FrameLayout type, so
   * swapping them in bind would compile but bind the wrong frames.
   */
  private FragmentFilemanagerCanDownloadAndCanOpenBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameFilemanagerContainer,
      @NonNull FrameLayout frameFilemanagerContent, @NonNull FrameLayout frameFilemanagerToOpen,
      @NonNull AppCompatImageView ivFilemanagerIcon,
      @NonNull LinearLayout linearFilemanagerPreview, @NonNull ProgressBar pbFilemanagerProgress,
      @NonNull TextView tvFilemanagerHint) {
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
  public static FragmentFilemanagerCanDownloadAndCanOpenBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilemanagerCanDownloadAndCanOpenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent while still returning the root itself; if attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.fragment_filemanager_can_download_and_can_open, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilemanagerCanDownloadAndCanOpenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root by a cast rather than a lookup, so it needs no id check and comes
      // before id is first set; id is read only after a break, by which point a lookup has
      // assigned it.
      FrameLayout frameFilemanagerContainer = (FrameLayout) rootView;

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
      // For example, if pb_filemanager_progress is missing, the four lookups before it succeed, id
      // becomes R.id.pb_filemanager_progress, the chain breaks here, and tv_filemanager_hint is
      // never looked up.
      ProgressBar pbFilemanagerProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbFilemanagerProgress == null) {
        break missingId;
      }

      id = R.id.tv_filemanager_hint;
      TextView tvFilemanagerHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFilemanagerHint == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field; both casts act on the same object,
      // so a root that is not a FrameLayout has already failed at the first cast.
      return new FragmentFilemanagerCanDownloadAndCanOpenBinding((FrameLayout) rootView,
          frameFilemanagerContainer, frameFilemanagerContent, frameFilemanagerToOpen,
          ivFilemanagerIcon, linearFilemanagerPreview, pbFilemanagerProgress, tvFilemanagerHint);
    }
    // Reached only through a break, so id holds the view that was not found. The message then
    // reads, for example, "Missing required view with ID:
    // com.taltevo.android:id/pb_filemanager_progress".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
