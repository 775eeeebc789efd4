/*
 * Declares the line-break binding type, which has no fields. It also provides inflate helpers that
 * inflate the line-break layout and cast the result to this type.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public abstract class ProfileLineitemLinebreakBinding extends ViewDataBinding {

  protected ProfileLineitemLinebreakBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Forwards the parent and the attach flag with the default data binding component.
   */
  public static ProfileLineitemLinebreakBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

    @Deprecated
  public static ProfileLineitemLinebreakBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates the line-break layout and adds it to root only when attachToRoot is true. The
    // returned binding is cast to this base type.
    return (ProfileLineitemLinebreakBinding) ViewDataBinding.inflateInternal(inflater, R.layout.profile_lineitem_linebreak, root, attachToRoot, component);
  }
}
