/*
 * Tells DiffUtil which rows match. Map type rows match by map type id, and both callbacks use the
 * same rule. A section row matches any row that is not a map type row, so two sections with
 * different labels count as the same item.
 */
package com.pridetix.geocaching.intro.map.type

import androidx.recyclerview.widget.DiffUtil

class MapTypeDiffCallback : DiffUtil.ItemCallback<MapTypeListItem>() {
    override fun areItemsTheSame(oldItem: MapTypeListItem, newItem: MapTypeListItem): Boolean {
        return when (oldItem) {
            is MapTypeListItem.SectionItem -> newItem !is MapTypeListItem.MapTypeItem
            is MapTypeListItem.MapTypeItem -> {
                if (newItem is MapTypeListItem.MapTypeItem) {
                    newItem.mapType.id == oldItem.mapType.id
                } else {
                    false
                }
            }
        }
    }

    /**
     * The content check repeats the identity rule, so a row whose id is unchanged is never treated
     * as changed.
     */
    override fun areContentsTheSame(oldItem: MapTypeListItem, newItem: MapTypeListItem): Boolean {
        return when (oldItem) {
            is MapTypeListItem.SectionItem -> newItem !is MapTypeListItem.MapTypeItem
            is MapTypeListItem.MapTypeItem -> {
                if (newItem is MapTypeListItem.MapTypeItem) {
                    newItem.mapType.id == oldItem.mapType.id
                } else {
                    false
                }
            }
        }
    }
}
