/*
 * Abstract binding base for a stamp view that exposes its ConstraintLayout root, stamp image and
 * stamp title. It also provides static inflate methods that build a binding for the
 * digital_treasure_campaign_stamp_component layout. The three-argument inflate supplies the
 * default DataBindingComponent and delegates to the deprecated four-argument form, which calls
 * inflateInternal.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public abstract class StampComponentBaseBinding extends ViewDataBinding {
    public final ConstraintLayout root;
    public final ImageView stampImage;
    public final TextView stampTitle;

    protected StampComponentBaseBinding(Object component, View view, int field, ConstraintLayout root, ImageView stampImage, TextView stampTitle) {
        super(component, view, field);
        this.root = root;
        this.stampImage = stampImage;
        this.stampTitle = stampTitle;

    }

    /**
     * Uses DataBindingUtil.getDefaultComponent() as the component, so callers need not pass one.
     */
    public static StampComponentBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static StampComponentBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The result is cast to this type, so inflation throws ClassCastException if the layout
        // yields a binding of another class. attachToRoot decides whether the inflated view is
        // added to root.
        return (StampComponentBaseBinding)inflateInternal(inflater, R.layout.digital_treasure_campaign_stamp_component, root, attachToRoot, component);
    }

}
