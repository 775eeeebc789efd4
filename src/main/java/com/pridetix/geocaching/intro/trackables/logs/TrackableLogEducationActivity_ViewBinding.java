/*
 * Binds the two container groups of a TrackableLogEducationActivity, one for available and one for
 * unavailable log types, from a source view, and nulls both fields on unbind.
 */
package com.pridetix.geocaching.intro.trackables.logs;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class TrackableLogEducationActivity_ViewBinding implements Unbinder {
    private TrackableLogEducationActivity target;

    public TrackableLogEducationActivity_ViewBinding(TrackableLogEducationActivity target, View source) {
        this.target = target;

        target.available = Utils.findRequiredViewAsType(source, R.id.ll_available_log_types, "field 'available'", ViewGroup.class);
        target.unavailable = Utils.findRequiredViewAsType(source, R.id.ll_unavailable_log_types, "field 'unavailable'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        TrackableLogEducationActivity target = this.target;
        // Calling unbind twice throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.available = null;
        target.unavailable = null;
    }
}
