/*
 * Abstract base binding for an incomplete-state view that holds its ConstraintLayout container,
 * button and text as final fields assigned in the constructor.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class IncompleteStateBaseBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView text;

  /**
   * ViewDataBinding's constructor must run before the fields are set, and the argument order must
   * match the subclass call.
   */
  protected IncompleteStateBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline spare1, Guideline spare2, ImageView spare3, ConstraintLayout container,
      Button button, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.button = button;
    this.text = text;
  }
}
