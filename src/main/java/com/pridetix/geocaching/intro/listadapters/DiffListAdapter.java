/*
 * Holds a list of items shared with the ItemAdapter base and updates it in setItems by diffing old
 * against new with DiffUtil, rewriting the list in place and sending fine-grained change events.
 */
package com.pridetix.geocaching.intro.listadapters;

import androidx.recyclerview.widget.DiffUtil;

import com.pridetix.geocaching.intro.util.ExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DiffListAdapter<T> extends ItemAdapter {

    private final List<ItemAdapter.AdapterItem<T>> items;

    public DiffListAdapter(List<AdapterItem<T>> items) {
        super(items);
        this.items = items;
    }

    // Falls back to an empty list when bit 0 of defaultsMask is set.
    public DiffListAdapter(List list, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? new ArrayList() : list);
    }

    public DiffListAdapter() {
        this(null, 1, null);
    }

    public final void setItems(final List<? extends AdapterItem<? extends T>> updatedItems) {
        // Diff before rewriting: the callback holds this.items itself, so afterwards it would
        // compare the new items with themselves.
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ListItemDiffCallback(this.items, updatedItems));
        ExtensionsKt.replaceContents(this.items, updatedItems);
        result.dispatchUpdatesTo(this);
    }
}
