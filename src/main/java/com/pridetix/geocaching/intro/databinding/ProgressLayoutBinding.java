/*
 * Abstract binding for a progress layout that accepts a progress bar in its constructor but keeps
 * no public field.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressLayoutBinding extends ViewDataBinding {
  protected ProgressLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar initialLoadingViewProgressbar) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
