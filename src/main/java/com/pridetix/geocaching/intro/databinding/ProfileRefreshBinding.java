/*
 * Abstract binding that holds a SwipeRefreshLayout and an included profile binding, and registers
 * the profile as a contained binding so its rebinds run through this binding.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class ProfileRefreshBinding extends ViewDataBinding {
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ProfileBaseBinding profile;

  protected ProfileRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwipeRefreshLayout swipeRefresh, ProfileBaseBinding profile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.swipeRefresh = swipeRefresh;
    this.profile = profile;
    // Registering the child ties its rebinds to this binding.
    setContainedBinding(this.profile);
  }
}
