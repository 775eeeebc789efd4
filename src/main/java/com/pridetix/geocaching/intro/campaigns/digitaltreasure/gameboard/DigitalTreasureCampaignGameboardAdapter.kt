/*
 * Shows a campaign gameboard in a RecyclerView, drawing level entries and souvenir entries with
 * separate layouts. Items arrive through ListAdapter, whose diff callback decides which rows
 * change. RecyclerView asks getItemViewType for each position, creates a holder for that number in
 * onCreateViewHolder, then binds the item at that position in onBindViewHolder. The constructor's
 * context and interactor are handed to every bind call.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.databinding.DigitalTreasureCampaignLevelBinding
import com.pridetix.geocaching.intro.databinding.DigitalTreasureCampaignSouvenirBinding

class DigitalTreasureCampaignGameboardAdapter(private val context: Context, private val gameboardInteractor: CampaignGameboardInteractor) :
    ListAdapter<GameboardItem, RecyclerView.ViewHolder>(GameboardItemDiffCallback()) {

  /**
   * View type numbers linking getItemViewType to onCreateViewHolder; any other value makes
   * onCreateViewHolder throw.
   */
  companion object {
    private const val TYPE_GAMEBOARD_LEVEL = 0
    private const val TYPE_SOUVENIR = 1
  }

  override fun getItemViewType(position: Int): Int {
    return when (getItem(position)) {
      is GameboardItem.LevelComponent   -> TYPE_GAMEBOARD_LEVEL
      is GameboardItem.CampaignSouvenir -> TYPE_SOUVENIR
    }
  }


  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    return when (viewType) {
      TYPE_GAMEBOARD_LEVEL -> {
        // Passing false leaves attaching the row to RecyclerView.
        GameboardItem.LevelComponent.ViewHolder(DigitalTreasureCampaignLevelBinding.inflate(LayoutInflater.from(parent.context), parent, false))
      }
      TYPE_SOUVENIR        -> {
        GameboardItem.CampaignSouvenir.ViewHolder(DigitalTreasureCampaignSouvenirBinding.inflate(LayoutInflater.from(parent.context), parent, false))
      }
      else                 -> throw IllegalStateException("Unsupported view type in gameboard recycler view.")
    }
  }

  override fun onBindViewHolder(
    viewHolder: RecyclerView.ViewHolder,
    position: Int
  ) {
    when (viewHolder) {
      is GameboardItem.LevelComponent.ViewHolder   -> {
        // The cast holds because this holder's type came from the same item's type in
        // getItemViewType.
        viewHolder.bind(context, getItem(position) as GameboardItem.LevelComponent, gameboardInteractor)
      }
      is GameboardItem.CampaignSouvenir.ViewHolder -> {
        viewHolder.bind(context, getItem(position) as GameboardItem.CampaignSouvenir, gameboardInteractor)
      }
    }
  }

}
