/*
 * Abstract binding base that exposes exactly one TextView, stored from its constructor after the
 * ViewDataBinding superclass is set up.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  protected SingleTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }
}
