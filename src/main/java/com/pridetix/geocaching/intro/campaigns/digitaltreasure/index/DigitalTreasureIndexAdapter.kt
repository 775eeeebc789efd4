/*
 * Shows the digital treasure index as a RecyclerView list. Each submitted list is copied and then
 * diffed with DigitalTreasureIndexDiffCallback. Each row is inflated into a TreasureItemBinding.
 * bind fills in the treasure's name, level and image, then either a locked message or a progress
 * count, and connects a row click to the callback passed to the constructor.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.index

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.campaigns.WOWLevelStaticData
import com.pridetix.geocaching.intro.databinding.TreasureItemBinding

class DigitalTreasureIndexAdapter(
    private val context: Context,
    private val onClickIndexItem: (DigitalTreasureIndexItem) -> Unit
) : ListAdapter<DigitalTreasureIndexItem, DigitalTreasureIndexAdapter.DigitalTreasureIndexViewHolder>(
    DigitalTreasureIndexDiffCallback()
) {

    override fun submitList(list: List<DigitalTreasureIndexItem>?) {
        // The list is copied because ListAdapter ignores a list that is the same instance as the
        // current one, so passing in the same list again after changing it would show nothing new.
        // A null list still clears the adapter.
        super.submitList(list?.toList())
    }

    override fun onBindViewHolder(
        holder: DigitalTreasureIndexViewHolder,
        position: Int
    ) = holder.bind(context, getItem(position), onClickIndexItem)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DigitalTreasureIndexViewHolder {
        // Built on the inflated row: the app has no data binding mapper to inflate it through.
        return DigitalTreasureIndexViewHolder(
            TreasureItemBinding(
                DataBindingUtil.getDefaultComponent(),
                LayoutInflater.from(parent.context).inflate(
                    R.layout.digital_treasure_campaign_index_list_item,
                    parent,
                    false
                )
            )
        )
    }

    class DigitalTreasureIndexViewHolder(
        private val binding: TreasureItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            context: Context,
            indexItem: DigitalTreasureIndexItem,
            onClickIndexItem: (DigitalTreasureIndexItem) -> Unit
        ) {
            binding.treasureName.text =
                context.getString(indexItem.data.treasureData.getName())

            binding.levelName.text =
                context.getString(indexItem.data.treasureData.level.description)

            // VectorDrawableCompat.create returns null if the resource cannot be loaded as a
            // vector, and a null drawable clears the image view.
            binding.treasureImage.setImageDrawable(
                VectorDrawableCompat.create(binding.root.resources, indexItem.data.treasureData.image, null)
            )

            // Treasures of a locked level are dimmed and show a per-level locked message instead
            // of the progress count.
            if (indexItem.data.isLocked) {
                binding.root.alpha = 0.4f

                // Levels other than these three map to R.string.empty_string, so locked treasures
                // of those levels show blank text.
                val lockedTextRes = when (indexItem.data.treasureData.level) {
                    WOWLevelStaticData.ANCIENT -> R.string.locked_wonder_item_ancient_v2
                    WOWLevelStaticData.NATURAL -> R.string.locked_wonder_item_natural_v2
                    WOWLevelStaticData.SOLAR_SYSTEM -> R.string.locked_wonder_item_solar_v2
                    else -> R.string.empty_string
                }

                binding.collectedCount.text = context.getString(lockedTextRes)
                binding.lockedStatus.visibility = View.VISIBLE
            } else {
                // Alpha, text and lockedStatus are set in both branches because holders are
                // recycled; a row last bound as locked would otherwise stay dimmed and locked.
                binding.root.alpha = 1.0f
                // The collected_count format takes progress first and maxProgress second: for
                // example, 3 and 10 fill its two placeholders in that order.
                binding.collectedCount.text = String.format(
                    context.getString(R.string.collected_count),
                    indexItem.data.progress,
                    indexItem.data.maxProgress
                )
                binding.lockedStatus.visibility = View.GONE
            }

            // The listener is replaced on each bind, so a recycled row reports the item it
            // currently shows, not one it showed earlier.
            binding.root.setOnClickListener {
                onClickIndexItem.invoke(indexItem)
            }
        }
    }
}
