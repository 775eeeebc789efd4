package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import c2.b_2;

import com.pridetix.geocaching.intro.R;

public class SupportedTypesActivity_ViewBinding implements Unbinder {
    public SupportedTypesActivity_ViewBinding(SupportedTypesActivity supportedTypesActivity, View view) {
        supportedTypesActivity.traditional = b_2.d(view, R.id.type_traditional, "field 'traditional'", TextView.class);
        supportedTypesActivity.event = b_2.d(view, R.id.type_event, "field 'event'", TextView.class);
        supportedTypesActivity.premiumTypes = b_2.d(view, R.id.premium_types, "field 'premiumTypes'", LinearLayout.class);
    }
}
