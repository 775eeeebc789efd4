/*
 * Abstract base binding that stores five views as public fields. The root2 parameter becomes
 * container and location becomes subtitle, so field names differ from parameter names.
 * DigitalTreasureCampaignLevelComponentBinding casts its included slot to this type.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class IncludedViewBinding extends ViewDataBinding {
    public final ImageView image;
    public final ConstraintLayout container;
    public final TextView title;
    public final TextView subtitle;
    public final ImageView icon;

    protected IncludedViewBinding(Object _bindingComponent, View root, int localFieldCount
        , ImageView image
        , ConstraintLayout root2
        , TextView title
        , TextView location
        , ImageView icon
    ) {
        super(_bindingComponent, root, localFieldCount);
        this.image = image;
        this.container = root2;
        this.title = title;
        this.subtitle = location;
        this.icon = icon;
    }
}
