/*
 * Feeds milestone rows to a RecyclerView. updateMilestones turns each milestone in the stats
 * entity into a MilestoneItem, with its badge from BadgeMapper, and replaces the backing list. The
 * create and bind callbacks then read that same list.
 */
package com.pridetix.geocaching.intro.statistics

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.R

internal class MilestoneAdapter : RecyclerView.Adapter<MilestoneViewHolder>() {

    private val milestones = mutableListOf<MilestoneItem>()

    internal fun updateMilestones(userStatsData: UserStatsEntity) {
     // This local list shadows the field. map keeps the entity's milestone order, which becomes
     // the on-screen row order.
     val milestones= userStatsData.milestoneStatistics.milestones.map {
         MilestoneItem(
         badge = BadgeMapper.badgeResForRank(it.rank),
         cacheTypeCode= it.geocacheTypeId,
         cacheUID= it.geocacheCode,
         cacheTitle = it.name,
         milestoneDate = it.geocacheFoundDateUtc,
         milestoneTimeZone = it.ianaTimezoneId,
         isArchived= it.isArchived)
     }
        // Clearing before adding drops every earlier row, so a second update replaces the content
        // instead of appending to it.
        this.milestones.clear()
        this.milestones.addAll(milestones)
        // With no per-item diff, the whole list is redrawn after each update.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MilestoneViewHolder, position: Int) {
        holder.bind(milestones[position])
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): MilestoneViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.stats_milestone_viewholder, parent, false)
        return MilestoneViewHolder(view)
    }

    /**
     * Returns 0 until updateMilestones has run once.
     */
    override fun getItemCount() = milestones.size

}
