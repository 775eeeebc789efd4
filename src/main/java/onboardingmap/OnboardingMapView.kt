/*
 * Declares the eleven calls a presenter can make on the onboarding map screen. It holds no state
 * and no code, so what each call does is up to the implementing screen. The calls cover location,
 * camera framing, cache markers with an optional tray, paged dialogs and leaving for the main
 * screen.
 */
package onboardingmap

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.types.GeocacheStub

/**
 * What OnboardingMapPresenter asks of the onboarding map screen (OnboardingMapActivity).
 */
interface OnboardingMapView {
    fun onLocationChanged(location: Location?)

    fun zoomToBounds(location: LatLng, furthest: LatLng)

    fun setNavigationButtonsVisible(visible: Boolean)

    fun showCaches(caches: List<LiteGeocacheData>, showTray: Boolean)

    fun showSummaryTray(cache: GeocacheStub)

    fun setupDialogs(showFirstPage: Boolean)

    fun advanceDialog(nextPage: Int, showTray: Boolean)

    fun dismissLoadingDialog()

    fun focusCache(recommendedLiteCache: LiteGeocacheData, animate: Boolean)

    fun navigateToMain()

    fun openMainAndFinish(cacheCode: String)
}
