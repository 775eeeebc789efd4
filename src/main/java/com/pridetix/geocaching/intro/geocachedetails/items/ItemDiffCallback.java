/*
 * Compares an old and a new list of adapter items by position, reporting both list sizes and
 * whether the items at a pair of positions match. Matching works in two layers: first by item
 * class, then by the items' data objects. The lists are held as given, so changing them during a
 * comparison changes its answers.
 */
package com.pridetix.geocaching.intro.geocachedetails.items;

import java.util.List;

import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsCallbacks;
import com.pridetix.geocaching.intro.geocachedetails.LifecycleItemAdapter;

import k.i0.d.f0;
import k.i0.d.q_2;

public final class ItemDiffCallback extends androidx.recyclerview.widget.h_2.b {
    private final List<LifecycleItemAdapter.Item<GeocacheDetailsCallbacks>> newItems;
    private final List<LifecycleItemAdapter.Item<GeocacheDetailsCallbacks>> oldItems;

    public ItemDiffCallback(List<? extends LifecycleItemAdapter.Item<? extends GeocacheDetailsCallbacks>> oldItemList, List<? extends LifecycleItemAdapter.Item<? extends GeocacheDetailsCallbacks>> newItemList) {
        q_2.b(oldItemList, "oldItemList");
        q_2.b(newItemList, "newItemList");
        // Casting through the raw List only drops the wildcards so both fields share one element
        // type; it neither copies nor checks the elements.
        this.oldItems = (List<LifecycleItemAdapter.Item<GeocacheDetailsCallbacks>>) (List) oldItemList;
        this.newItems = (List<LifecycleItemAdapter.Item<GeocacheDetailsCallbacks>>) (List) newItemList;
    }

    // True when both items are of the same item class.
    @Override
    public boolean b(int oldItemPosition, int newItemPosition) {
        LifecycleItemAdapter.Item oldItem = this.oldItems.get(oldItemPosition);
        LifecycleItemAdapter.Item newItem = this.newItems.get(newItemPosition);
        // Only runtime classes count here, so two items of one class that hold different data
        // still pass this check.
        return q_2.a(f0.a(oldItem.getClass()), f0.a(newItem.getClass()));
    }

    // True when both items carry equal data.
    @Override
    public boolean a(int oldItemPosition, int newItemPosition) {
        LifecycleItemAdapter.Item oldItem = this.oldItems.get(oldItemPosition);
        LifecycleItemAdapter.Item newItem = this.newItems.get(newItemPosition);
        return q_2.a((GeocacheDetailsCallbacks) oldItem.getData(), (GeocacheDetailsCallbacks) newItem.getData());
    }

    // Size of the new list.
    @Override
    public int a() {
        return this.newItems.size();
    }

    // Size of the old list.
    @Override
    public int b() {
        return this.oldItems.size();
    }
}
