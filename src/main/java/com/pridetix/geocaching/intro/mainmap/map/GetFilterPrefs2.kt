/*
 * Returns the user's filter settings from the repository through a suspending invoke, with the
 * same body as GetFilterPrefs1.
 */
package com.pridetix.geocaching.intro.mainmap.map

import com.pridetix.geocaching.intro.sharedprefs.FilterPreferencesRepo

class GetFilterPrefs2(private val repo: FilterPreferencesRepo) {
    suspend operator fun invoke(): FilterPreferencesRepo.FilterSettings = repo.getUserFilterPrefs()
}
