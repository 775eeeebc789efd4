/*
 * Loads one geocache by its code and turns the result into a description state for the view.
 * Attaching starts a fetch, and a RetryEvent shows the loading state before fetching again. A
 * failed fetch shows the error state while networkMonitor is on and the offline state otherwise. A
 * fetched geocache shows either the empty state or its descriptions. Every view call goes through
 * the nullable view, so a result that arrives with no view attached is dropped.
 */
package com.pridetix.geocaching.intro.geocachedetails.subpages.description

import com.pridetix.geocaching.intro.model.GeocacheFetcher
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.Toggleable

class GeocacheDescriptionPresenter(
    private val geocacheFetcher: GeocacheFetcher,
    private val networkMonitor: Toggleable,
    private val geocacheCode: String
) : DescriptionPresenter() {

    private fun fetchGeocache() {
        geocacheFetcher.fetchFirst(geocacheCode)
            .z0(rx.p.a.d())
            .a0(rx.k.c.a.b())
            .v0(object : SimpleSubscriber<LegacyGeocache>() {

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    showFailure()
                }

                override fun onNext(geocache: LegacyGeocache) {
                    showGeocache(geocache)
                }

            }).also {
                // The subscription is handed to addDetachSubscription rather than kept in a field.
                addDetachSubscription(it)
            }
    }

    private fun showLoadingAndFetch() {
        view?.showDescription(DescriptionState.LoadingState())
        fetchGeocache()
    }

    override fun onEvent(event: DescriptionEvent) {
        when (event) {
            is DescriptionEvent.RetryEvent -> showLoadingAndFetch()
        }
    }

    fun showFailure() {
        if (networkMonitor.isOn()) {
            view?.showDescription(DescriptionState.ErrorState())
        } else {
            view?.showDescription(DescriptionState.OfflineState())
        }
    }

    fun showGeocache(geocache: LegacyGeocache) {
        // Null descriptions become empty strings, so ContentState never receives null.
        val shortDescription = geocache.shortDescription ?: ""
        val longDescription = geocache.longDescription ?: ""
        // Example: short "  " and long null both count as blank, so EmptyState is shown.
        if (shortDescription.isBlank() && longDescription.isBlank()) {
            view?.showDescription(DescriptionState.EmptyState())
        } else {
            view?.showDescription(DescriptionState.ContentState(shortDescription, longDescription))
        }
    }

    override fun attach(view: DescriptionViewListener) {
        super.attach(view)
        fetchGeocache()
    }
}
