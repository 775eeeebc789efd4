package com.pridetix.geocaching.intro.geocachefilter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base holder for filter rows. It captures the view's Context once at construction for subclasses
 * to use in bind.
 */
public abstract class FilterViewHolder extends RecyclerView.ViewHolder {
    private final Context context;

    public FilterViewHolder(final View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        final Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * @param item     the data to bind to the view and to the listener
     * @param selected whether the listed item is currently selected
     */
    public abstract void bind(FilterItem item, boolean selected);
}
