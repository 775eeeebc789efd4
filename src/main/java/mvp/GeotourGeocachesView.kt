package mvp

import app.database.OnboardingFlagsStore
import com.pridetix.geocaching.intro.geocache.model.CacheType

/**
 * The view of a geotour's geocache list (GeotourGeocachesFragment), driven by [GeotourGeocachesBase].
 */
interface GeotourGeocachesView {
    /** The list, the loading state or the location changed: redraw. */
    fun onLoadingFinished()

    /** Opens the cache, or its onboarding first if its type was not onboarded yet. */
    fun onCacheSelected(code: String, type: CacheType, onboardingFlags: OnboardingFlagsStore)

    fun showPremiumUpsell()

    /** Sorting by distance needs a location. */
    fun promptLocation()

    fun showSortDialog()
}
