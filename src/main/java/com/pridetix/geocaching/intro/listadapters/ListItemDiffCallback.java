/*
 * DiffUtil callback matching items of an old and a new list: the same item when ids are equal,
 * unchanged when wrapped values are equal. DiffUtil supplies indices within the sizes reported
 * here.
 */
package com.pridetix.geocaching.intro.listadapters;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ListItemDiffCallback extends DiffUtil.Callback {

    private final List<? extends ItemAdapter.AdapterItem<?>> newItems;
    private final List<? extends ItemAdapter.AdapterItem<?>> oldItems;

    /**
     * Both lists are kept by reference, so changing either before DiffUtil finishes changes the
     * result.
     */
    public ListItemDiffCallback(List<? extends ItemAdapter.AdapterItem<?>> oldItemList, List<? extends ItemAdapter.AdapterItem<?>> newItemList) {
        this.oldItems = oldItemList;
        this.newItems = newItemList;
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        final ItemAdapter.AdapterItem<?> oldItem = oldItems.get(oldPosition);
        final ItemAdapter.AdapterItem<?> newItem = newItems.get(newPosition);
        // Intrinsics.areEqual counts two null ids as equal and otherwise uses equals, so any two
        // items sharing an id match.
        return Intrinsics.areEqual(oldItem.id(), newItem.id());
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        final ItemAdapter.AdapterItem<?> oldItem = oldItems.get(oldPosition);
        final ItemAdapter.AdapterItem<?> newItem = newItems.get(newPosition);
        // Contents count as unchanged only when both items hold equal values, so a changed item
        // under the same id is rebound.
        return Intrinsics.areEqual(oldItem.getItem(), newItem.getItem());
    }
}
