/*
 * Loads one geocache by its code, either from the local database or from two remote APIs, and
 * reports the outcome as a CacheDetailsFetcherResult. The disk path reads the stored legacy
 * geocache and emits nothing when none is stored. The network path asks the legacy API and the
 * newer API at the same time and writes each successful response to the database. It then folds
 * the two outcomes into PMO, error or success, and on success reads the geocache back from the
 * database. Trackables are fetched and saved alongside, but their outcome never changes the
 * result, and each network failure ends as an Error result rather than an Rx error.
 */
package com.pridetix.geocaching.intro.fetch

import com.welviro.api.geocache.GeocacheService
import com.welviro.api.type.Geocache
import com.welviro.api.type.toDigitalTreasureSummary
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.analytics.crashlytics.logging.CrashlyticsLogger
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.TreasureAndStatus
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.writeToDB
import com.pridetix.geocaching.intro.network.GeocacheApi
import com.pridetix.geocaching.intro.network.legacy.TrackableApi
import com.pridetix.geocaching.intro.network.response.GeocachesResponse
import com.pridetix.geocaching.intro.storage.GeocacheDatabase
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.Trackable
import kotlinx.coroutines.d1
import kotlinx.coroutines.launch
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1
import rx.functions.Func2

/**
 * Depends on two geocache APIs, the trackable API, the local store and the user's access token,
 * which is passed to the legacy call.
 */
class CacheDetailsFetcher(
    private val pridetix: GeocacheApi,
    private val service: GeocacheService,
    private val dbHelper: GeocacheDatabase,
    private val user: UserProfile,
    private val trackableService: TrackableApi
) : Fetcher<CacheDetailsFetcherResult>() {

    companion object {}

    override fun getDiskObservable(code: String): Observable<CacheDetailsFetcherResult> {
        // A missing cache gives a null here, which the filter drops, so the stream completes empty
        // instead of emitting. doOnError only logs, so a database exception still reaches the
        // subscriber.
        return Observable.fromCallable { dbHelper.getGeocache(code) }
            .filter(GeocacheNonNullFilter)
            .map(LegacyGeocacheToResult)
            .doOnError(DiskErrorLogger)
    }

    override fun getNetworkObservable(code: String): Observable<CacheDetailsFetcherResult> {

        var legacyApiObservable = pridetix.getCacheByCode(user.accessToken, code)
            .map {
                // The PMO check must come first, because a PMO response also has an empty geocache
                // list and would otherwise be logged and reported as an error. When several
                // geocaches come back, only the first is used.
                when {
                    isGeocachePMO(it) -> LegacyResult.Pmo
                    it.geocaches.isEmpty() -> {
                        CrashlyticsLogger.logEventWithId(2, "CacheDetailsFetcher", "Error on getNetworkObservable::legacyApiObservable, no geocache returned")
                        LegacyResult.Error
                    }
                    else -> {
                        LegacyResult.Success(it.geocaches[0])
                    }
                }
            }
            .doOnError(IgnoreErrorHandler)
            .onErrorReturn(LegacyErrorHandler)

        // Errors become MobileResult.Error for the same reason, so neither API can end the zip
        // early.
        var newApiObservable = service.getGeocache(code)
            .map(GeocacheToMobileResult)
            .onErrorReturn(NewApiErrorHandler)

        // The zip waits for one item from each API. The database writes happen before the outcomes
        // are combined, so a successful response is stored even when the other API failed and the
        // overall result is Error.
        val geocacheObservable = Observable.zip(
            newApiObservable,
            legacyApiObservable,
            { mobile, legacy ->
                when (legacy) {
                    is LegacyResult.Success -> dbHelper.saveLegacyGeocaches(listOf(legacy.geocache))
                }

                if (mobile is MobileResult.Success) {

                    dbHelper.saveGeocaches(listOf(mobile.geocache))
                    // store the digital treasure info together with the time it was fetched
                    mobile.geocache.treasureInfo?.run {
                        // One timestamp is shared by every treasure entry written for this fetch.
                        val status = System.currentTimeMillis()
                        map { TreasureAndStatus(it.toDigitalTreasureSummary(), true, status) }
                            .writeToDB(mobile.geocache.referenceCode)
                    }
                }

                // Only CombinationResult.Success leads to a database read, and the other two cases
                // map directly to results.
                combineLegacyMobileResults(code, legacy, mobile)
            }
        ).flatMap {
            when (it) {
                is CombinationResult.Pmo -> Observable.just(CacheDetailsFetcherResult.Pmo)
                is CombinationResult.Error -> Observable.just(CacheDetailsFetcherResult.Error)
                is CombinationResult.Success -> {
                    Observable.fromCallable {
                        // Re-reading returns the stored legacy geocache rather than either API
                        // object. If the read gives null, the !! throws, and GeocacheErrorHandler
                        // below turns that into Error.
                        val geocache = dbHelper.getGeocache(code)!!
                        // clear the purgeable flag
                        if (geocache.hasDraft || geocache.isCoordinatesMissing()) {
                            // The flag update is launched without waiting, so Success is returned
                            // before the write finishes.
                            GeoApplication.applicationScope().launch(d1.b()) {
                                GeoDatabase.instance.geocacheDigitalTreasureDao.setPurgeable(geocache.code, false)
                            }
                        }
                        CacheDetailsFetcherResult.Success(geocache)
                    }
                }
            }
        }
            .onErrorReturn(GeocacheErrorHandler)

        // The stored trackables come from the raw list, which is saved before the mapper drops it.
        val trackableObservable = trackableService.listGeocacheTrackables(code, 0, 30)
            .doOnNext { dbHelper.saveTrackables(it) }
            .map(TrackableListMapper)
            .onErrorReturn(TrackableErrorHandler)

        // The geocache result passes through unchanged, so a trackable failure only gets logged.
        // The zip still waits for the trackable call to finish before emitting.
        return Observable.zip(
            geocacheObservable,
            trackableObservable,
            NetworkResultZipper
        )
            .onErrorReturn(NetworkZipErrorHandler)
    }

    private fun combineLegacyMobileResults(code: String, legacy: LegacyResult, mobile: MobileResult): CombinationResult {
        // For example, legacy Pmo with mobile Error gives Pmo, because the PMO branch is checked
        // before the error branch. Success needs both sides to be Success.
        val isError = legacy is LegacyResult.Error || mobile is MobileResult.Error
        return when {
            legacy is LegacyResult.Pmo -> CombinationResult.Pmo
            isError -> {
                CrashlyticsLogger.logEventWithId(2, "CacheDetailsFetcher", "combineLegacyMobileResults resulting in error")
                CombinationResult.Error
            }
            else -> CombinationResult.Success(code)
        }
    }

    // No geocaches plus status 131 (top-level or first warning) means the geocache is PMO.
    private fun isGeocachePMO(response: GeocachesResponse): Boolean {
        // A missing status, or an empty warning list, counts as code 0, which never matches. For
        // example, an empty geocache list with top-level code 0 and first warning 131 gives true,
        // while any non-empty list gives false whatever the codes.
        val statusCode = response.status?.statusCode ?: 0
        val warnings = response.status?.warnings ?: emptyList()
        val warningCode = if (warnings.isNotEmpty()) warnings[0].statusCode else 0
        return response.geocaches.isEmpty() && (statusCode == 131 || warningCode ==131)
    }

    private object GeocacheNonNullFilter : Func1<LegacyGeocache?, Boolean> {
        override fun call(geocache: LegacyGeocache?): Boolean {
            // Filtering nulls here lets the next map take a non-null LegacyGeocache.
            return geocache != null
        }
    }

    private object LegacyGeocacheToResult : Func1<LegacyGeocache, CacheDetailsFetcherResult> {
        override fun call(legacyGeocache: LegacyGeocache): CacheDetailsFetcherResult {
            return CacheDetailsFetcherResult.Success(legacyGeocache)
        }
    }

    private object DiskErrorLogger : Action1<Throwable> {
        override fun call(e: Throwable) {
            CrashlyticsLogger.logEventWithId(2, "CacheDetailsFetcher", "Error on getDiskObservable")
        }
    }

    private object NetworkResultZipper : Func2<CacheDetailsFetcherResult, TrackableResult, CacheDetailsFetcherResult> {
        override fun call(result: CacheDetailsFetcherResult, trackableResult: TrackableResult): CacheDetailsFetcherResult {
            // Only logs, and returns the same result for every input.
            if (result is CacheDetailsFetcherResult.Error) {
                CrashlyticsLogger.logEventWithId(2, "CacheDetailsFetcher", "Error on getNetworkObservable::zip(geocacheObservable, trackableObservable), Error propagated from above")
                CrashlyticsLogger.logThrowable(Throwable("CacheDetailsFetcher - Error produced from getNetworkObservable"))
            }
            return result
        }
    }

    private object NetworkZipErrorHandler : Func1<Throwable, CacheDetailsFetcherResult> {
        /**
         * Last fallback for the network path, catching errors that the inner handlers do not
         * cover, such as one thrown by the zipper itself.
         */
        override fun call(e: Throwable?): CacheDetailsFetcherResult.Error {
            CrashlyticsLogger.logEventWithId(2, "CacheDetailsFetcher", "Error on getNetworkObservable::zip(geocacheObservable, trackableObservable) $e")
            CrashlyticsLogger.logThrowable(Throwable("CacheDetailsFetcher - Error produced from getNetworkObservable"))
            return CacheDetailsFetcherResult.Error
        }
    }

    private object GeocacheErrorHandler : Func1<Throwable, CacheDetailsFetcherResult> {
        /**
         * Catches failures from the zip and flatMap above, including database exceptions and the
         * null read.
         */
        override fun call(e: Throwable?): CacheDetailsFetcherResult.Error {
            CrashlyticsLogger.logEventWithId(2, "CacheDetailsFetcher", "Error on getNetworkObservable::geocacheObservable $e")
            return CacheDetailsFetcherResult.Error
        }
    }

    private object IgnoreErrorHandler : Action1<Throwable> {
        override fun call(e: Throwable?) {}
    }

    private object LegacyErrorHandler : Func1<Throwable?, LegacyResult> {
        /**
         * Logs the failure that the preceding doOnError left untouched.
         */
        override fun call(e: Throwable?): LegacyResult.Error {
            CrashlyticsLogger.logEventWithId(2, "CacheDetailsFetcher", "Error on getNetworkObservable::legacyApiObservable $e")
            return LegacyResult.Error
        }
    }

    private object GeocacheToMobileResult : Func1<Geocache, MobileResult> {
        override fun call(geocache: Geocache): MobileResult {
            return MobileResult.Success(geocache)
        }
    }


    private object NewApiErrorHandler : Func1<Throwable?, MobileResult> {
        override fun call(e: Throwable?): MobileResult.Error {
            CrashlyticsLogger.logEventWithId(2, "CacheDetailsFetcher", "Error on getNetworkObservable::newApiObservable $e")
            return MobileResult.Error
        }
    }

    private object TrackableListMapper : Func1<List<Trackable>, TrackableResult> {
        /**
         * The list contents, even a null list, are ignored. Every emitted list counts as Success.
         */
        override fun call(list: List<Trackable>?): TrackableResult {
            return TrackableResult.Success
        }
    }

    private object TrackableErrorHandler : Func1<Throwable, TrackableResult> {
        /**
         * Error here only reaches NetworkResultZipper, which discards it.
         */
        override fun call(e: Throwable?): TrackableResult.Error {
            CrashlyticsLogger.logEventWithId(2, "CacheDetailsFetcher", "Error on getNetworkObservable::trackableObservable $e")
            return TrackableResult.Error
        }
    }

}
