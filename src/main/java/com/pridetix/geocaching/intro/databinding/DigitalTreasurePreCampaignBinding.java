/*
 * Abstract binding for the fragment_digital_treasure_pre_campaign layout that keeps the included
 * title binding and the start date text as public fields. A subclass passes in the mapped views,
 * and the static inflate helpers create an instance from the layout id.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public abstract class DigitalTreasurePreCampaignBinding extends ViewDataBinding {
  /**
   * This is an included layout's binding rather than a plain view, so it carries its own pending
   * state.
   */
  @NonNull
  public final TitleBinding campaignBanner;

  @NonNull
  public final TextView startDateText;

  protected DigitalTreasurePreCampaignBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleBinding campaignBanner, ImageView headerImage, ConstraintLayout preCampaignView,
      TextView startDateText, TextView ultimateExplorerHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.campaignBanner = campaignBanner;
    // Links the included binding to this one, so the child's rebind requests are handled through
    // this binding.
    setContainedBinding(this.campaignBanner);
    this.startDateText = startDateText;
  }

  @NonNull
  public static DigitalTreasurePreCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent taken from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DigitalTreasurePreCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the fixed layout through inflateInternal, and a null component is accepted.
    return ViewDataBinding.<DigitalTreasurePreCampaignBinding>inflateInternal(inflater, R.layout.fragment_digital_treasure_pre_campaign, root, attachToRoot, component);
  }
}
