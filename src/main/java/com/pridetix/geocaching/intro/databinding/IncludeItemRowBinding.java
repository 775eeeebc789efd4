/*
 * Abstract binding for the include_item_1x_row layout that exposes an icon image view and a text
 * view as public fields. The static inflate helpers create an instance from that layout id through
 * the data binding library.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public abstract class IncludeItemRowBinding extends ViewDataBinding {
  /**
   * An AppCompatImageView, so AppCompat tinting and vector-drawable handling apply to it.
   */
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView text;

  /**
   * The constructor takes three views but stores only icon and text, which are the two kept as
   * fields.
   */
  protected IncludeItemRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView disabledIcon, AppCompatImageView icon, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.text = text;
  }

  @NonNull
  public static IncludeItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default DataBindingUtil component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates include_item_1x_row through inflateInternal, and a null component is passed
    // through.
    return ViewDataBinding.<IncludeItemRowBinding>inflateInternal(inflater, R.layout.include_item_1x_row, root, attachToRoot, component);
  }
}
