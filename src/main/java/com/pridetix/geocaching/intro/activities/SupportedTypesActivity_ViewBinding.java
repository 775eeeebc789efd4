/*
 * Binds three views of SupportedTypesActivity from a root view by id and keeps the activity so
 * that unbind can null those fields again. The stored target also works as a one-shot flag: unbind
 * clears it before clearing the fields.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import c2.b_2;

import com.pridetix.geocaching.intro.R;

public class SupportedTypesActivity_ViewBinding implements Unbinder {
    private SupportedTypesActivity target;

    public SupportedTypesActivity_ViewBinding(SupportedTypesActivity supportedTypesActivity, View view) {
        this.target = supportedTypesActivity;

        supportedTypesActivity.traditional = b_2.d(view, R.id.type_traditional, "field 'traditional'", TextView.class);
        supportedTypesActivity.event = b_2.d(view, R.id.type_event, "field 'event'", TextView.class);
        supportedTypesActivity.premiumTypes = b_2.d(view, R.id.premium_types, "field 'premiumTypes'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SupportedTypesActivity target = this.target;
        // A second unbind finds target null and throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's references to the bound views; any later use
        // of them after unbind meets null.
        target.traditional = null;
        target.event = null;
        target.premiumTypes = null;
    }
}
