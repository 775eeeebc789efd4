/*
 * Handles the result of a list delete request. On success it sets the persisted map mode back to
 * default if the map is showing the deleted list. On failure it shows an error, except for a 404.
 */
package com.pridetix.geocaching.intro.listhub

import com.welviro.api.list.type.ListInfo
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.mainmap.map.MapMode
import com.pridetix.geocaching.intro.mainmap.map.persistMapMode
import mapstate.MapModeStore
import observers.ResponseObserver
import retrofit.RetrofitError

internal class DeleteListSubscriber(private val list: ListInfo,
                                    private val presenter: ListHubPresenter) : ResponseObserver<Void>() {

    override fun onNext(response: Void?) {
        // Leave list mode on the map when the deleted list is the one shown there
        val mapMode = MapModeStore.getCurrentMode()
        if (mapMode is MapMode.Prefab.List &&
                mapMode.referenceCode == list.referenceCode) {
            persistMapMode(MapMode.Default())
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // The presenter treats a 404 as the list already being gone and has already deleted its
        // local cache, so no error is shown.
        if (e is RetrofitError && e.response?.status == 404) {
            return
        }
        presenter.view?.showError(R.string.error_has_occurred, R.string.list_not_deleted)

    }
}
