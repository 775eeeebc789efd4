/*
 * Abstract binding base that holds no view fields and only passes its three constructor arguments
 * to ViewDataBinding.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EmptyBaseBinding extends ViewDataBinding {
  protected EmptyBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
