/*
 * Holds the state for a profile screen that lists a user's hides in published, coordinate and
 * unpublished lists, each served as cached paging flows. Sort options emitted into a replaying
 * shared flow restart the published pager. The unpublished pager restarts on tab and sort changes
 * and sorts by the first location fix. Each pager's source factory records the source it creates
 * so clearPagingSources can force a reload, and a deduplicated eligibility request updates the
 * limit, disabled and loading flags the screen reads.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.location.LocationFlow
import com.pridetix.geocaching.intro.network.api.user.hides.CoordinateSortField
import com.pridetix.geocaching.intro.network.api.user.hides.CoordinateSortOrder
import com.pridetix.geocaching.intro.network.api.user.hides.UnpublishedSortBy
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.HideCacheRepo
import com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.HideGeocacheEligibility
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.toLatLng
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import app.prefs.HomeLocationPrefs
import app.prefs.ExperimentalFeaturePrefs
import app.prefs.UserPrefs
import java.util.Objects

class HidesViewModel(
    private val hidesRepo: HidesRepo,
    private val hideCacheRepo: HideCacheRepo,
    private val analyticsRepo: AnalyticsRepo,
    locationFlow: LocationFlow,
    private val experimentalSharedPrefs: ExperimentalFeaturePrefs,
    private val homeLocationPrefs: HomeLocationPrefs,
    private val userSharedPrefs: UserPrefs
) : ViewModel() {
  /**
   * Keeps the last eligibility request so loadHideEligibility can return one still running instead
   * of starting a second call.
   */
  private var hideEligibilityDeferred: Deferred<ApiResult<HideGeocacheEligibility, NetworkFailure>>? = null

  val failureResults get() = hidesRepo.failureFlow

  /**
   * Starts on PUBLISHED. unpublishedHides only emits once this holds UNPUBLISHED, while
   * selectCoordinatesTab switches between COORDINATES and PUBLISHED.
   */
  private val tabInfo = MutableStateFlow(HidesTabInfo.PUBLISHED)
  /**
   * Set by the pager source factories each time a source is created, so clearPagingSources always
   * targets the current one. Invalidating it makes the Pager call the factory again and reload
   * from key 0.
   */
  private var coordinatesPagingData: PagingSource<Int, HideCoordinates>? = null
  private var unpublishedPagingData: PagingSource<Int, UnpublishedHideData>? = null

  val experimentalEnabled: Boolean get() = isTraditionalHidingEnabled()
  val tabInfoFlow get() = tabInfo

  private val unpublishedSortBy = MutableStateFlow<UnpublishedSortBy>(UnpublishedSortBy.LastModified)
  private val unpublishedSortFlow = unpublishedSortBy

  /**
   * Written by the callback passed to getUnpublishedHidesFlow, and stays 0 until a source reports
   * a total.
   */
  private val unpublishedTotal = MutableStateFlow(0)
  val unpublishedTotalFlow: StateFlow<Int> = unpublishedTotal

  // Only reacts while the unpublished tab is selected; uses the first location update for distance sorting
  private val unpublishedHides = tabInfo.filter { it == HidesTabInfo.UNPUBLISHED }
      .combine(unpublishedSortFlow) { _, sort ->
        sort
      }
      .flatMapLatest { sort ->
        locationFlow.updates.take(1).flatMapLatest { location ->
          buildUnpublishedPager(sort, location.toLatLng())
        }
      }.cachedIn(viewModelScope)
      .distinctUntilChanged()

  /**
   * A replay of 1 lets a late collector of publishedHides still get the latest options and build a
   * pager. Until the first emit, no published pager exists.
   */
  private val sortOptionsEvents = MutableSharedFlow<HidesSortOptions>(1)
  /**
   * Emits nothing until the repo holds non-null sort options, then emits again whenever the
   * options or the total change.
   */
  private val headerElements = hidesRepo.sortOptionsFlow.filterNotNull().combine(hidesRepo.totalFlow) { sort, total ->
    HidesHeaderOptions(total, sort)
  }

  /**
   * flatMapLatest cancels the previous pager when new options arrive, so only the newest sort
   * feeds the list. cachedIn keeps loaded pages for later collectors within viewModelScope.
   */
  private val publishedHides = sortOptionsEvents.flatMapLatest {
    getPublishedPager(it)
  }.cachedIn(viewModelScope)

  private val userProfile = hidesRepo.user
  /**
   * Built once with the Default field and Descending order. No method here changes that sort.
   */
  private val coordinateHides = buildCoordinatePager()
      .cachedIn(viewModelScope)

  val isPremium = hidesRepo.user.isPremiumMember
  private val showSortOptions = MutableStateFlow(false)
  private val showSortOptionsFlow: StateFlow<Boolean> = showSortOptions
  /**
   * Seeded from whether the profile is validated, then overwritten by emailNotValidated after a
   * successful eligibility check.
   */
  private val hidesDisabled = MutableStateFlow(!userProfile.isValidated)
  private val hidesDisabledFlow: StateFlow<Boolean> = hidesDisabled
  private val hidesLimitReached = MutableStateFlow(false)

  private val eligibilityLoading = MutableStateFlow(false)
  private val eligibilityLoadingFlow: StateFlow<Boolean> = eligibilityLoading
  private val deleteFailure = MutableStateFlow<NetworkFailure?>(null)
  private val deleteFailureFlow: StateFlow<NetworkFailure?> = deleteFailure
  /** True once the last eligibility check said the user holds too many unpublished hides. */
  fun isHidesLimitReached() = hidesLimitReached.value
  fun disabledHides() = !hidesDisabledFlow.value.also { Objects.toString(hidesDisabledFlow.value) }

  // True when the profile has usable home coordinates or home coordinates are stored locally
  fun locationInfo(): Boolean = userProfile.location?.homeLocation?.run {
    (!latitude.isNullOrBlank() && !latitude.equals("null", ignoreCase = true)) &&
        (!longitude.isNullOrBlank() && !longitude.equals("null", ignoreCase = true))
  } == true || (homeLocationPrefs.getHomeLat() != null && homeLocationPrefs.getHomeLng() != null)

  /**
   * An active stored Deferred is returned as is. Otherwise a new async starts and is stored, so
   * repeated calls during a load share one request. A completed Deferred is replaced, so each
   * later call re-runs the check.
   */
  fun loadHideEligibility() = (hideEligibilityDeferred?.takeIf { it.isActive }
      ?: viewModelScope.async {
        // Loading goes true before the request and false after either outcome. On failure the
        // limit and disabled flags keep their earlier values.
        eligibilityLoading.value = true
        hideCacheRepo.checkHideEligibility().apply {
          onSuccess {
            hidesLimitReached.value = it.validationResults.tooManyUnpublishedHides
            hidesDisabled.value = it.validationResults.emailNotValidated
            // A successful check also clears any earlier delete failure.
            deleteFailure.value = null
          }
          onFailure {
            Log.e("HidesViewModel", "loadHideEligibility onFailure: $it")
          }
          eligibilityLoading.value = false
        }
      }).apply { hideEligibilityDeferred = this }

  /**
   * Does nothing for a pager that has not yet created a source.
   */
  fun clearPagingSources() {
    coordinatesPagingData?.invalidate()
    unpublishedPagingData?.invalidate()
  }

  fun selectCoordinatesTab(selected: Boolean) {
    tabInfo.value = if (selected) HidesTabInfo.COORDINATES else HidesTabInfo.PUBLISHED
  }

  fun setUnpublishedSortBy(sortBy: UnpublishedSortBy) {
    unpublishedSortBy.value = sortBy
  }

  /**
   * True when either the enabled or the final experimental flag is set.
   */
  fun isTraditionalHidingEnabled() =
    (experimentalSharedPrefs.isTraditionalHidingEnabled() || experimentalSharedPrefs.isTraditionalHidingFinal())

  private fun getPublishedPager(options: HidesSortOptions): Flow<PagingData<HidesListItem>> {
    // Page size, prefetch distance and first load are all 20 items, starting at key 0. The
    // reference code is read each time a source is created, so a reloaded source uses the current
    // user.
    return Pager(PagingConfig(pageSize = PAGINATION_PAGE_SIZE, prefetchDistance = PAGINATION_PAGE_SIZE, initialLoadSize = PAGINATION_PAGE_SIZE), 0) {
      val sessionReference = hidesRepo.user.referenceCode
      hidesRepo.getCacheItemsFlow(sessionReference, options)
    }.flow
  }

  private fun buildCoordinatePager(
    field: CoordinateSortField = CoordinateSortField.Default,
    order: CoordinateSortOrder = CoordinateSortOrder.Descending,
  ): Flow<PagingData<HideCoordinates>> {
    return Pager(
      config = PagingConfig(pageSize = PAGINATION_PAGE_SIZE, prefetchDistance = PAGINATION_PAGE_SIZE, initialLoadSize = PAGINATION_PAGE_SIZE),
      initialKey = 0,
      pagingSourceFactory = { hidesRepo.getCollectedCoordinatesFlow(order, field).also { coordinatesPagingData = it } },
    ).flow
  }

  private fun buildUnpublishedPager(
    by: UnpublishedSortBy,
    latLng: LatLng
  ): Flow<PagingData<UnpublishedHideData>> {
    // Used as the pagingSourceFactory. Each created source reports its total into unpublishedTotal
    // and is recorded for clearPagingSources.
    val source = {
      hidesRepo.getUnpublishedHidesFlow(by, latLng) { total -> unpublishedTotal.value = total }
          .also { unpublishedPagingData = it }
    }
    return Pager(PagingConfig(pageSize = PAGINATION_PAGE_SIZE, prefetchDistance = PAGINATION_PAGE_SIZE, initialLoadSize = PAGINATION_PAGE_SIZE), initialKey = 0, pagingSourceFactory = source).flow
  }

  /**
   * Each emit, even of equal options, builds a new published pager through flatMapLatest.
   */
  suspend fun setSortOptions(options: HidesSortOptions) {
    sortOptionsEvents.emit(options)
  }

  /**
   * Runs on the IO dispatcher and passes the id to countUnpublishedHides. A Success invalidates
   * both recorded sources so those lists reload, and a Failure is published through deleteFailure.
   */
  fun deleteCoordinate(id: Int) {
    viewModelScope.launch(Dispatchers.IO) {
      hidesRepo.countUnpublishedHides(id).apply {
        if (this is ApiResult.Success<*>) {
          clearPagingSources()
        }
        if (this is ApiResult.Failure) {
          deleteFailure.value = this.error
        }
      }
    }
  }

  /**
   * Re-emits the repo's current options, which restarts the published pager with them.
   */
  suspend fun getCurrentHideSortOptions() {
    sortOptionsEvents.emit(hidesRepo.sortOptionsFlow.value)
  }

  fun getUnPublishedSortByFlow() = unpublishedSortFlow
  fun getAnalyticsRepo() = analyticsRepo
  /**
   * Always returns ToNewCacheSelectionDialog.
   */
  fun getScreen(): FindsListInteraction = FindsListInteraction.ToNewCacheSelectionDialog
  fun getPublishedHides() = publishedHides
  fun getCoordinateHides() = coordinateHides
  fun getUnpublishedHides() = unpublishedHides
  fun getHeader() = headerElements
  fun getUser() = userProfile
  fun shouldShowSortOptions() = showSortOptionsFlow.value
  fun getHidesDisabledFlow() = hidesDisabledFlow
  fun getEligibilityLoadingFlow() = eligibilityLoadingFlow
  fun getDeleteFailureFlow() = deleteFailureFlow

  companion object {
    /**
     * Shared by all three pagers for page size, prefetch distance and initial load.
     */
    private const val PAGINATION_PAGE_SIZE = 20
  }
}
