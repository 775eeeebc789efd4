/*
 * Binds and clears the two log-type container views of TrackableLogEducationActivity. The
 * constructor looks both up in the source view and fails if either is missing or is not a
 * ViewGroup. unbind nulls both fields again.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class TrackableLogEducationActivity_ViewBinding<T extends TrackableLogEducationActivity> implements Unbinder {
    protected T target;

    public TrackableLogEducationActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.available = Utils.findRequiredViewAsType(source, R.id.ll_available_log_types, "field 'available'", ViewGroup.class);
        target.unavailable = Utils.findRequiredViewAsType(source, R.id.ll_unavailable_log_types, "field 'unavailable'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, because the first call clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.available = null;
        target.unavailable = null;
        this.target = null;
    }
}
