/*
 * Holds typed references to the views of the activity_account_sign_in layout, so callers can reach
 * each control without doing their own id lookups. Callers either inflate the layout through one
 * of the two inflate methods, which both end in bind, or pass an already inflated root to bind
 * directly. bind resolves every required id under the root in a fixed order. It stops at the first
 * id that is absent and throws with that id's resource name; otherwise it passes all found views
 * to the private constructor. The resulting object only stores these references and exposes the
 * root through getRoot.
 */
package com.taltevo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.SubmitButton;
import com.taltevo.android.user.account.widget.LinkCheckBox;

/**
 * Final with a private constructor, so instances come only from bind, and every field is final and
 * set once there.
 */
public final class ActivityAccountSignInBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; it stays private and is reached through
   * getRoot, unlike the child views, which are public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is filled from the view with the matching id in bind, and bind constructs
   * the object only after every lookup returned non-null, so none of these fields is null on a
   * binding.
   */
  @NonNull
  public final TextView btnAccountLogon;

  @NonNull
  public final SubmitButton btnSignIn;

  @NonNull
  public final Button btnVcodeTriggle;

  @NonNull
  public final TextView btnVerificationLogon;

  @NonNull
  public final CheckBox checkBoxProtocol;

  @NonNull
  public final CheckBox checkBoxRememberPassword;

  @NonNull
  public final ImageView dividerThirdMethod;

  @NonNull
  public final CleanableEditText etPassword;

  @NonNull
  public final CleanableEditText etPhone;

  @NonNull
  public final CleanableEditText etVcode;

  @NonNull
  public final LinearLayout functionsContainer;

  /**
   * Guidelines are required exactly like visible controls: if the layout drops one, bind throws.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivEditPhone;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final LinearLayout layoutButton;

  /**
   * Unlike the other fields, this holds a nested binding rather than a view: bind wraps the
   * included view with LayoutImageLogoBinding.bind, so the included layout's views are reached
   * through that object.
   */
  @NonNull
  public final LayoutImageLogoBinding layoutImageLogo;

  @NonNull
  public final LinearLayout layoutPasswordLogonButton;

  @NonNull
  public final LinearLayout layoutPasswordLogonInput;

  @NonNull
  public final LinearLayout layoutPhone;

  @NonNull
  public final LinearLayout layoutProtocol;

  @NonNull
  public final LinearLayout layoutRegionCode;

  @NonNull
  public final LinearLayout layoutVcode;

  @NonNull
  public final LinearLayout layoutVerificationLogonInput;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvHangout;

  @NonNull
  public final TextView tvLdap;

  @NonNull
  public final TextView tvPasswordForgetten;

  /**
   * Typed as LinkCheckBox, not TextView; the lookup result is assigned to this type, so a mismatch
   * with the layout surfaces as a ClassCastException inside bind.
   */
  @NonNull
  public final LinkCheckBox tvProtocol;

  @NonNull
  public final TextView tvRegionCode;

  @NonNull
  public final TextView tvRegist;

  @NonNull
  public final TextView tvVerificationLogonTip;

  @NonNull
  public final TextView tvWxLogon;

  /**
   * Only bind calls this, and its arguments must follow this exact order; many parameters share a
   * type such as TextView or LinearLayout, so swapping two of them would still compile but bind
   * the wrong views.
   */
  private ActivityAccountSignInBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAccountLogon, @NonNull SubmitButton btnSignIn,
      @NonNull Button btnVcodeTriggle, @NonNull TextView btnVerificationLogon,
      @NonNull CheckBox checkBoxProtocol, @NonNull CheckBox checkBoxRememberPassword,
      @NonNull ImageView dividerThirdMethod, @NonNull CleanableEditText etPassword,
      @NonNull CleanableEditText etPhone, @NonNull CleanableEditText etVcode,
      @NonNull LinearLayout functionsContainer, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineTop, @NonNull ImageView ivClose, @NonNull ImageView ivEditPhone,
      @NonNull ImageView ivPhone, @NonNull LinearLayout layoutButton,
      @NonNull LayoutImageLogoBinding layoutImageLogo,
      @NonNull LinearLayout layoutPasswordLogonButton,
      @NonNull LinearLayout layoutPasswordLogonInput, @NonNull LinearLayout layoutPhone,
      @NonNull LinearLayout layoutProtocol, @NonNull LinearLayout layoutRegionCode,
      @NonNull LinearLayout layoutVcode, @NonNull LinearLayout layoutVerificationLogonInput,
      @NonNull TextView tvCopyright, @NonNull TextView tvHangout, @NonNull TextView tvLdap,
      @NonNull TextView tvPasswordForgetten, @NonNull LinkCheckBox tvProtocol,
      @NonNull TextView tvRegionCode, @NonNull TextView tvRegist,
      @NonNull TextView tvVerificationLogonTip, @NonNull TextView tvWxLogon) {
    this.rootView = rootView;
    this.btnAccountLogon = btnAccountLogon;
    this.btnSignIn = btnSignIn;
    this.btnVcodeTriggle = btnVcodeTriggle;
    this.btnVerificationLogon = btnVerificationLogon;
    this.checkBoxProtocol = checkBoxProtocol;
    this.checkBoxRememberPassword = checkBoxRememberPassword;
    this.dividerThirdMethod = dividerThirdMethod;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.etVcode = etVcode;
    this.functionsContainer = functionsContainer;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.ivClose = ivClose;
    this.ivEditPhone = ivEditPhone;
    this.ivPhone = ivPhone;
    this.layoutButton = layoutButton;
    this.layoutImageLogo = layoutImageLogo;
    this.layoutPasswordLogonButton = layoutPasswordLogonButton;
    this.layoutPasswordLogonInput = layoutPasswordLogonInput;
    this.layoutPhone = layoutPhone;
    this.layoutProtocol = layoutProtocol;
    this.layoutRegionCode = layoutRegionCode;
    this.layoutVcode = layoutVcode;
    this.layoutVerificationLogonInput = layoutVerificationLogonInput;
    this.tvCopyright = tvCopyright;
    this.tvHangout = tvHangout;
    this.tvLdap = tvLdap;
    this.tvPasswordForgetten = tvPasswordForgetten;
    this.tvProtocol = tvProtocol;
    this.tvRegionCode = tvRegionCode;
    this.tvRegist = tvRegist;
    this.tvVerificationLogonTip = tvVerificationLogonTip;
    this.tvWxLogon = tvWxLogon;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the layout's own root
   * type without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is created without a parent, so it carries no
   * parent-derived layout params until it is added somewhere.
   */
  @NonNull
  public static ActivityAccountSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because, with true, LayoutInflater.inflate returns the parent
    // instead of the new root; the parent is still used to build the root's layout params, and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_account_sign_in, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // addView runs before bind, so a layout missing a required view is already attached to parent
    // when bind throws.
    return bind(root);
  }

  /**
   * Accepts any root inflated from this layout; rootView must be a ConstraintLayout, or the cast
   * at the end throws ClassCastException after all lookups have succeeded.
   */
  @NonNull
  public static ActivityAccountSignInBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so after a break it names exactly the lookup that
    // failed.
    int id;
    // The labeled block gives all failures one exit: each null result breaks out to the shared
    // throw below, while success leaves through the return at the end of the block.
    missingId: {
      id = R.id.btn_account_logon;
      // ViewBindings.findChildViewById looks up this id below rootView; a null result means the
      // inflated layout has no view with that id.
      TextView btnAccountLogon = ViewBindings.findChildViewById(rootView, id);
      if (btnAccountLogon == null) {
        break missingId;
      }

      id = R.id.btn_sign_in;
      SubmitButton btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.btn_vcode_triggle;
      Button btnVcodeTriggle = ViewBindings.findChildViewById(rootView, id);
      if (btnVcodeTriggle == null) {
        break missingId;
      }

      id = R.id.btn_verification_logon;
      TextView btnVerificationLogon = ViewBindings.findChildViewById(rootView, id);
      if (btnVerificationLogon == null) {
        break missingId;
      }

      id = R.id.check_box_protocol;
      CheckBox checkBoxProtocol = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxProtocol == null) {
        break missingId;
      }

      id = R.id.check_box_remember_password;
      CheckBox checkBoxRememberPassword = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxRememberPassword == null) {
        break missingId;
      }

      id = R.id.divider_third_method;
      ImageView dividerThirdMethod = ViewBindings.findChildViewById(rootView, id);
      if (dividerThirdMethod == null) {
        break missingId;
      }

      id = R.id.et_password;
      CleanableEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phone;
      CleanableEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      // For example, if et_vcode is absent, the checks through et_phone pass, id is set to
      // R.id.et_vcode, the lookup returns null, and control jumps past the return to the throw
      // with that id; the later ids are never looked up.
      id = R.id.et_vcode;
      CleanableEditText etVcode = ViewBindings.findChildViewById(rootView, id);
      if (etVcode == null) {
        break missingId;
      }

      id = R.id.functions_container;
      LinearLayout functionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (functionsContainer == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_edit_phone;
      ImageView ivEditPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivEditPhone == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      ImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.layout_button;
      LinearLayout layoutButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutButton == null) {
        break missingId;
      }

      id = R.id.layout_image_logo;
      // Fetched as a plain View because it is only handed to LayoutImageLogoBinding.bind; the null
      // check here covers only the included root itself.
      View layoutImageLogo = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageLogo == null) {
        break missingId;
      }
      // The nested binding is built partway through the sequence; if a later id is missing, it is
      // discarded along with the views found so far.
      LayoutImageLogoBinding binding_layoutImageLogo = LayoutImageLogoBinding.bind(layoutImageLogo);

      id = R.id.layout_password_logon_button;
      LinearLayout layoutPasswordLogonButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutPasswordLogonButton == null) {
        break missingId;
      }

      id = R.id.layout_password_logon_input;
      LinearLayout layoutPasswordLogonInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutPasswordLogonInput == null) {
        break missingId;
      }

      id = R.id.layout_phone;
      LinearLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      id = R.id.layout_protocol;
      LinearLayout layoutProtocol = ViewBindings.findChildViewById(rootView, id);
      if (layoutProtocol == null) {
        break missingId;
      }

      id = R.id.layout_region_code;
      LinearLayout layoutRegionCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegionCode == null) {
        break missingId;
      }

      id = R.id.layout_vcode;
      LinearLayout layoutVcode = ViewBindings.findChildViewById(rootView, id);
      if (layoutVcode == null) {
        break missingId;
      }

      id = R.id.layout_verification_logon_input;
      LinearLayout layoutVerificationLogonInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutVerificationLogonInput == null) {
        break missingId;
      }

      id = R.id.tv_copyright;
      TextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.tv_hangout;
      TextView tvHangout = ViewBindings.findChildViewById(rootView, id);
      if (tvHangout == null) {
        break missingId;
      }

      id = R.id.tv_ldap;
      TextView tvLdap = ViewBindings.findChildViewById(rootView, id);
      if (tvLdap == null) {
        break missingId;
      }

      id = R.id.tv_password_forgetten;
      TextView tvPasswordForgetten = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordForgetten == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      LinkCheckBox tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tv_region_code;
      TextView tvRegionCode = ViewBindings.findChildViewById(rootView, id);
      if (tvRegionCode == null) {
        break missingId;
      }

      id = R.id.tv_regist;
      TextView tvRegist = ViewBindings.findChildViewById(rootView, id);
      if (tvRegist == null) {
        break missingId;
      }

      id = R.id.tv_verification_logon_tip;
      TextView tvVerificationLogonTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVerificationLogonTip == null) {
        break missingId;
      }

      id = R.id.tv_wx_logon;
      TextView tvWxLogon = ViewBindings.findChildViewById(rootView, id);
      if (tvWxLogon == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the argument order here must line up with
      // the constructor's parameters.
      return new ActivityAccountSignInBinding((ConstraintLayout) rootView, btnAccountLogon,
          btnSignIn, btnVcodeTriggle, btnVerificationLogon, checkBoxProtocol,
          checkBoxRememberPassword, dividerThirdMethod, etPassword, etPhone, etVcode,
          functionsContainer, guidelineBottom, guidelineTop, ivClose, ivEditPhone, ivPhone,
          layoutButton, binding_layoutImageLogo, layoutPasswordLogonButton,
          layoutPasswordLogonInput, layoutPhone, layoutProtocol, layoutRegionCode, layoutVcode,
          layoutVerificationLogonInput, tvCopyright, tvHangout, tvLdap, tvPasswordForgetten,
          tvProtocol, tvRegionCode, tvRegist, tvVerificationLogonTip, tvWxLogon);
    }
    // getResourceName gives a "package:type/entry" name, e.g. "com.taltevo.android:id/et_phone",
    // which is easier to trace than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The first absent id aborts the whole bind, so no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
