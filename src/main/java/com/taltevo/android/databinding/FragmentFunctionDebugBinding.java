/*
 * Holds typed references to the twelve buttons of the fragment_function_debug layout, whose root
 * is a ScrollView. Callers use inflate to inflate the layout and delegate to bind, or call bind
 * directly on an existing root. bind looks up each button ID in a fixed order inside a labeled
 * block. The first missing ID breaks out to a NullPointerException naming that resource, so a
 * binding exists only when all twelve buttons were found.
 */
package com.taltevo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltevo.android.R;

public final class FragmentFunctionDebugBinding implements ViewBinding {
  /**
   * The root is a ScrollView, but bind casts to it only after all twelve buttons are found.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every button field is typed as plain Button. The view under the matching ID must be a Button
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button btnAccesscontrolManagement;

  @NonNull
  public final Button btnAndroid13;

  @NonNull
  public final Button btnCamera;

  @NonNull
  public final Button btnClub;

  @NonNull
  public final Button btnForm2;

  @NonNull
  public final Button btnI18n;

  @NonNull
  public final Button btnMap;

  @NonNull
  public final Button btnMapV2;

  @NonNull
  public final Button btnOaDemo;

  @NonNull
  public final Button btnPushAndMessage;

  @NonNull
  public final Button btnTask;

  @NonNull
  public final Button btnWaterMark;

  /**
   * Private: bind is the only caller, and it passes only non-null, already-checked views.
   */
  private FragmentFunctionDebugBinding(@NonNull ScrollView rootView,
      @NonNull Button btnAccesscontrolManagement, @NonNull Button btnAndroid13,
      @NonNull Button btnCamera, @NonNull Button btnClub, @NonNull Button btnForm2,
      @NonNull Button btnI18n, @NonNull Button btnMap, @NonNull Button btnMapV2,
      @NonNull Button btnOaDemo, @NonNull Button btnPushAndMessage, @NonNull Button btnTask,
      @NonNull Button btnWaterMark) {
    this.rootView = rootView;
    this.btnAccesscontrolManagement = btnAccesscontrolManagement;
    this.btnAndroid13 = btnAndroid13;
    this.btnCamera = btnCamera;
    this.btnClub = btnClub;
    this.btnForm2 = btnForm2;
    this.btnI18n = btnI18n;
    this.btnMap = btnMap;
    this.btnMapV2 = btnMapV2;
    this.btnOaDemo = btnOaDemo;
    this.btnPushAndMessage = btnPushAndMessage;
    this.btnTask = btnTask;
    this.btnWaterMark = btnWaterMark;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFunctionDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no parent-specific layout params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFunctionDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; passing false keeps the return value the
    // inflated root instead of parent.
    View root = inflater.inflate(R.layout.fragment_function_debug, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if btn_map_v2 is missing, the seven lookups before it succeed, the break skips the
   * rest, and the message names btn_map_v2. btn_oa_demo, btn_push_and_message, btn_task and
   * btn_water_mark are never checked.
   */
  @NonNull
  public static FragmentFunctionDebugBinding bind(@NonNull View rootView) {
    int id;
    // Any break jumps straight to the exception code after this block, so the return inside runs
    // only when no lookup returned null.
    missingId: {
      id = R.id.btn_accesscontrol_management;
      // The result type is inferred from the variable, so a non-Button view under this ID throws
      // ClassCastException rather than being reported as missing.
      Button btnAccesscontrolManagement = ViewBindings.findChildViewById(rootView, id);
      if (btnAccesscontrolManagement == null) {
        break missingId;
      }

      id = R.id.btn_android_13;
      Button btnAndroid13 = ViewBindings.findChildViewById(rootView, id);
      if (btnAndroid13 == null) {
        break missingId;
      }

      id = R.id.btn_camera;
      Button btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_club;
      Button btnClub = ViewBindings.findChildViewById(rootView, id);
      if (btnClub == null) {
        break missingId;
      }

      id = R.id.btn_form2;
      Button btnForm2 = ViewBindings.findChildViewById(rootView, id);
      if (btnForm2 == null) {
        break missingId;
      }

      id = R.id.btn_i18n;
      Button btnI18n = ViewBindings.findChildViewById(rootView, id);
      if (btnI18n == null) {
        break missingId;
      }

      id = R.id.btn_map;
      Button btnMap = ViewBindings.findChildViewById(rootView, id);
      if (btnMap == null) {
        break missingId;
      }

      id = R.id.btn_map_v2;
      Button btnMapV2 = ViewBindings.findChildViewById(rootView, id);
      if (btnMapV2 == null) {
        break missingId;
      }

      id = R.id.btn_oa_demo;
      Button btnOaDemo = ViewBindings.findChildViewById(rootView, id);
      if (btnOaDemo == null) {
        break missingId;
      }

      id = R.id.btn_push_and_message;
      Button btnPushAndMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnPushAndMessage == null) {
        break missingId;
      }

      id = R.id.btn_task;
      Button btnTask = ViewBindings.findChildViewById(rootView, id);
      if (btnTask == null) {
        break missingId;
      }

      id = R.id.btn_water_mark;
      Button btnWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (btnWaterMark == null) {
        break missingId;
      }

      // The ScrollView cast comes last, so a root of another type fails with ClassCastException,
      // and only after all IDs were found.
      return new FragmentFunctionDebugBinding((ScrollView) rootView, btnAccesscontrolManagement,
          btnAndroid13, btnCamera, btnClub, btnForm2, btnI18n, btnMap, btnMapV2, btnOaDemo,
          btnPushAndMessage, btnTask, btnWaterMark);
    }
    // id holds the ID of the lookup that broke out. getResourceName expands it to
    // package:type/entry form, or throws Resources.NotFoundException if the ID is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
