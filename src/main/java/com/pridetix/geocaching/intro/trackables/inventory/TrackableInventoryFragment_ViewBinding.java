/*
 * Connects the fragment's view fields to views in an inflated layout and clears them again. The
 * constructor looks up each of the seven views by resource id through `Utils`, typed where the
 * field is narrower than `View`, and keeps the fragment as `target`. `unbind` nulls the same seven
 * fields and drops `target`. Any field added to the fragment needs a matching lookup here and a
 * matching null in `unbind`.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView;
import com.pridetix.geocaching.intro.uicommon.incompletestate.InitialLoadingView;

public class TrackableInventoryFragment_ViewBinding implements Unbinder {
    private TrackableInventoryFragment target;

    public TrackableInventoryFragment_ViewBinding(TrackableInventoryFragment fragment, View view) {
        this.target = fragment;
        fragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        fragment.loadingView = Utils.findRequiredViewAsType(view, R.id.trackables_initial_loading_view, "field 'loadingView'", InitialLoadingView.class);
        fragment.emptyErrorView = Utils.findRequiredViewAsType(view, R.id.trackables_image_text_cta_view_empty_error, "field 'emptyErrorView'", ImageTextCtaView.class);
        fragment.onboarding = Utils.findRequiredView(view, R.id.onboarding, "field 'onboarding'");
        fragment.message = Utils.findRequiredViewAsType(view, R.id.message, "field 'message'", TextView.class);
        fragment.close = Utils.findRequiredView(view, R.id.close, "field 'close'");
        fragment.swipeContainer = Utils.findRequiredViewAsType(view, R.id.trackable_swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        TrackableInventoryFragment target = this.target;
        // A second `unbind` finds `target` already null and throws, so bindings can be cleared
        // only once per instance.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment must not touch these fields until they are bound again.
        target.recyclerView = null;
        target.loadingView = null;
        target.emptyErrorView = null;
        target.onboarding = null;
        target.message = null;
        target.close = null;
        target.swipeContainer = null;
    }
}
