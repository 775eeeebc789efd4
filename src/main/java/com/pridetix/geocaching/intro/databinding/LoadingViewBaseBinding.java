/*
 * Abstract binding base exposing a single InitialLoadingView, stored from its constructor after
 * the ViewDataBinding superclass is initialised.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.uicommon.incompletestate.InitialLoadingView;

public abstract class LoadingViewBaseBinding extends ViewDataBinding {
  @NonNull
  public final InitialLoadingView loadingView;

  protected LoadingViewBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      InitialLoadingView loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingView = loadingView;
  }
}
