/*
 * Runs a geocache search around a position with the saved filter settings and the stored treasure
 * filter rows, as one RxJava pipeline. Its start, error and result events reach the SearchCallback
 * through small helper objects, and the subscription is passed to track.
 */
package com.pridetix.geocaching.intro.fetch

import com.welviro.api.type.GeocacheSort
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.campaign.treasureids.mapToID
import com.pridetix.geocaching.intro.prefs.attributeFilters
import rx.schedulers.Schedulers

class GeocacheSearcher {
    // Searches geocaches around latLng using the current filter preferences.
    private suspend  fun searchCoroutine(latLng: LatLng, callback: SearchCallback): Unit {
        // Reads every stored treasure filter row; mapToID turns them into the ids sent with the
        // request.
        val treasureIds = mapToID(GeoDatabase.getInstance().userDigitalTreasureFilterPreferenceDao().getAll())
        val serviceB = geocacheService
        // Difficulty and terrain go as (first, second) pairs converted to Double. Because of
        // observeOn(Schedulers.io()), ResultSubscriber runs on an io thread, not the main thread.
        track(
          serviceB.search(
            300,
            0,
            latLng.latitude,
            latLng.longitude,
            true,
            filterPrefs.difficultyRange().first.toDouble(),
            filterPrefs.difficultyRange().second.toDouble(),
            filterPrefs.terrainRange().first.toDouble(),
            filterPrefs.terrainRange().second.toDouble(),
            filterPrefs.excludeFound(),
            filterPrefs.excludeDisabled(),
            GeocacheSort.DISTANCE,
            filterPrefs.types.toTypedArray(),
            filterPrefs.sizes.toTypedArray(),
            treasureIds,
            attributeFilters(this),
            null
          )
            .map(ResponseMapper)
            .filter(ResultFilter)
            .onErrorReturn(ErrorMapper)
            .doOnSubscribe(SubscribeStartAction(latLng, callback))
            .doOnError(ErrorHandler(latLng, callback))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(ResultSubscriber(latLng, callback))
        )
      }
}
