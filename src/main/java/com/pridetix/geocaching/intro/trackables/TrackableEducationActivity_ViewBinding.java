package com.pridetix.geocaching.intro.trackables;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;

import viewbinding.ViewFinder;

import com.pridetix.geocaching.intro.R;

public class TrackableEducationActivity_ViewBinding implements Unbinder {
    public TrackableEducationActivity_ViewBinding(TrackableEducationActivity target, View source) {
        // Both views come from the layout set in onCreate, so it must hold ll_log_types and
        // button_shop.
        target.groupLogTypes = ViewFinder.findRequiredViewAsType(source, R.id.ll_log_types, "field 'groupLogTypes'", ViewGroup.class);
        target.shopButton = ViewFinder.findRequiredViewAsType(source, R.id.button_shop, "field 'shopButton'", Button.class);
    }
}
