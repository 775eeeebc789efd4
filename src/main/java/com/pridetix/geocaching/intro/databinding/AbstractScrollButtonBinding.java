/*
 * Holds the two views of a scrolling text screen, a body TextView and a Button, which a subclass
 * passes in once they are built. The ViewDataBinding constructor runs first with the binding
 * component, the root view and the local field count.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_terms_of_use_update: a scrolling body text above one button.
 */
public abstract class AbstractScrollButtonBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final TextView touUpdateBody;

  protected AbstractScrollButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, TextView touUpdateBody) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.touUpdateBody = touUpdateBody;
  }
}
