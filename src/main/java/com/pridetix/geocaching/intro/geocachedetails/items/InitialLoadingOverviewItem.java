/*
 * Placeholder row shown while details load. It always carries the shared InitialLoadingData
 * instance and builds an InitialLoadingView in code instead of inflating a layout. No bind step is
 * overridden, so nothing is set per bind.
 */
package com.pridetix.geocaching.intro.geocachedetails.items;

import android.content.Context;
import android.view.ViewGroup;

import com.pridetix.geocaching.intro.geocachedetails.LifecycleItemAdapter;
import com.pridetix.geocaching.intro.uicommon.incompletestate.InitialLoadingView;

public final class InitialLoadingOverviewItem extends LifecycleItemAdapter.Item<InitialLoadingData> {
    private final Context context;

    public InitialLoadingOverviewItem(Context context) {
        super(InitialLoadingData.INSTANCE);
        this.context = context;
    }

    @Override
    public InitialLoadingView createDefaultView(ViewGroup parent) {
        return new InitialLoadingView(context);
    }
}
