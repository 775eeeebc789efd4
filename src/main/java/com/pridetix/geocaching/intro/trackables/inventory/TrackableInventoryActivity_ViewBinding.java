/*
 * Looks up the tab strip and the page container in the given root view by resource id and assigns
 * them to the activity's `tabs` and `pager` fields. `Utils` fails if either view is missing or of
 * the wrong type, and `unbind` leaves both fields as they are.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pridetix.geocaching.intro.R;

public class TrackableInventoryActivity_ViewBinding implements Unbinder {
    public TrackableInventoryActivity_ViewBinding(TrackableInventoryActivity activity, View view) {
        activity.tabs = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'tabs'", TabLayout.class);
        activity.pager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'pager'", ViewPager.class);
    }

    @Override
    public void unbind() {
    }
}
