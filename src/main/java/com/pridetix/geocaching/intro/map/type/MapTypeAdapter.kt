/*
 * Shows a picker with two headed groups of map types and marks one of them as selected. The rows
 * come from the adapter's own fixed items list, which is built once at construction; the list
 * submitted to ListAdapter is not used. The checked row is tracked as a single position. Each tap
 * rebinds the old and new rows and then reports the chosen type through onSelected.
 */
package com.pridetix.geocaching.intro.map.type

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.sharedprefs.BuildAwarePrefs
import app.databinding.MapTypeItemBinding
import app.databinding.MapTypeSectionBinding

class MapTypeAdapter(
    debugSharedPrefs: BuildAwarePrefs,
    private val preferredMapType: MapType,
    private val premiumUser: Boolean,
    val onSelected: (MapType) -> Unit
) : ListAdapter<MapTypeListItem, MapTypeAdapter.MapTypeViewHolder>(MapTypeDiffCallback()) {

    /**
     * The order is an OSM header, the available types, a Google header, then the default types.
     * Debug-only types appear only in debug builds.
     */
    private val items: List<MapTypeListItem> = mutableListOf<MapTypeListItem>().apply {
        add(MapTypeListItem.SectionItem(R.string.map_group_osm))
        addAll(
            MapType
                .getAvailableTypes(debugSharedPrefs)
                .filter { BuildAwarePrefs.isDebugBuild() || !it.debugOnly }
                .map {
                    MapTypeListItem.MapTypeItem(it)
                }
        )
        add(MapTypeListItem.SectionItem(R.string.map_group_google))
        addAll(
            MapType
                .defaultTypes
                .filter { BuildAwarePrefs.isDebugBuild() || !it.debugOnly }
                .map {
                    MapTypeListItem.MapTypeItem(it)
                }
        )
    }

    // Falls back to the first map type row when the preferred type is not listed
    private var selectedPosition = items.indexOfFirst {
        it is MapTypeListItem.MapTypeItem && it.mapType.id == preferredMapType.id
    }.let {
        // A result of -1 means the preferred id was not found. If the list held no map type rows,
        // the fallback is also -1, and then no row shows a checkmark.
        if (it == -1) {
            items.indexOfFirst { item -> item is MapTypeListItem.MapTypeItem }
        } else {
            it
        }
    }

    private fun onItemClicked(
        item: MapTypeListItem.MapTypeItem,
        holder: MapTypeViewHolder.MapTypeItemViewHolder,
        position: Int
    ) {
        // A non-premium user tapping either trails type still triggers onSelected, but the
        // checkmark stays on the previous row.
        if (!premiumUser && (item.mapType == MapType.TRAILS || item.mapType == MapType.TRAILS_STAGING)) {
            onSelected(item.mapType)
        } else {
            val previousPosition = selectedPosition
            // The holder's current adapter position is stored, while the second notify uses the
            // position captured when the row was bound.
            selectedPosition = holder.bindingAdapterPosition
            // Both rows are rebound so that only one checkmark is visible. For example, moving
            // from row 1 to row 4 rebinds rows 1 and 4.
            notifyItemChanged(previousPosition)
            notifyItemChanged(position)
            onSelected(item.mapType)
        }
    }

    override fun onBindViewHolder(holder: MapTypeViewHolder, position: Int) {
        if (holder is MapTypeViewHolder.SectionViewHolder) {
            // The cast holds because getItemViewType gives the section layout only for SectionItem
            // positions.
            holder.binding.textView.setText((items[position] as MapTypeListItem.SectionItem).labelRes)
        } else if (holder is MapTypeViewHolder.MapTypeItemViewHolder) {
            val mapTypeItem = items[position] as? MapTypeListItem.MapTypeItem
            // If the row at this position is not a map type item, the method returns and leaves
            // the holder unbound.
            val item = mapTypeItem ?: return
            holder.binding.apply {
                titleText.setText(item.mapType.titleRes)
                blurbText.setText(item.mapType.descriptionRes)
                previewImage.setImageResource(item.mapType.iconRes)
                premiumText.visibility = if (item.mapType.premiumOnly) View.VISIBLE else View.GONE
                // INVISIBLE keeps the checkmark's space in the layout, whereas GONE on the premium
                // label removes it.
                checkImage.visibility = if (position != selectedPosition) View.INVISIBLE else View.VISIBLE
                // The listener captures this bind's item and position, so the row must be rebound
                // to refresh them.
                root.setOnClickListener {
                    onItemClicked(item, holder, position)
                }
            }
        }
    }

    /**
     * View types are layout resource ids taken from getItemViewType. Any id other than the section
     * layout gets a map type holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapTypeViewHolder = if (viewType == R.layout.list_item_map_type_section) {
        MapTypeViewHolder.SectionViewHolder(
            MapTypeSectionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    } else {
        MapTypeViewHolder.MapTypeItemViewHolder(
            MapTypeItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = items.size

    /**
     * The when needs no else branch because MapTypeListItem is sealed and both of its subtypes are
     * handled.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is MapTypeListItem.SectionItem -> R.layout.list_item_map_type_section
        is MapTypeListItem.MapTypeItem -> R.layout.list_item_map_type
    }

    sealed class MapTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        class SectionViewHolder(binding: MapTypeSectionBinding) : MapTypeViewHolder(binding.root) {
            val binding = binding
        }

        class MapTypeItemViewHolder(binding: MapTypeItemBinding) : MapTypeViewHolder(binding.root) {
            val binding = binding
        }
    }
}
