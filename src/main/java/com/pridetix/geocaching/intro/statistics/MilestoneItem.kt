/*
 * Holds one milestone row's display data. milestoneIcon defaults to the found log-type icon, and
 * MilestoneAdapter never sets it.
 */
package com.pridetix.geocaching.intro.statistics

import com.pridetix.geocaching.intro.R

data class MilestoneItem(
        val badge: Int,
        val cacheTypeCode: Int,
        val cacheUID: String,
        val cacheTitle: String,
        val milestoneIcon: Int = R.drawable.ic_logtype_found,
        val milestoneDate: String,
        val milestoneTimeZone: String,
        val isArchived: Boolean
)
