/*
 * Holds typed references to the views of the activity_main layout: a ConstraintLayout root and
 * eighteen direct children. Among them are image views, a text view, two LinearLayoutCompat
 * containers, a MaterialButton and a RelativeLayout. inflate builds the layout and forwards its
 * root to bind, or bind is called on a view that already exists. bind looks up each child by id,
 * in the same order as the fields, and calls the private constructor only after every lookup
 * returned a view. The first failed lookup stops the sequence and is reported as a
 * NullPointerException carrying that view's resource name; no nested binding is built here.
 */
package com.bradetro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradetro.android.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to ConstraintLayout, so activity_main must have
   * that root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain TextView, so any TextView subclass under the accountState id passes the typed lookup
   * in bind.
   */
  @NonNull
  public final TextView accountState;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final LinearLayoutCompat bottomIcon;

  @NonNull
  public final AppCompatImageView btnBaleLink;

  @NonNull
  public final AppCompatImageView btnLogout;

  @NonNull
  public final AppCompatImageView btnNotify;

  @NonNull
  public final AppCompatImageView btnSupportLink;

  @NonNull
  public final AppCompatImageView btnVirastiLink;

  @NonNull
  public final AppCompatImageView btnWebsiteLink;

  @NonNull
  public final AppCompatImageView ellipse1IV;

  @NonNull
  public final MaterialButton freeDnsBT;

  /**
   * imgAnimation1 and imgAnimation2 are typed as plain ImageView, while the other image fields
   * require AppCompatImageView.
   */
  @NonNull
  public final ImageView imgAnimation1;

  @NonNull
  public final ImageView imgAnimation2;

  @NonNull
  public final AppCompatImageView imgBadge;

  @NonNull
  public final AppCompatImageView imgPower;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final AppCompatImageView logoIV;

  /**
   * Typed as a RelativeLayout, not a button. The view with id premiumDnsBT must be a
   * RelativeLayout or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout premiumDnsBT;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull TextView accountState,
      @NonNull AppCompatImageView appCompatImageView, @NonNull LinearLayoutCompat bottomIcon,
      @NonNull AppCompatImageView btnBaleLink, @NonNull AppCompatImageView btnLogout,
      @NonNull AppCompatImageView btnNotify, @NonNull AppCompatImageView btnSupportLink,
      @NonNull AppCompatImageView btnVirastiLink, @NonNull AppCompatImageView btnWebsiteLink,
      @NonNull AppCompatImageView ellipse1IV, @NonNull MaterialButton freeDnsBT,
      @NonNull ImageView imgAnimation1, @NonNull ImageView imgAnimation2,
      @NonNull AppCompatImageView imgBadge, @NonNull AppCompatImageView imgPower,
      @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull AppCompatImageView logoIV,
      @NonNull RelativeLayout premiumDnsBT) {
    this.rootView = rootView;
    this.accountState = accountState;
    this.appCompatImageView = appCompatImageView;
    this.bottomIcon = bottomIcon;
    this.btnBaleLink = btnBaleLink;
    this.btnLogout = btnLogout;
    this.btnNotify = btnNotify;
    this.btnSupportLink = btnSupportLink;
    this.btnVirastiLink = btnVirastiLink;
    this.btnWebsiteLink = btnWebsiteLink;
    this.ellipse1IV = ellipse1IV;
    this.freeDnsBT = freeDnsBT;
    this.imgAnimation1 = imgAnimation1;
    this.imgAnimation2 = imgAnimation2;
    this.imgBadge = imgBadge;
    this.imgPower = imgPower;
    this.linearLayoutCompat = linearLayoutCompat;
    this.logoIV = logoIV;
    this.premiumDnsBT = premiumDnsBT;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is left detached and gets no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached and added afterwards, so both paths run the same bind.
    // attachToParent true requires parent to be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    // The block ends in a return, so control leaves it only through a break. After it, id names
    // the first view that was not found.
    missingId: {
      id = R.id.accountState;
      TextView accountState = ViewBindings.findChildViewById(rootView, id);
      if (accountState == null) {
        break missingId;
      }

      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.bottomIcon;
      LinearLayoutCompat bottomIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomIcon == null) {
        break missingId;
      }

      id = R.id.btnBaleLink;
      AppCompatImageView btnBaleLink = ViewBindings.findChildViewById(rootView, id);
      if (btnBaleLink == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      AppCompatImageView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnNotify;
      AppCompatImageView btnNotify = ViewBindings.findChildViewById(rootView, id);
      if (btnNotify == null) {
        break missingId;
      }

      id = R.id.btnSupportLink;
      AppCompatImageView btnSupportLink = ViewBindings.findChildViewById(rootView, id);
      if (btnSupportLink == null) {
        break missingId;
      }

      id = R.id.btnVirastiLink;
      AppCompatImageView btnVirastiLink = ViewBindings.findChildViewById(rootView, id);
      if (btnVirastiLink == null) {
        break missingId;
      }

      id = R.id.btnWebsiteLink;
      AppCompatImageView btnWebsiteLink = ViewBindings.findChildViewById(rootView, id);
      if (btnWebsiteLink == null) {
        break missingId;
      }

      id = R.id.ellipse1IV;
      AppCompatImageView ellipse1IV = ViewBindings.findChildViewById(rootView, id);
      if (ellipse1IV == null) {
        break missingId;
      }

      id = R.id.freeDnsBT;
      MaterialButton freeDnsBT = ViewBindings.findChildViewById(rootView, id);
      if (freeDnsBT == null) {
        break missingId;
      }

      id = R.id.imgAnimation1;
      ImageView imgAnimation1 = ViewBindings.findChildViewById(rootView, id);
      if (imgAnimation1 == null) {
        break missingId;
      }

      id = R.id.imgAnimation2;
      ImageView imgAnimation2 = ViewBindings.findChildViewById(rootView, id);
      if (imgAnimation2 == null) {
        break missingId;
      }

      id = R.id.imgBadge;
      AppCompatImageView imgBadge = ViewBindings.findChildViewById(rootView, id);
      if (imgBadge == null) {
        break missingId;
      }

      id = R.id.imgPower;
      AppCompatImageView imgPower = ViewBindings.findChildViewById(rootView, id);
      if (imgPower == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.logoIV;
      AppCompatImageView logoIV = ViewBindings.findChildViewById(rootView, id);
      if (logoIV == null) {
        break missingId;
      }

      id = R.id.premiumDnsBT;
      // Last lookup: if this is the only missing view, every lookup above still runs before the
      // throw.
      RelativeLayout premiumDnsBT = ViewBindings.findChildViewById(rootView, id);
      if (premiumDnsBT == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. Several neighbouring
      // parameters share the type AppCompatImageView, so a swap would still compile.
      return new ActivityMainBinding((ConstraintLayout) rootView, accountState, appCompatImageView,
          bottomIcon, btnBaleLink, btnLogout, btnNotify, btnSupportLink, btnVirastiLink,
          btnWebsiteLink, ellipse1IV, freeDnsBT, imgAnimation1, imgAnimation2, imgBadge, imgPower,
          linearLayoutCompat, logoIV, premiumDnsBT);
    }
    // Example: with btnNotify and imgPower both absent, the break happens at btnNotify, so only
    // its resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
