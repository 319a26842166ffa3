/*
 * Holds typed references to the views of the activity_login layout. These are a ConstraintLayout
 * root, image views, buttons, two edit texts and a nested FrameLoadingBinding for the
 * frame_loading view. inflate builds the layout and passes its root to bind, and bind can also be
 * called directly on a view that already exists. bind looks up every child by id in a fixed order
 * and hands them to the private constructor, so an instance only exists once all of them were
 * found. The first lookup that fails ends the search and raises a NullPointerException naming that
 * view's resource.
 */
package com.bradetro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradetro.android.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to ConstraintLayout, so a layout with any
   * other root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnLoginGuest;

  @NonNull
  public final AppCompatTextView forgetBT;

  /**
   * A binding, not a view: the frame_loading view itself is reached through
   * frameLoading.getRoot().
   */
  @NonNull
  public final FrameLoadingBinding frameLoading;

  @NonNull
  public final AppCompatImageView logoIV;

  @NonNull
  public final AppCompatEditText passwordET;

  @NonNull
  public final MaterialButton signUpBT;

  @NonNull
  public final AppCompatEditText usernameET;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView, @NonNull MaterialButton btnLogin,
      @NonNull MaterialButton btnLoginGuest, @NonNull AppCompatTextView forgetBT,
      @NonNull FrameLoadingBinding frameLoading, @NonNull AppCompatImageView logoIV,
      @NonNull AppCompatEditText passwordET, @NonNull MaterialButton signUpBT,
      @NonNull AppCompatEditText usernameET) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.btnLogin = btnLogin;
    this.btnLoginGuest = btnLoginGuest;
    this.forgetBT = forgetBT;
    this.frameLoading = frameLoading;
    this.logoIV = logoIV;
    this.passwordET = passwordET;
    this.signUpBT = signUpBT;
    this.usernameET = usernameET;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached in every case and attaches by hand afterwards, so both paths end in the
    // same bind call. attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    // The block ends in a return, so control only leaves it through a break. After a break, id
    // holds the first missing view's id in lookup order.
    missingId: {
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnLoginGuest;
      MaterialButton btnLoginGuest = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginGuest == null) {
        break missingId;
      }

      id = R.id.forgetBT;
      AppCompatTextView forgetBT = ViewBindings.findChildViewById(rootView, id);
      if (forgetBT == null) {
        break missingId;
      }

      id = R.id.frame_loading;
      View frame_loading = ViewBindings.findChildViewById(rootView, id);
      if (frame_loading == null) {
        break missingId;
      }
      // FrameLoadingBinding.bind casts the found view to RelativeLayout, so the included layout's
      // root must be one.
      FrameLoadingBinding binding_frameLoading = FrameLoadingBinding.bind(frame_loading);

      id = R.id.logoIV;
      AppCompatImageView logoIV = ViewBindings.findChildViewById(rootView, id);
      if (logoIV == null) {
        break missingId;
      }

      id = R.id.passwordET;
      AppCompatEditText passwordET = ViewBindings.findChildViewById(rootView, id);
      if (passwordET == null) {
        break missingId;
      }

      id = R.id.signUpBT;
      MaterialButton signUpBT = ViewBindings.findChildViewById(rootView, id);
      if (signUpBT == null) {
        break missingId;
      }

      id = R.id.usernameET;
      AppCompatEditText usernameET = ViewBindings.findChildViewById(rootView, id);
      if (usernameET == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ConstraintLayout) rootView, appCompatImageView, btnLogin,
          btnLoginGuest, forgetBT, binding_frameLoading, logoIV, passwordET, signUpBT, usernameET);
    }
    // Example: with btnLogin and signUpBT both absent, the break happens at btnLogin, so only
    // btnLogin's resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
