/*
 * Loads a geocache by its code through GeocacheFetcher and shows the result on the attached view
 * as a DescriptionState. Attaching the view starts the first fetch, and a Refresh event shows
 * Loading and then fetches again. A failed fetch shows Error when networkMonitor is enabled and
 * Offline when it is not. A geocache whose two descriptions are both blank shows Empty.
 */
package com.pridetix.geocaching.intro.geocachedetails.subpages.description

import callbacks.ActionCallback
import com.pridetix.geocaching.intro.model.GeocacheFetcher
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.ToggleStatus
import ioschedulers.IoSchedulers
import mainschedulers.MainScheduler

class DescriptionPresenter2(
        private val geocacheFetcher: GeocacheFetcher,
        private val networkMonitor: ToggleStatus,
        private val geocacheCode: String
) : DescriptionPresenter() {

    private fun fetchGeocache() {
        addAttachSubscription(
                geocacheFetcher.fetchLatest(geocacheCode)
                        .y0(IoSchedulers.io())
                        .c0(MainScheduler.mainThread())
                        .v0(object : ActionCallback<LegacyGeocache>() {
                            override fun onError(e: Throwable?) {
                                // The ActionCallback's own error handling runs before the view
                                // gets its error state.
                                super.onError(e)
                                showFetchError()
                            }

                            override fun onNext(item: LegacyGeocache) {
                                showGeocache(item)
                            }
                        })
        )
    }

    private fun refresh() {
        // Loading is shown first, so the view has a state until onNext or onError replaces it.
        getView()?.showDescription(DescriptionState.Loading())
        fetchGeocache()
    }

    override fun setListener(event: DescriptionEvent) {
        when (event) {
            is DescriptionEvent.Refresh -> refresh()
        }
    }

    fun showFetchError() {
        if (networkMonitor.isEnabled()) {
            getView()?.showDescription(DescriptionState.Error())
        } else {
            getView()?.showDescription(DescriptionState.Offline())
        }
    }

    fun showGeocache(geocache: LegacyGeocache) {
        // orEmpty turns a null description into "", so Content never holds null.
        val shortDescription = geocache.shortDescription.orEmpty()
        val longDescription = geocache.longDescription.orEmpty()

        // For example, a null short description and a long description of "   " are both blank and
        // give Empty, while "Hi" with null gives Content("Hi", "").
        if (shortDescription.isBlank() && longDescription.isBlank()) {
            getView()?.showDescription(DescriptionState.Empty())

        } else {
            getView()?.showDescription(DescriptionState.Content(shortDescription, longDescription))
        }
    }

    override fun attachView(view: DescriptionView) {
        // The base class receives the view before the fetch starts, so the view is set before any
        // result can arrive.
        super.attachView(view)
        fetchGeocache()
    }
}
