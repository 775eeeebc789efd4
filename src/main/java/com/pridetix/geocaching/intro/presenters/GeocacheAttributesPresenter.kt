/*
 * Loads the geocache for one reference code from the database on an IO worker. On the main thread,
 * it then shows either that geocache's attributes or a no-attributes message.
 */
package com.pridetix.geocaching.intro.presenters

import database.GeocacheDatabase
import mainthread.MainThreadSchedulers
import mvp.AttributesView
import mvp.BaseAttributesPresenter
import rx.Observable
import workers.WorkerSchedulers

class GeocacheAttributesPresenter(private val referenceCode: String,
                                  private val database: GeocacheDatabase
) : BaseAttributesPresenter() {

    override fun onViewCreated(view: AttributesView) {
        super.onViewCreated(view)
        // If no geocache is found, the filter drops it, so the view gets neither call and the
        // non-null assertion below holds.
        addCreatedSubscription(Observable.fromCallable { database.getGeocache(referenceCode) }
                .filter { it != null }
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe { geocache ->
                    if (geocache!!.attributes.isEmpty()) {
                        view.showNoAttributes()
                    } else {
                        view.showAttributes(geocache.attributes)
                    }
                })
    }
}
