/*
 * Holds typed references to the views of the fragment_filemanager_can_download_and_not_open
 * layout, so callers reach them through fields instead of repeated ID lookups. Callers get an
 * instance from inflate, which inflates the layout and hands its root to bind, or from bind on a
 * root that is already inflated. bind looks up fourteen child views by ID in a fixed order and
 * passes them to the private constructor only if all are found. The first missing ID ends the
 * process with a NullPointerException that names that resource. The fields are final, so a binding
 * stays tied to the one view tree it was built from.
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
import com.google.android.material.button.MaterialButton;

/**
 * Implements ViewBinding so code written against that interface can get the root through getRoot.
 * The constructor is private and only bind calls it, after every lookup has succeeded, so every
 * public field is non-null once an instance exists.
 */
public final class FragmentFilemanagerCanDownloadAndNotOpenBinding implements ViewBinding {
  /**
   * The root view that bind receives, cast to FrameLayout when bind constructs the binding.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivFilemanagerIcon;

  @NonNull
  public final LinearLayout linearFilemanagerContent;

  @NonNull
  public final LinearLayout linearFilemanagerDownload;

  @NonNull
  public final LinearLayout linearFilemanagerFailure;

  @NonNull
  public final LinearLayout linearFilemanagerLoading;

  @NonNull
  public final ProgressBar pbFilemanagerLoadingProgress;

  @NonNull
  public final TextView tvFilemanagerDownloadHint;

  /**
   * This field, tvFilemanagerFailureRetry and tvFilemanagerSave are declared as MaterialButton, so
   * the layout must put a compatible view under each of their IDs for bind to succeed.
   */
  @NonNull
  public final MaterialButton tvFilemanagerDownloadOpen;

  @NonNull
  public final TextView tvFilemanagerFailureHint;

  @NonNull
  public final MaterialButton tvFilemanagerFailureRetry;

  @NonNull
  public final TextView tvFilemanagerLoadingHint;

  @NonNull
  public final TextView tvFilemanagerName;

  @NonNull
  public final MaterialButton tvFilemanagerSave;

  @NonNull
  public final TextView tvFilemanagerSize;

  /**
   * Stores the references without checking them; it relies on bind having already turned every
   * missing view into an exception.
   */
  private FragmentFilemanagerCanDownloadAndNotOpenBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivFilemanagerIcon,
      @NonNull LinearLayout linearFilemanagerContent,
      @NonNull LinearLayout linearFilemanagerDownload,
      @NonNull LinearLayout linearFilemanagerFailure,
      @NonNull LinearLayout linearFilemanagerLoading,
      @NonNull ProgressBar pbFilemanagerLoadingProgress, @NonNull TextView tvFilemanagerDownloadHint,
      @NonNull MaterialButton tvFilemanagerDownloadOpen,
      @NonNull TextView tvFilemanagerFailureHint,
      @NonNull MaterialButton tvFilemanagerFailureRetry,
      @NonNull TextView tvFilemanagerLoadingHint, @NonNull TextView tvFilemanagerName,
      @NonNull MaterialButton tvFilemanagerSave, @NonNull TextView tvFilemanagerSize) {
    this.rootView = rootView;
    this.ivFilemanagerIcon = ivFilemanagerIcon;
    this.linearFilemanagerContent = linearFilemanagerContent;
    this.linearFilemanagerDownload = linearFilemanagerDownload;
    this.linearFilemanagerFailure = linearFilemanagerFailure;
    this.linearFilemanagerLoading = linearFilemanagerLoading;
    this.pbFilemanagerLoadingProgress = pbFilemanagerLoadingProgress;
    this.tvFilemanagerDownloadHint = tvFilemanagerDownloadHint;
    this.tvFilemanagerDownloadOpen = tvFilemanagerDownloadOpen;
    this.tvFilemanagerFailureHint = tvFilemanagerFailureHint;
    this.tvFilemanagerFailureRetry = tvFilemanagerFailureRetry;
    this.tvFilemanagerLoadingHint = tvFilemanagerLoadingHint;
    this.tvFilemanagerName = tvFilemanagerName;
    this.tvFilemanagerSave = tvFilemanagerSave;
    this.tvFilemanagerSize = tvFilemanagerSize;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilemanagerCanDownloadAndNotOpenBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes get no parent-specific params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilemanagerCanDownloadAndNotOpenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view. Adding it separately below means bind always receives the inflated
    // root and not parent, which is what inflate returns when attachToRoot is true.
    View root = inflater.inflate(R.layout.fragment_filemanager_can_download_and_not_open, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if tv_filemanager_name is absent, the eleven lookups before it succeed, the break
   * skips the rest, and the message names tv_filemanager_name; tv_filemanager_save and
   * tv_filemanager_size are never looked up.
   */
  @NonNull
  public static FragmentFilemanagerCanDownloadAndNotOpenBinding bind(@NonNull View rootView) {
    int id;
    // A break from inside this labeled block jumps past the return to the exception code, so
    // reaching the return means all fourteen views were found.
    missingId: {
      id = R.id.iv_filemanager_icon;
      // findChildViewById returns null when no view under rootView has the ID. Its result type is
      // inferred from the variable, so a view of an incompatible class throws ClassCastException
      // here instead of taking the null path.
      AppCompatImageView ivFilemanagerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFilemanagerIcon == null) {
        break missingId;
      }

      id = R.id.linear_filemanager_content;
      LinearLayout linearFilemanagerContent = ViewBindings.findChildViewById(rootView, id);
      if (linearFilemanagerContent == null) {
        break missingId;
      }

      id = R.id.linear_filemanager_download;
      LinearLayout linearFilemanagerDownload = ViewBindings.findChildViewById(rootView, id);
      if (linearFilemanagerDownload == null) {
        break missingId;
      }

      id = R.id.linear_filemanager_failure;
      LinearLayout linearFilemanagerFailure = ViewBindings.findChildViewById(rootView, id);
      if (linearFilemanagerFailure == null) {
        break missingId;
      }

      id = R.id.linear_filemanager_loading;
      LinearLayout linearFilemanagerLoading = ViewBindings.findChildViewById(rootView, id);
      if (linearFilemanagerLoading == null) {
        break missingId;
      }

      id = R.id.pb_filemanager_loading_progress;
      ProgressBar pbFilemanagerLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbFilemanagerLoadingProgress == null) {
        break missingId;
      }

      id = R.id.tv_filemanager_download_hint;
      TextView tvFilemanagerDownloadHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFilemanagerDownloadHint == null) {
        break missingId;
      }

      id = R.id.tv_filemanager_download_open;
      MaterialButton tvFilemanagerDownloadOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvFilemanagerDownloadOpen == null) {
        break missingId;
      }

      id = R.id.tv_filemanager_failure_hint;
      TextView tvFilemanagerFailureHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFilemanagerFailureHint == null) {
        break missingId;
      }

      id = R.id.tv_filemanager_failure_retry;
      MaterialButton tvFilemanagerFailureRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvFilemanagerFailureRetry == null) {
        break missingId;
      }

      id = R.id.tv_filemanager_loading_hint;
      TextView tvFilemanagerLoadingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFilemanagerLoadingHint == null) {
        break missingId;
      }

      id = R.id.tv_filemanager_name;
      TextView tvFilemanagerName = ViewBindings.findChildViewById(rootView, id);
      if (tvFilemanagerName == null) {
        break missingId;
      }

      id = R.id.tv_filemanager_save;
      MaterialButton tvFilemanagerSave = ViewBindings.findChildViewById(rootView, id);
      if (tvFilemanagerSave == null) {
        break missingId;
      }

      id = R.id.tv_filemanager_size;
      TextView tvFilemanagerSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFilemanagerSize == null) {
        break missingId;
      }

      // The FrameLayout cast runs only here, after every lookup. A root of another type therefore
      // fails with ClassCastException, and only when all IDs are present.
      return new FragmentFilemanagerCanDownloadAndNotOpenBinding((FrameLayout) rootView,
          ivFilemanagerIcon, linearFilemanagerContent, linearFilemanagerDownload,
          linearFilemanagerFailure, linearFilemanagerLoading, pbFilemanagerLoadingProgress,
          tvFilemanagerDownloadHint, tvFilemanagerDownloadOpen, tvFilemanagerFailureHint,
          tvFilemanagerFailureRetry, tvFilemanagerLoadingHint, tvFilemanagerName,
          tvFilemanagerSave, tvFilemanagerSize);
    }
    // id still holds the ID whose lookup failed, and getResourceName expands it to the
    // package:type/entry form for the message. getResourceName throws Resources.NotFoundException
    // itself if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull promise on bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
