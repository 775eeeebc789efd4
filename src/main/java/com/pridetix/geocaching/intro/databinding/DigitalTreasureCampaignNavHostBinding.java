/*
 * Declares the nav host binding type with one included child binding, campaignLeeo. It also
 * provides static inflate helpers that inflate the nav host layout with no parent. The object that
 * inflateInternal returns is cast to this type.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public abstract class DigitalTreasureCampaignNavHostBinding extends ViewDataBinding {

    public final ButtonGuidelineBaseBinding campaignLeeo;
    protected DigitalTreasureCampaignNavHostBinding(Object _bindingComponent, View _root, int _localFieldCount, ButtonGuidelineBaseBinding campaignLeeo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.campaignLeeo = campaignLeeo;
        // Registers the child so that its rebinds are driven through this binding.
        setContainedBinding(this.campaignLeeo);
    }

    /**
     * Uses the default data binding component, which is the same as calling the two-argument
     * overload.
     */
    public static DigitalTreasureCampaignNavHostBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DigitalTreasureCampaignNavHostBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with a null parent and attachToRoot false, so the view is returned detached.
        // The caller must add it to a parent.
        return (DigitalTreasureCampaignNavHostBinding) ViewDataBinding.inflateInternal(inflater, R.layout.digital_treasure_campaign_nav_host, null, false, component);
    }
}
