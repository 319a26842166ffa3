/*
 * Wraps the frame_loading layout, whose root is itself the RelativeLayout exposed as progress, so
 * rootView and progress end up the same object. bind does no id lookup; it checks for null and
 * casts.
 */
package com.bradetro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradetro.android.R;

public final class FrameLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout progress;

  private FrameLoadingBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frame_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameLoadingBinding bind(@NonNull View rootView) {
    // With no id lookup that can fail, this is the only NullPointerException bind raises itself.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException unless the root is a RelativeLayout. The same reference is passed
    // below as both root and progress.
    RelativeLayout progress = (RelativeLayout) rootView;

    return new FrameLoadingBinding((RelativeLayout) rootView, progress);
  }
}
