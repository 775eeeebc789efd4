/*
 * Holds the views of one campaign list row for callers. The constructor receives two image views,
 * the row layout and a text view.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CampaignRowBaseBinding extends ViewDataBinding {

    public final AppCompatImageView icon;
    public final ConstraintLayout root;
    public final TextView title;
    /**
     * Only the second image, the progress icon, is kept, as icon. The row layout becomes root and
     * the product name becomes title.
     */
    protected CampaignRowBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView campaignGameboardRowProductImage, AppCompatImageView campaignGameboardRowProgressIcon, ConstraintLayout clampaignRow, TextView productName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = campaignGameboardRowProgressIcon;
        this.root = clampaignRow;
        this.title = productName;
    }

}
