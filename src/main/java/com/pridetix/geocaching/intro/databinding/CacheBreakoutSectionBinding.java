/*
 * Abstract binding for the view_cache_breakout_section layout that declares no view references and
 * exposes only static inflate helpers. Both helpers end in ViewDataBinding.inflateInternal, which
 * inflates the layout and hands back the matching binding instance.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public abstract class CacheBreakoutSectionBinding extends ViewDataBinding {
  protected CacheBreakoutSectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CacheBreakoutSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component, so a three-argument call behaves like the
    // four-argument overload given that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CacheBreakoutSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component may be null and is forwarded unchanged together with the fixed layout id.
    return ViewDataBinding.<CacheBreakoutSectionBinding>inflateInternal(inflater, R.layout.view_cache_breakout_section, root, attachToRoot, component);
  }
}
