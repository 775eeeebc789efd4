/*
 * Tells DiffUtil how to match gameboard items across list updates. Level components match by
 * levelId and meta souvenirs by the souvenir's id. Contents are compared with the items' own
 * equals.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard

import androidx.recyclerview.widget.DiffUtil

class GameboardItemDiffCallback : DiffUtil.ItemCallback<GameboardItem>() {
    override fun areItemsTheSame(oldItem: GameboardItem, newItem: GameboardItem) =
            when {
                oldItem is GameboardItem.LevelComponent &&
                        newItem is GameboardItem.LevelComponent ->
                    oldItem.levelId == newItem.levelId
                oldItem is GameboardItem.CampaignMetaSouvenir &&
                        newItem is GameboardItem.CampaignMetaSouvenir ->
                    oldItem.metaSouvenir.id == newItem.metaSouvenir.id
                else -> false
            }

    /**
     * DiffUtil calls this only for pairs that areItemsTheSame accepted, so the else branch is a
     * fallback.
     */
    override fun areContentsTheSame(oldItem: GameboardItem, newItem: GameboardItem): Boolean =
           when {
               oldItem is GameboardItem.LevelComponent &&
                       newItem is GameboardItem.LevelComponent ->
                   oldItem == newItem
               oldItem is GameboardItem.CampaignMetaSouvenir &&
                       newItem is GameboardItem.CampaignMetaSouvenir ->
                   oldItem == newItem
               else -> false
           }
}
