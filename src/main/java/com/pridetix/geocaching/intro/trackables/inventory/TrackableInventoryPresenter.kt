/*
 * Loads a paged list of trackables, either for one geocache or for one user holder, and stores
 * each page in the local database. The screen shows the database copy, not the network response.
 * loadPage fetches 30 items per page from TrackableService, saves them and moves
 * loadingStateSubject through its states. reload starts page 0 and observes the matching database
 * query, feeding trackablesSubject. render combines both subjects into a TrackableInventoryState
 * and pushes each change to the view. Network and database work live in subscriptions, which
 * reload and clearViewSubscriptions clear; the render subscription is registered separately as a
 * view subscription.
 */
package com.pridetix.geocaching.intro.trackables.inventory

import android.annotation.SuppressLint
import com.pridetix.geocaching.intro.api.service.TrackableService
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.trackables.inventory.TrackableInventoryMvp.InventoryMode
import com.pridetix.geocaching.intro.types.Trackable
import com.pridetix.geocaching.intro.types.TrackableListWithMetaData
import com.pridetix.geocaching.intro.util.NetworkMonitor
import app.database.GeocacheDatabaseHelper
import app.database.OnboardingFlagsStore
import app.scheduling.DatabaseScheduler
import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subscriptions.CompositeSubscription
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber as BaseSubscriber
import rx.android.schedulers.AndroidSchedulers
import kotlin.math.floor

class TrackableInventoryPresenter(
  private val cacheCode: String?,
  private val userCode: String?,
  private val inventoryMode: InventoryMode,
  private val user: CurrentUser,
  private val dbHelper: GeocacheDatabaseHelper,
  private val trackableService: TrackableService,
  private val onboardingFlags: OnboardingFlagsStore,
  val networkMonitor: NetworkMonitor
) : InventoryPresenter() {

  /**
   * Holds the page requests and the database query. Clearing it cancels any pending request
   * together with the query.
   */
  val subscriptions = CompositeSubscription()
  /**
   * Starts as LOADING, so the first rendered state is a page-loading state before any request has
   * gone out.
   */
  val loadingStateSubject = BehaviorSubject.create(LoadingState.LOADING)
  /**
   * Starts empty. Only the database query and the query's error path write to it, never the
   * network response directly.
   */
  val trackablesSubject = BehaviorSubject.create(emptyList<Trackable>())

  // The host fragment (BasePresenterFragment) calls onViewDetached on each start and clearViewSubscriptions on each
  // stop: on start the view renders the state and the trackables load; both stop with the view.
  override fun onViewDetached(view: InventoryView) {
    super.onViewDetached(view)
    render(view)
    reload()
  }

  /**
   * Loads the next page once the position is within 10 of the end and no load is running or
   * finished. For example, with 30 items, position 20 meets 20 >= 20, so if the state is IDLE,
   * page floor(30/30) = 1 loads at offset 30. With 45 items the page is still 1.
   */
  private fun onScrolled(position: Int) {
    val currentState = loadingStateSubject.value
    val currentList = trackablesSubject.value
    if (position >= currentList.size - 10 && currentState == LoadingState.IDLE) {
      val page = floor(currentList.size / 30.toDouble()).toInt()
      loadPage(page)
    }
  }

  override fun clearViewSubscriptions(view: InventoryView) {
    super.clearViewSubscriptions(view)
    subscriptions.clear()
  }

  private fun render(view: InventoryView) {
    // Both subjects hold a value from creation, so a state is emitted at once.
    // distinctUntilChanged drops states equal to the previous one, and results are delivered on
    // the main thread for view.render.
    val subscription = Observable.combineLatest(
      trackablesSubject,
      loadingStateSubject
    ) { t, s -> combineState(t, s) }
      .distinctUntilChanged()
      .subscribeOn(DatabaseScheduler.get())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(ViewStateObserver(view))
    addViewSubscription(subscription)
  }

  /**
   * Onboarding shows only while the dismissed flag for that mode is still unset.
   */
  fun shouldShowOnboarding(mode: InventoryMode): Boolean {
    return when (mode) {
      InventoryMode.CACHE -> !onboardingFlags.isCacheInventoryDismissed
      InventoryMode.USER -> !onboardingFlags.isUserInventoryDismissed
    }
  }

  private fun markOnboardingSeen() {
    when (inventoryMode) {
      InventoryMode.CACHE -> onboardingFlags.setCacheInventoryDismissed(true)
      InventoryMode.USER -> onboardingFlags.setUserInventoryDismissed(true)
    }
  }

  @SuppressLint("CheckResult")
  private fun reload() {

    // Clearing first stops the earlier request and query, so they cannot keep writing into the
    // subjects alongside the new ones.
    subscriptions.clear()

    loadPage(0)

    // CACHE mode selects stored trackables by cacheCode; USER mode selects them by their holder,
    // userCode.
    val trackableQuery = if (inventoryMode == InventoryMode.CACHE) {
      dbHelper.observeTrackablesByCode(cacheCode)
    } else {
      dbHelper.observeTrackablesByHolder(userCode)
    }

    with(trackableQuery) {
      startWith(emptyList<Trackable>())
      subscriptions.add(
        subscribeOn(DatabaseScheduler.get())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(object : BaseSubscriber<List<Trackable>>() {
            override fun onNext(trackables: List<Trackable>) {
              super.onNext(trackables)
              trackablesSubject.onNext(trackables)
            }

            // A database failure also clears subscriptions, which cancels any page request. The
            // list is then emptied and the state set to ERROR, and a Failed event triggers reload.
            override fun onError(e: Throwable) {
              subscriptions.clear()
              trackablesSubject.onNext(emptyList<Trackable>())
              loadingStateSubject.onNext(LoadingState.ERROR)
            }

          })
      )
    }
  }

  private fun combineState(
    list: List<Trackable>,
    state: LoadingState?
  ) : TrackableInventoryState {
    // The onboarding flag is only true when the list has at least one item, so an empty inventory
    // never shows onboarding.
    val show = shouldShowOnboarding(inventoryMode) && list.any()
    // Each loading state maps to exactly one view state class, and a null state is treated like
    // IDLE.
    return when (state) {
      null, LoadingState.IDLE -> TrackableInventoryState.LoadingContentState(
        list,
        show,
        inventoryMode,
        cacheCode
      )
      LoadingState.LOADING -> TrackableInventoryState.LoadingPageState(
        list,
        show,
        inventoryMode,
        cacheCode
      )
      LoadingState.COMPLETE -> TrackableInventoryState.RefreshedContentState(
        list,
        show,
        inventoryMode,
        cacheCode
      )
      LoadingState.ERROR -> TrackableInventoryState.LoadingPageErrorState(
        list,
        show,
        inventoryMode,
        cacheCode
      )
      LoadingState.OFFLINE -> TrackableInventoryState.OfflineContentState(
        list,
        show,
        inventoryMode,
        cacheCode
      )
    }
  }

  /**
   * Loading marks onboarding as seen, Failed restarts from page 0 with a fresh query, and
   * SelectItem's index is treated as the scroll position for paging.
   */
  override fun dispatch(event: InventoryDestination) = when(event) {
    is InventoryDestination.Loading -> markOnboardingSeen()
    is InventoryDestination.Failed -> {
      reload()
    }
    is InventoryDestination.SelectItem -> onScrolled(event.index)
  }

  @SuppressLint("CheckResult")
  fun loadPage(page: Int) {
    // Set before the request is built, which also blocks onScrolled from starting a second load
    // until this one ends.
    loadingStateSubject.onNext(LoadingState.LOADING)

    val request = if (inventoryMode == InventoryMode.USER) {
      // The offset is page * 30 with a limit of 30; for example, page 2 requests items 60 to 89.
      trackableService.getUserTrackables(page * 30, 30, false, true, null)
        .map { result -> extractUserTrackables(result) }
    } else {
      trackableService.getTrackablesForGeocache(cacheCode, page * 30, 30)
        .map { result -> extractCacheTrackables(result) }
    }
    // The page-0 delete runs before the save, so a cache's stored list is replaced rather than
    // merged. retry(1) subscribes again once after a failure, which repeats the request and both
    // doOnNext steps.
    subscriptions.add(
      request
      .doOnNext { list -> onFirstPageLoaded(page, list) }
      .doOnNext { list -> saveTrackables(list) }
      .retry(1)
      .subscribeOn(DatabaseScheduler.get())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(object : BaseSubscriber<List<Trackable>>() {
        override fun onNext(trackables: List<Trackable>) {
          // A page shorter than 30 means the last page was reached, so the state becomes COMPLETE
          // and onScrolled stops loading. For example, 12 items give COMPLETE, while exactly 30
          // give IDLE and allow another page.
          if (trackables.size < 30) {
            loadingStateSubject.onNext(LoadingState.COMPLETE)
          } else {
            loadingStateSubject.onNext(LoadingState.IDLE)
          }
        }

        override fun onError(e: Throwable) {
          // Connectivity is checked when the failure arrives: a connected device gets ERROR, and
          // an offline one gets OFFLINE.
          if (networkMonitor.isConnected()) {
            loadingStateSubject.onNext(LoadingState.ERROR)
          } else {
            loadingStateSubject.onNext(LoadingState.OFFLINE)
          }
        }
      }))
  }

  private fun onFirstPageLoaded(page: Int, response: List<Trackable>) {
    // Only the first page in CACHE mode removes that cache's stored trackables. USER mode and
    // later pages leave existing rows in place before saving.
    if (page == 0 && inventoryMode == InventoryMode.CACHE) {
      dbHelper.deleteTrackablesByCacheCode(cacheCode)
    }
  }

  private fun saveTrackables(myList: List<Trackable>) { dbHelper.saveTrackables(myList) }

  private fun extractUserTrackables(result: TrackableListWithMetaData) = result.data

  private fun extractCacheTrackables(result: TrackableListWithMetaData) = result.data

  /**
   * IDLE allows another page, LOADING means a request is running, COMPLETE means the last page
   * arrived, and ERROR or OFFLINE record why a request failed.
   */
  enum class LoadingState {
    IDLE, LOADING, COMPLETE, ERROR, OFFLINE
  }

  companion object

}
