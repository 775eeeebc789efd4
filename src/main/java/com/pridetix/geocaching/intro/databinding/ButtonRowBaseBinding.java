/*
 * Abstract base binding that holds the views of a button row as final fields: two buttons, a label
 * and the ConstraintLayout around them. The constructor sets each field once from views that a
 * concrete subclass locates and passes in.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonRowBaseBinding extends ViewDataBinding {
  @NonNull
  public final Button primaryButton;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView label;

  /**
   * ViewDataBinding's constructor must run first and takes the three leading arguments. The views
   * follow in a fixed positional order that the subclass call must match.
   */
  protected ButtonRowBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button primaryButton, ImageView addIcon, ConstraintLayout containerLayout,
      Button secondaryButton, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.containerLayout = containerLayout;
    this.secondaryButton = secondaryButton;
    this.label = label;
  }
}
