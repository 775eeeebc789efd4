/*
 * Shows the screen that follows a posted geocache log and drives an optional follow-up cache
 * suggestion. When the view attaches, `attachView` updates the shared `CacheDownloader` state and
 * picks view calls by log type. In the suggestion flow, `takePhoto` sets `loadingState` to LOADING
 * and hands request code 7643 to the view. The result comes back through `updateWaypoint`, which
 * fetches a recommendation, or through `removeImage`, which records a dismissal. `loadingState` is
 * a shared BehaviorSubject that is pushed to the view and checked by the suggestion stream.
 * `submit` and `save` go through `showNextScreen`, which either loads the logged cache from the
 * database and shows it, or dismisses.
 */
package com.pridetix.geocaching.intro.presenters

import android.content.Context
import app.analytics.AnalyticsLogger
import app.achievement.GeocacheLogPresenter
import app.achievement.GeocacheLogView
import app.state.CacheDownloader
import app.state.ItemsStateHolder
import app.prefs.ExperimentalFeaturePrefs
import app.prefs.FtueSuggestionPrefs
import app.prefs.UserPrefs
import app.remoteconfig.RemoteConfigDebugPrefs
import app.database.GeocacheDatabaseHelper
import com.welviro.api.geocache.GeocacheService
import com.welviro.api.list.type.ListInfo
import com.welviro.api.type.GeocacheListItem
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.injection.PushEventsHolder
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.model.GeocacheFetcher
import com.pridetix.geocaching.intro.model.Navigator
import com.pridetix.geocaching.intro.mvp.`AchievementMvp$LoadingState` as LoadingState
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.NetworkMonitor
import com.pridetix.geocaching.intro.util.getConfettiIdForDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import rx.Observable
import rx.subjects.BehaviorSubject
import app.scheduling.DatabaseScheduler
import rx.android.schedulers.AndroidSchedulers
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber

class AchievementPresenter(private val navigator: Navigator,
                           private val user: CurrentUser,
                           private val geocacheService: GeocacheService,
                           private val geocacheFetcher: GeocacheFetcher,
                           private val dbHelper: GeocacheDatabaseHelper,
                           private val networkMonitor: NetworkMonitor,
                           private val logType: GeocacheLogTypeMetadata,
                           private val value: Int,
                           private val cacheName: String?,
                           private val cacheCode: String,
                           private val shareTitle: String?,
                           private val shareMessage: String?,
                           private val suggestionCode: String?,
                           private val suggestionSource: String?,
                           private val notificationFlow: PushEventsHolder,
                           private val userSharedPrefs: UserPrefs,
                           private val experimentalSharedPrefs: ExperimentalFeaturePrefs,
                           private val ftueSuggestionFlowState: FtueSuggestionPrefs,
                           private val forYouPinsFlow: ItemsStateHolder,
                           private val remoteConfigSharedPrefs: RemoteConfigDebugPrefs) : GeocacheLogPresenter(), CoroutineScope by MainScope() {

    /**
     * Computed once from `value`. `attachView` treats -1 as "no title icon" and skips `showTitle`
     * for it, while `load` passes the value to `showRating` unchanged.
     */
    private val iconResId = value.getConfettiIdForDate()

    /**
     * Starts as IDLE. A BehaviorSubject replays its latest state to each new subscriber, so
     * `observeLoadingState` shows the current state at once. LOADING is set by `takePhoto` and
     * `suggestForLocation`, and IDLE by `save` and `cancel`. The `takeWhile` in
     * `suggestForLocation` reads this value.
     */
    private val loadingState = BehaviorSubject.create(LoadingState.IDLE)

    /**
     * Set only by `markDismissed` and never reset, so `onViewAttached` shows the suggestion error
     * again to every later view.
     */
    private var dismissed = false

    override fun attachView(v: GeocacheLogView) {
        super.attachView(v)

        // Shared `CacheDownloader` state is reset and the for-you pins are cleared in two cases:
        // when `cacheCode` already equals `refCode`, or when it differs but is among the pin
        // items. A null pin list counts as "not contained", because `== true` rejects null.
        if (cacheCode != CacheDownloader.refCode) {
            if (forYouPinsFlow.items.value?.contains(cacheCode) == true) {
                CacheDownloader.selectedCache = null
                CacheDownloader.refCode = cacheCode
                clearForYouPins()
            }
        } else {
            CacheDownloader.selectedCache = null
            CacheDownloader.refCode = cacheCode
            clearForYouPins()
        }

        // For FOUND_IT and DID_NOT_FIND, the suggestion flow takes over when
        // `shouldShowSuggestionFlow` says so. Otherwise pins are cleared only above two trackables
        // (3 clears them, 2 does not), and the view call depends on premium status.
        when (logType) {
            GeocacheLogTypeMetadata.FOUND_IT -> {
                // A confetti icon takes precedence; `showPosted` runs only when `iconResId` is -1
                // and the experimental confetti pref is on.
                if (iconResId != -1 ) {
                    v.showTitle(iconResId)
                } else if (experimentalSharedPrefs.isShowConfetti) {
                    v.showPosted()
                }

                if (ftueSuggestionFlowState.shouldShowSuggestionFlow(user)) {
                    v.showProgress()
                    observeLoadingState()
                } else {
                    if (user.getTrackableCount() > 2) {
                        clearForYouPins()
                    }

                    if (!user.isPremiumMember) {
                        v.showDraftCount(value)
                    } else {
                        v.showPhotoCount(value)
                    }
                }

                if (suggestionSource != null) {
                    v.showDiscarded()
                }
            }

            GeocacheLogTypeMetadata.DID_NOT_FIND -> {
                if (ftueSuggestionFlowState.shouldShowSuggestionFlow(user)) {
                    v.showSaved()
                    observeLoadingState()
                } else {
                    if (user.getTrackableCount() > 2) {
                        clearForYouPins()
                    }

                    if (!user.isPremiumMember) {
                        v.showEmptyState()
                    } else {
                        v.showRetry()
                    }

                }

                if (suggestionSource != null) {
                    v.showDiscarded()
                }
            }

            // This branch and the three after it first show a count-style value. Then
            // `showDiscarded` and `showTitle` are exclusive, and a non-null `suggestionSource`
            // wins over the icon.
            GeocacheLogTypeMetadata.WEBCAM_PHOTO -> {
                v.showLogCount(value)
                if (suggestionSource != null) {
                    v.showDiscarded()
                } else if (iconResId != -1) {
                    v.showTitle(iconResId)
                }
            }

            GeocacheLogTypeMetadata.ATTENDED -> {
                v.showLogType(value)
                if (suggestionSource != null) {
                    v.showDiscarded()
                } else if (iconResId != -1) {
                    v.showTitle(iconResId)
                }
            }

            GeocacheLogTypeMetadata.VIRTUAL_FOUND_IT -> {
                v.showFavoriteCount(value)
                if (suggestionSource != null) {
                    v.showDiscarded()
                } else if (iconResId != -1) {
                    v.showTitle(iconResId)
                }
            }

            GeocacheLogTypeMetadata.EARTH_FOUND_IT -> {
                v.showDate(value)
                if (suggestionSource != null) {
                    v.showDiscarded()
                } else if (iconResId != -1) {
                    v.showTitle(iconResId)
                }
            }

            // Reviewer notes show their metadata and dismiss immediately; every other unlisted
            // type just dismisses.
            GeocacheLogTypeMetadata.REVIEWER_NOTE -> {
                attachViewType(logType)
                dismiss()
            }

            else -> {
                dismiss()
            }
        }
    }

    fun attachViewType(type: GeocacheLogTypeMetadata) {
        view?.showLogMetadata(type)
    }

    /**
     * The clear is queued on MainScope's main dispatcher rather than run inline, so
     * `setItems(null)` happens after the caller returns.
     */
    private fun clearForYouPins() {
        launch {
            forYouPinsFlow.setItems(null)
        }
    }

    /**
     * Emits a single `true`. `loadAndShowGeocache` zips with it and discards the value, so the zip
     * emits once per loaded geocache.
     */
    private fun trueObservable(): Observable<Boolean> {
        return Observable.fromCallable { true }
    }

    /**
     * LOADING is published before the connectivity check. When offline, no request is made and the
     * error is shown. When online, saving and prefetching run in `doOnNext` ahead of `takeWhile`,
     * so they happen even if the state changed meanwhile. A list arriving after `save` or `cancel`
     * reset the state ends the stream with no `onNext`.
     */
    private fun suggestForLocation(latLng: LatLng) {
        loadingState.onNext(LoadingState.LOADING)

        // detect if connected to the network
        if (!networkMonitor.isConnected) {
            // handle offline case
            markDismissed()
        } else {
            addDetachSubscription(
                    getRecommendedGeocaches(latLng)
                            .doOnNext { saveSuggestions(it) }
                            .doOnNext { fetchSuggestion(it) }
                            // only while the suggestion is still loading
                            .takeWhile { loadingState.value == LoadingState.LOADING }
                            .subscribeOn(DatabaseScheduler.get())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : SimpleSubscriber<List<GeocacheListItem>>() {
                                // Only the first recommendation is used. For example, a list of
                                // three items shows the first item's reference code at the picked
                                // location and dismisses; an empty list shows the suggestion error
                                // instead.
                                override fun onNext(suggestions: List<GeocacheListItem>) {
                                    if (suggestions.isEmpty()) {
                                        markDismissed()
                                        return
                                    }
                                    view?.showLocation(suggestions[0].referenceCode, latLng)
                                    dismiss()
                                }

                                override fun onError(e: Throwable) {
                                    markDismissed()
                                }
                            }))
        }
    }

    /**
     * Fire-and-forget prefetch of the first suggestion. Errors are swallowed by
     * `onErrorResumeNext(empty)`. It is not registered with `addDetachSubscription`, so this
     * presenter does not cancel it on detach.
     */
    private fun fetchSuggestion(listItems: List<GeocacheListItem>) {
        // kick off a background job to fetch the suggestion
        if (listItems.isNotEmpty()) {
            geocacheFetcher.fetch(listItems[0].referenceCode)
                    .onErrorResumeNext(Observable.empty())
                    .subscribeOn(DatabaseScheduler.get())
                    .toCompletable()
                    .subscribe()
        }

    }

    /**
     * Returns the same list it receives; an empty list skips the database write. In `doOnNext` the
     * return value is ignored.
     */
    private fun saveSuggestions(list: List<GeocacheListItem>): List<GeocacheListItem> {
        if (list.isNotEmpty()) {
            dbHelper.saveListWithGeocaches(list, ListInfo.LIST_INFO_MAP_SEARCH)
        }
        return list
    }

    private fun markDismissed() {
        dismissed = true
        view?.showSuggestionError()
    }

    /**
     * Bound to the view's lifetime through `addViewSubscription`; each state change is forwarded
     * to `showAchievementState` on the main thread. It is started only from the suggestion-flow
     * branches of `attachView`.
     */
    private fun observeLoadingState() {
        addViewSubscription(
                loadingState
                        .subscribeOn(DatabaseScheduler.get())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { state ->
                            view?.showAchievementState(state)
                        })
    }

    /**
     * Passes the picked coordinates, the constants 0 and 1, and the current `cacheCode` as a
     * one-item list, then unwraps the response to its `data` list.
     */
    fun getRecommendedGeocaches(latLng: LatLng): Observable<List<GeocacheListItem>> {
        return geocacheService.getRecommendedGeocache(
                latLng.latitude,
                latLng.longitude,
                0,
                1,
                listOf(cacheCode))
                .map {
                    it.data
                }
    }

    /**
     * Restores the error state for a view attached after a dismissal.
     */
    override fun onViewAttached(view: GeocacheLogView) {
        super.onViewAttached(view)
        if (dismissed) {
            markDismissed()
        }
    }

    fun dismiss() {
        view?.dismiss()
    }

    override fun showSaved() = dismiss()

    override fun getComponent(): PushEventsHolder {
        return notificationFlow
    }

    /**
     * True only when the full FTUE should not be shown and the user has more than two trackables;
     * for example, 3 trackables with no full FTUE pending gives true.
     */
    override fun isReady(): Boolean {
        return !ftueSuggestionFlowState.shouldShowFullFtue(user, false) && user.getTrackableCount() > 2
    }

    /**
     * The database read runs on `DatabaseScheduler`. On success the stub is stored in `navigator`
     * before `showCache` is called, then the screen dismisses. Any error, including a failed read,
     * dismisses without showing the cache.
     */
    fun loadAndShowGeocache() {
        val geocacheObservable: Observable<LegacyGeocache> = Observable.fromCallable {
            loadGeocache()
        }
        val suggestionsObservable = trueObservable()

        addDetachSubscription(
                Observable
                        .zip(geocacheObservable, suggestionsObservable) { geocache, b -> geocache }
                        .subscribeOn(DatabaseScheduler.get())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SimpleSubscriber<LegacyGeocache>() {
                            override fun onNext(t: LegacyGeocache) {
                                val g = GeocacheStub(t)
                                navigator.geocache = g
                                view?.showCache(g, logType)
                                dismiss()
                            }

                            override fun onError(e: Throwable?) {
                                dismiss()
                            }
                        }))
    }

    private fun loadGeocache(): LegacyGeocache {
        return dbHelper.getGeocacheWithDetails(cacheCode)
    }

    override fun load() {
        view?.showRating(iconResId)
    }

    override fun submit() {
        showNextScreen()
    }

    /**
     * Resetting to IDLE stops delivery of any in-flight suggestion through its `takeWhile`. The
     * decline count is then incremented, for example 2 becomes 3.
     */
    override fun save() {
        loadingState.onNext(LoadingState.IDLE)
        val currentDeclineCount = ftueSuggestionFlowState.declineCount
        ftueSuggestionFlowState.declineCount = currentDeclineCount + 1
        showNextScreen()
    }

    /**
     * 7643 is the request code handed to the view in `takePhoto`; results with any other code are
     * ignored.
     */
    override fun updateWaypoint(requestCode: Int, latLng: LatLng) {
        if (requestCode == 7643) {
            suggestForLocation(latLng)
        }
    }

    override fun removeImage(requestCode: Int) {
        if (requestCode == 7643) {
            markDismissed()
        }
    }

    /**
     * LOADING is set before the view is asked, so observers show loading while the result is
     * pending.
     */
    override fun takePhoto(context: Context) {
        loadingState.onNext(LoadingState.LOADING)
        AnalyticsLogger.logTutorial(context, "Additional cache suggestion presented")
        // the same request code comes back in updateWaypoint and removeImage
        view?.showFoundCount(7643)
    }

    /**
     * A null title or message becomes an empty string, a null `cacheName` falls back to
     * `cacheCode`, and the screen dismisses after handing them over.
     */
    override fun pickImage() {
        view?.showCacheInfo(shareTitle ?: "", shareMessage ?: "", cacheName ?: cacheCode, cacheCode)
        dismiss()
    }

    override fun deleteDraft() {
        view?.showView()
    }

    /**
     * The suggestion message is shown only when both `suggestionSource` and `suggestionCode` are
     * non-null.
     */
    override fun cancel() {
        loadingState.onNext(LoadingState.IDLE)
        if (suggestionSource != null && suggestionCode != null) {
            view?.showMessage(suggestionSource, suggestionCode)
        }
    }

    /**
     * A remote-config hide, or a full FTUE not yet seen, dismisses before the log type is checked.
     * After that, DNF shows the cache only with `showDnfAdditionalHelp`, and the five positive
     * types only when `showPinFindOnboarding` is exactly 1.
     */
    private fun showNextScreen() {
        if (remoteConfigSharedPrefs.isHideFtue()) {
            dismiss()
            return
        }

        if (!ftueSuggestionFlowState.hasSeenFullFtue) {
            dismiss()
            return
        }

        when (logType) {
            GeocacheLogTypeMetadata.DID_NOT_FIND -> {
                if (userSharedPrefs.showDnfAdditionalHelp) {
                    loadAndShowGeocache()
                } else {
                    dismiss()
                }
            }
            GeocacheLogTypeMetadata.FOUND_IT,
            GeocacheLogTypeMetadata.EARTH_FOUND_IT,
            GeocacheLogTypeMetadata.VIRTUAL_FOUND_IT,
            GeocacheLogTypeMetadata.ATTENDED,
            GeocacheLogTypeMetadata.WEBCAM_PHOTO -> {
                if (userSharedPrefs.showPinFindOnboarding == 1) {
                    loadAndShowGeocache()
                } else {
                    dismiss()
                }
            }
            else -> {
                dismiss()
            }
        }
    }

}
