/*
 * View binding for the logo layout. inflate builds the view tree, and bind finds the required
 * img_logo child and wraps the FrameLayout root with it. A missing child fails at once instead of
 * leaving a null field.
 */
package com.taltevo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltevo.android.R;

/** Binding for layout_image_logo: a FrameLayout root holding the logo image. */
public final class LayoutImageLogoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgLogo;

  private LayoutImageLogoBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgLogo) {
    this.rootView = rootView;
    this.imgLogo = imgLogo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching and adds the view afterwards. attachToParent true with a
    // null parent therefore throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_image_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageLogoBinding bind(@NonNull View rootView) {
    int id = R.id.img_logo;
    // Searches only the root's direct children for img_logo.
    ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
    if (imgLogo == null) {
      // The message names the missing id by its resource name, for example ".../img_logo".
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws a ClassCastException if the root is not a FrameLayout.
    return new LayoutImageLogoBinding((FrameLayout) rootView, imgLogo);
  }
}
