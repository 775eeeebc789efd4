/*
 * Abstract base binding that keeps the layout's LinearLayout container as a final field, set once
 * in the constructor after ViewDataBinding has been initialised.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ContainerBaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  protected ContainerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
