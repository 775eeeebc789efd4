/*
 * Wraps a layout whose root is itself a ComposeView, so no child lookup is needed. inflate creates
 * the view unattached, adds it on request and passes it to bind, which casts the root and stores
 * it twice.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.pridetix.geocaching.intro.R;

/**
 * Binding for row_component_preview, whose root is the ComposeView a component preview draws into.
 */
public final class RowComponentPreviewBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  private RowComponentPreviewBinding(@NonNull ComposeView rootView, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowComponentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowComponentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_component_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowComponentPreviewBinding bind(@NonNull View rootView) {
    // rootView is checked here explicitly, because bind does no ID lookup that would otherwise
    // fail on it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other type fails here with a ClassCastException.
    ComposeView composeView = (ComposeView) rootView;
    // The same object serves as both root and composeView, so getRoot() and composeView refer to
    // one view.
    return new RowComponentPreviewBinding(composeView, composeView);
  }
}
