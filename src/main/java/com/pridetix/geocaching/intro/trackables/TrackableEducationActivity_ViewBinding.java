/*
 * Binds the education screen's log-type container and shop button to the activity's fields, and
 * unbind clears them once. A second unbind throws IllegalStateException because the target has
 * already been set to null.
 */
package com.pridetix.geocaching.intro.trackables;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;

import com.pridetix.geocaching.intro.R;

public class TrackableEducationActivity_ViewBinding implements Unbinder {
    private TrackableEducationActivity target;

    public TrackableEducationActivity_ViewBinding(TrackableEducationActivity target, View source) {
        this.target = target;
        // Each lookup passes the id, a label naming the field, and the class the view must have.
        target.groupLogTypes = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_log_types, "field 'groupLogTypes'", ViewGroup.class);
        target.shopButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_shop, "field 'shopButton'", Button.class);
    }

    @Override
    public void unbind() {
        TrackableEducationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.groupLogTypes = null;
        target.shopButton = null;
    }
}
