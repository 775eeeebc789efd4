/*
 * Abstract binding for the filter_collection_holder layout that exposes a LinearLayout container
 * and two TextViews. A subclass supplies the views, and the static helpers inflate the layout and
 * return the binding.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public abstract class FilterCollectionHolderBinding extends ViewDataBinding {
  /**
   * In the concrete subclass this is the root view from slot 0, so it also serves as the layout's
   * root.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView typeText;

  protected FilterCollectionHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, TextView title, TextView typeText) {
    // Fields are assigned only after the superclass constructor returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.title = title;
    this.typeText = typeText;
  }

  @NonNull
  public static FilterCollectionHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FilterCollectionHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The fixed layout id goes to inflateInternal, and the component may be null.
    return ViewDataBinding.<FilterCollectionHolderBinding>inflateInternal(inflater, R.layout.filter_collection_holder, root, attachToRoot, component);
  }
}
