/*
 * Supplies a RecyclerView with GameboardItem entries, each shown in one of two layouts.
 * getItemViewType maps the item's subtype to a view type, onCreateViewHolder inflates the matching
 * binding into a holder, and onBindViewHolder passes the item, context and callbacks to that
 * holder's bind. GameboardItemDiffCallback decides which rows change when a new list is submitted.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CampaignMetaSouvenirBinding as DigitalTreasureSouvenirBinding
import app.ui.binding.LevelComponentBinding as TreasureCampaignLevelBinding

internal class GameboardAdapter(
    private val context: Context,
    private val gameboardInteractor: GameBoardCallbacks) : ListAdapter<GameboardItem, RecyclerView.ViewHolder>(
    GameboardItemDiffCallback()) {

    companion object {
        /**
         * These values are only passed from getItemViewType to onCreateViewHolder, so they just
         * need to be distinct.
         */
        private const val VIEW_TYPE_LEVEL_COMPONENT = 0
        private const val VIEW_TYPE_CAMPAIGN_SOUVENIR = 1
    }

    override fun getItemViewType(position: Int): Int {
        // A new GameboardItem subtype needs a branch here and a matching case in
        // onCreateViewHolder.
        return when(getItem(position)) {
            is GameboardItem.LevelComponent -> VIEW_TYPE_LEVEL_COMPONENT
            is GameboardItem.CampaignMetaSouvenir -> VIEW_TYPE_CAMPAIGN_SOUVENIR
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Each holder was created for its item's view type, so casting getItem to the matching
        // subtype succeeds.
        if (viewHolder is GameboardItem.LevelComponent.ViewHolder) {
            viewHolder.bind(context, getItem(position) as GameboardItem.LevelComponent, gameboardInteractor)
        } else if (viewHolder is GameboardItem.CampaignMetaSouvenir.CampaignMetaSouvenirViewHolder)
            viewHolder.bind(context, getItem(position) as GameboardItem.CampaignMetaSouvenir, gameboardInteractor)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_LEVEL_COMPONENT -> GameboardItem.LevelComponent.ViewHolder(
                TreasureCampaignLevelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            VIEW_TYPE_CAMPAIGN_SOUVENIR -> GameboardItem.CampaignMetaSouvenir.CampaignMetaSouvenirViewHolder(
                DigitalTreasureSouvenirBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            else -> error("Unsupported view type in gameboard recycler view.")
        }
    }
}
