/*
 * Updates a map banner's loading message after reading stored filter preferences on an IO
 * coroutine in the application scope, then switches to the main dispatcher before touching the
 * banner.
 */
package com.pridetix.geocaching.intro.util

import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.views.MapBanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun MapBanner.setUpLoadingAndText(isLoading: Boolean,
                                  otherFiltersFiltered: Boolean) {

    GeoApplication.getInstance().launch(Dispatchers.IO) {
        val noFilters = GeoDatabase.getInstance().userDigitalTreasureFilterPreferenceDao().getAll()

        // An empty preference list adds nothing, since any returns false for it.
        val filtersFiltered = otherFiltersFiltered ||
                noFilters.any { !it.isApplied }

        // switch back to main!
        withContext(Dispatchers.Main) {
            if (isLoading) {
                setLoading(if (filtersFiltered) MapBanner.MapBannerLoadingContent.LOADING_FILTERED_GEOCACHES else MapBanner.MapBannerLoadingContent.LOADING_GEOCACHES)
            } else if (isLoading()) {
                hide()
            }
        }
    }
}
