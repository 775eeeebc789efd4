/*
 * Stores the campaign banner TextView that a concrete subclass hands in, after passing the binding
 * component, root view and local field count up to ViewDataBinding.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the view_campaign_banner binding: holds the banner's text view.
 */
public abstract class TitleBinding extends ViewDataBinding {
    public final TextView campaignBanner;

    protected TitleBinding(Object bindingComponent, View root, int localFieldCount, TextView campaignBanner) {
        super(bindingComponent, root, localFieldCount);
        this.campaignBanner = campaignBanner;
    }
}
