package mvp

import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.geotours.GeotourGeocachesMvp.LoadingState
import com.pridetix.geocaching.intro.presenters.BasePresenter
import com.welviro.api.type.GeocacheListItem

/**
 * The presenter of a geotour's geocache list, as GeotourGeocachesFragment uses it; the geocaches are paged in.
 */
abstract class GeotourGeocachesBase : BasePresenter<GeotourGeocachesView>() {

    abstract val latLng: LatLng?

    abstract val loadingState: LoadingState

    abstract val sortingOption: SortingOption

    /** The geotour's total number of geocaches, loaded or not. */
    abstract val totalCount: Int

    /** (geocache reference code, draft guid) of the drafts kept on the device. */
    abstract val selectedKeys: Set<Pair<String, String>>

    /** The geocaches loaded so far. */
    abstract val geocaches: List<GeocacheListItem>

    abstract fun onGeocacheClicked(item: GeocacheListItem)

    /** A row at [currentPosition] is shown: loads the next page near the end. */
    abstract fun onScrolled(currentPosition: Int)

    abstract fun onRetry()

    abstract fun onSortingChanged(type: SortingOption)

    abstract fun onSwipeRefresh()

    abstract fun onRefreshRequested()

    fun onSortClicked() {
        view?.showSortDialog()
    }
}
