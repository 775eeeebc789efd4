/*
 * Reads and saves the user's digital treasure filter preferences through the database DAO and
 * turns them into a summary label. Updates run on the IO dispatcher, launched in the repo's own
 * coroutine scope.
 */
package com.pridetix.geocaching.intro.search.digitaltreasures

import android.content.Context
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.campaign.WowResolver
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.campaign.treasureids.UserDigitalTreasureFilterPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private val dtFilterDao = GeoDatabase.instance.userDigitalTreasureFilterPreferenceDao

suspend fun DigitalTreasureFilterRepo.getAllDigitalTreasureFilterPrefs(): List<UserDigitalTreasureFilterPref> {
    return dtFilterDao.getAll()
}

suspend fun DigitalTreasureFilterRepo.getAllTreasuresDefault(): List<UserDigitalTreasureFilterPref> =
    dtFilterDao.getAll().map {
        // Only the returned copies are marked applied; nothing is written back.
        it.copy(applied = true)
    }

fun DigitalTreasureFilterRepo.updateDigitalTreasureFilterPreferences(
    treasureList: List<UserDigitalTreasureFilterPref>
): Job =
    launch(Dispatchers.IO) { dtFilterDao.update(treasureList) }

fun Context.getTreasureUIStringFromPrefs(
    treasurePrefs: List<UserDigitalTreasureFilterPref>
): String {
    return treasurePrefs.filter(UserDigitalTreasureFilterPref::applied).run {
        // When every preference is applied, including an empty list, the result is the single
        // "all" string. Otherwise applied titles are joined with ", " and dropLast(2) trims the
        // last one, so "A, B, " becomes "A, B", and no applied items gives "".
        if (size == treasurePrefs.size) getString(R.string.all) else buildString {
            this@run.map {
                getString(WowResolver.treasureTitleRes(it.treasureId))
            }.forEach {
                append("$it, ")
            }
            // Drop the trailing separator
        }.dropLast(2)
    }
}
