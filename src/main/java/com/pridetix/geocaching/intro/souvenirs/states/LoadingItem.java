/*
 * Placeholder list row for the loading state: it carries no data, since the item's data is null,
 * and its view is a fresh InitialLoadingView built from the stored context, with parent used only
 * for the null check.
 */
package com.pridetix.geocaching.intro.souvenirs.states;

import android.content.Context;
import android.view.ViewGroup;

import com.pridetix.geocaching.intro.listadapters.ItemAdapter;
import com.pridetix.geocaching.intro.uicommon.incompletestate.InitialLoadingView;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class LoadingItem extends ItemAdapter.Item<Unit> {

    private final Context context;

    public LoadingItem(Context context) {
        super(null);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    @Override
    public InitialLoadingView createDefaultView(ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        return new InitialLoadingView(context, null, 0);
    }
}
