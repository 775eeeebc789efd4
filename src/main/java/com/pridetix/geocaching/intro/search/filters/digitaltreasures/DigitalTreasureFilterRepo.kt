/*
 * Reads and writes the stored digital treasure filter prefs through the database's campaignDao,
 * and builds the summary text for the current selection.
 */
package com.pridetix.geocaching.intro.search.filters.digitaltreasures

import android.content.Context
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.campaigns.CampaignLookup
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.digitaltreasurefilter.DigitalTreasureFilterPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The DAO is taken once from GeoDatabase.getInstance() when this file's top-level property is
 * first initialized.
 */
private val prefDao = GeoDatabase.getInstance().campaignDao

suspend fun DigitalTreasureCoroutineScope.loadAllTreasures() = prefDao.getAll()

suspend fun DigitalTreasureCoroutineScope.getAllTreasuresDefault() =
    prefDao.getAll().map { it.copy(isApplied = true) }

fun Context.getTreasureUIStringFromPrefs(treasurePrefs: List<DigitalTreasureFilterPref>): String {
    val selectedPrefs = treasurePrefs.filter { it.isApplied }

    // If every pref is applied, an empty list included, the text is the any string. Otherwise the
    // selected names are joined, so selected A and B give "A, B" once the trailing ", " is
    // dropped.
    return if (selectedPrefs.size == treasurePrefs.size) {
        getString(R.string.any)
    } else {
        StringBuilder().apply {
            val treasures = selectedPrefs.map { type ->
                getString(CampaignLookup.getTreasureStaticData(type.treasurePrefId).nameRes)
            }
            for (treasure in treasures) {
                append(treasure).append(", ")
            }
        }.toString().dropLast(2)
    }
}

fun DigitalTreasureCoroutineScope.updateDigitalTreasureFilterPreferences(treasureList: List<DigitalTreasureFilterPref>): Job =
    launch(Dispatchers.IO) { prefDao.updateAll(treasureList) }
