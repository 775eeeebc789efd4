/*
 * Adapter item whose data is always the shared InitialLoadingData instance, producing a new
 * RefreshLoadingView each time it is asked to create a view.
 */
package com.pridetix.geocaching.intro.geocachedetails.items;

import android.content.Context;
import android.view.ViewGroup;

import com.pridetix.geocaching.intro.geocachedetails.LifecycleItemAdapter;
import com.pridetix.geocaching.intro.uicommon.incompletestate.RefreshLoadingView;

import k.i0.d.q_2;

public final class RefreshLoadingDelegate extends LifecycleItemAdapter.Item<InitialLoadingData> {
    private final Context context;

    public RefreshLoadingDelegate(Context context) {
        super(InitialLoadingData.INSTANCE);
        q_2.b(context, "context");
        this.context = context;
    }

    @Override
    public RefreshLoadingView onCreateView(ViewGroup parent) {
        q_2.b(parent, "parent");
        Context context = this.context;
        // The view is built from the context captured at construction, not from the parent's.
        return new RefreshLoadingView(context);
    }
}
