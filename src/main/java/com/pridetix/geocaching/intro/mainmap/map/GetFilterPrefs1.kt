/*
 * Exposes the repository's saved user filter settings as one suspending call, invoked like a
 * function.
 */
package com.pridetix.geocaching.intro.mainmap.map

import com.pridetix.geocaching.intro.sharedprefs.FilterPreferencesRepo

class GetFilterPrefs1(private val repo: FilterPreferencesRepo) {
    suspend operator fun invoke(): FilterPreferencesRepo.FilterSettings = repo.getUserFilterPrefs()
}
