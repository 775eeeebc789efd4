/*
 * Tells a RecyclerView diff which gameboard items are the same entry and whether their shown data
 * changed. b matches treasures by treasureId and treats any two banners as one item; a then
 * compares a treasure's status or a banner's state. An item is never matched against one of the
 * other kind.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class GameboardItemDiffCallback extends DiffUtil.ItemCallback<GameboardItem> {
    @Override
    public boolean a(GameboardItem oldItem, GameboardItem newItem) {
        Intrinsics.checkParameterIsNotNull(oldItem, "oldItem");
        Intrinsics.checkParameterIsNotNull(newItem, "newItem");
        if ((oldItem instanceof GameboardItem.Treasure) && (newItem instanceof GameboardItem.Treasure)) {
            return ((GameboardItem.Treasure) oldItem).getStatus() == ((GameboardItem.Treasure) newItem).getStatus();
        }
        // Banner states are compared by reference: Indeterminate is one shared instance, so two of
        // them match, but two separate HasValues objects count as different even when they hold
        // equal values.
        if (!(oldItem instanceof GameboardItem.Banner) || !(newItem instanceof GameboardItem.Banner) || ((GameboardItem.Banner) oldItem).getBannerState() != ((GameboardItem.Banner) newItem).getBannerState()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean b(GameboardItem oldItem, GameboardItem newItem) {
        Intrinsics.checkParameterIsNotNull(oldItem, "oldItem");
        Intrinsics.checkParameterIsNotNull(newItem, "newItem");
        if ((oldItem instanceof GameboardItem.Treasure) && (newItem instanceof GameboardItem.Treasure)) {
            return ((GameboardItem.Treasure) oldItem).getTreasureId() == ((GameboardItem.Treasure) newItem).getTreasureId();
        }
        // The banner is a single item, so two banners match regardless of their state.
        if (!(oldItem instanceof GameboardItem.Banner) || !(newItem instanceof GameboardItem.Banner)) {
            return false;
        }
        return true;
    }
}
