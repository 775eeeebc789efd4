/*
 * Abstract binding for the campaign_level_filter_header layout that exposes three TextViews and a
 * ConstraintLayout as public final fields. A subclass constructor supplies those four views, and
 * the static inflate helpers create the concrete instance from the layout id.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public abstract class CampaignLevelFilterHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView value;

  /**
   * This field is separate from the View _root handed to super and simply holds whatever
   * ConstraintLayout the subclass passes in.
   */
  @NonNull
  public final ConstraintLayout root;

  protected CampaignLevelFilterHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView title, TextView subtitle, TextView value,
      ConstraintLayout root) {
    // The superclass is set up before any field is assigned, so the fields are not yet set while
    // that constructor runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.subtitle = subtitle;
    this.value = value;
    this.root = root;
  }

  @NonNull
  public static CampaignLevelFilterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Substitutes the default component from DataBindingUtil and delegates to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CampaignLevelFilterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation goes through inflateInternal with the fixed layout id, and the component is
    // forwarded even when it is null.
    return ViewDataBinding.<CampaignLevelFilterHeaderBinding>inflateInternal(inflater, R.layout.campaign_level_filter_header, root, attachToRoot, component);
  }
}
