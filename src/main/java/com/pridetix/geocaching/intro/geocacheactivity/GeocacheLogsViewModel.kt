/*
 * Backs a geocache log screen, where one filter state holding a cache code and a from-cache flag
 * drives both the loading of the full geocache and five paged lists. Callers must call
 * updateFilter first; until then the geocache is null and every list is empty. Four log lists keep
 * a reference to their newest paging source so that a successful deleteLog can invalidate them and
 * force a reload. Delete progress is reported through a state flow, and cache-opened analytics are
 * deduplicated by cache code.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.PagingSource
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogEntity
import com.pridetix.geocaching.intro.location.BalancedProximityFlowMonitor
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageInfo
import com.pridetix.geocaching.intro.util.ApiResult
import app.database.OnboardingFlagsStore
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.prefs.ExperimentalFeaturePrefs

/**
 * Opt-in is required because flatMapLatest is an experimental coroutines API.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class GeocacheLogsViewModel(
    private val onboardingFlags: OnboardingFlagsStore,
    private val user: UserProfile,
    val repo: GeocacheLogRepo,
    private val geocacheRepo: LegacyGeocacheRepo,
    private val proximityFlowMonitor: BalancedProximityFlowMonitor,
    private val analyticsRepo: AnalyticsRepo,
    experimentalSharedPrefs: ExperimentalFeaturePrefs
) : ViewModel() {

    /**
     * Read once, when the view model is constructed.
     */
    val isExperimentalEnabled = experimentalSharedPrefs.isShowLogPhotos
    /**
     * Lives as long as the view model, so each cache code is reported to analytics at most once
     * per screen instance.
     */
    private val viewedCaches: MutableSet<String> = mutableSetOf()

    /**
     * The first value is the cache code and the second is the from-cache flag. Because a StateFlow
     * ignores a value equal to its current one, calling updateFilter("GC1", false) twice reloads
     * nothing the second time.
     */
    private val filterFlow = MutableStateFlow<Pair<String?, Boolean>>(null to false)

    /**
     * This is a cold mapped flow, so each collector of it, ownerNameFlow or isOwnerFlow runs its
     * own loadFullGeocache call.
     */
    private val geocacheFlow: Flow<LegacyGeocache?> = filterFlow
        .map {
            val code = it.first
            if (code == null)
                null
            else
                geocacheRepo.loadFullGeocache(code)
        }

    private val ownerNameFlow = geocacheFlow
        .map {
            it?.owner?.username
        }

    val isOwnerFlow = geocacheFlow
        .map {
            // False while no geocache is loaded; true only for a loaded geocache that reports
            // itself unpublished.
            it != null && it.isUnpublished()
        }

    private val deleteStateFlow = MutableStateFlow<LogUiState>(LogUiState.Idle)

    /**
     * flatMapLatest drops the previous Pager whenever the filter changes. The factory runs again
     * after each invalidation, and allPager always ends up holding the newest source. For example,
     * updateFilter("GC1", true) starts paging at key -1, while a false flag starts at key 0.
     */
    private val allLogsFlow: Flow<PagingData<GeocacheLogEntity>> = filterFlow
        .flatMapLatest { (code, fromCache) ->
            if (code == null)
                flowOf(
                    PagingData.empty()
                )
            else
                Pager(
                    config = GeocacheLogRepo.pagingConfig,
                    initialKey = if (fromCache) -1 else 0,
                    pagingSourceFactory = {
                        repo.getLogsFlowV2(code, PastLogsFilterType.ALL.value).also { allPager = it }
                    }
                ).flow
        }

    /**
     * Same pattern as the all-logs list, but with the FRIENDS filter value, and the source is
     * stored in friendsPager.
     */
    private val friendsLogsFlow: Flow<PagingData<GeocacheLogEntity>> = filterFlow
        .flatMapLatest { (code, fromCache) ->
            if (code == null)
                flowOf(
                    PagingData.empty()
                )
            else
                Pager(
                    config = GeocacheLogRepo.pagingConfig,
                    initialKey = if (fromCache) -1 else 0,
                    pagingSourceFactory = {
                        repo.getLogsFlowV2(code, PastLogsFilterType.FRIENDS.value).also {
                            friendsPager = it
                        }
                    }
                ).flow
        }

    /**
     * Same pattern again with the MINE filter value, stored in minePager.
     */
    private val mineLogsFlow: Flow<PagingData<GeocacheLogEntity>> = filterFlow
        .flatMapLatest { (code, fromCache) ->
            if (code == null)
                flowOf(
                    PagingData.empty()
                )
            else
                Pager(
                    config = GeocacheLogRepo.pagingConfig,
                    initialKey = if (fromCache) -1 else 0,
                    pagingSourceFactory = {
                        repo.getLogsFlowV2(code, PastLogsFilterType.MINE.value).also { minePager = it }
                    }
                ).flow
        }

    /**
     * Same pattern with the OWNER filter value, stored in ownerPager.
     */
    private val ownerLogsFlow = filterFlow.flatMapLatest { (code, useCache) ->
        if (code == null)
            flowOf(PagingData.empty())
        else
            Pager(
                config = GeocacheLogRepo.pagingConfig,
                initialKey = if (useCache) -1 else 0,
                pagingSourceFactory = {
                    repo.getLogsFlowV2(code, PastLogsFilterType.OWNER.value).also { ownerPager = it }
                }
            ).flow
    }

    /**
     * Photo pages for the cache. The source is not kept, so deleteLog does not invalidate this
     * list.
     */
    private val favoriteLogsFlow: Flow<PagingData<ImageInfo>> = filterFlow.flatMapLatest { (code, useCache) ->
        if (code == null)
            flowOf(PagingData.empty())
        else
            Pager(
                config = GeocacheLogRepo.pagingConfig,
                initialKey = if (useCache) -1 else 0,
                pagingSourceFactory = { repo.getPhotosFlow(code, true) }
            ).flow
    }

    /**
     * This is the only writer of filterFlow. Every geocache and list flow above re-derives from
     * the new pair.
     */
    fun updateFilter(refCode: String, fromCache: Boolean) {
        filterFlow.value = refCode to fromCache
    }

    fun getProximityFlowMonitor(): BalancedProximityFlowMonitor = proximityFlowMonitor

    fun getUser() = user

    fun getLegacyGeocacheRepo(): LegacyGeocacheRepo = geocacheRepo

    fun getOwnerLogs(): Flow<PagingData<GeocacheLogEntity>> = ownerLogsFlow

    fun getFriendsLogs(): Flow<PagingData<GeocacheLogEntity>> = friendsLogsFlow

    fun getFavoriteLogs(): Flow<PagingData<ImageInfo>> = favoriteLogsFlow

    fun getAllLogs(): Flow<PagingData<GeocacheLogEntity>> = allLogsFlow

    fun getMineLogs(): Flow<PagingData<GeocacheLogEntity>> = mineLogsFlow

    fun getOwnerName(): Flow<String?> = ownerNameFlow

    fun getGeocacheFlow(): Flow<LegacyGeocache?> = geocacheFlow

    /**
     * Exposed as mutable, so the screen can also set the state itself.
     */
    fun getDeleteState(): MutableStateFlow<LogUiState> = deleteStateFlow

    /**
     * Does nothing for a null geocache or a null code. The set check makes repeat views of one
     * code send no further events.
     */
    fun trackGeocacheViewed(geocache: LegacyGeocache?) {
        geocache?.code?.let { gcCode ->
            if (!viewedCaches.contains(gcCode)) {
                analyticsRepo.logCacheOpened(geocache)
                viewedCaches.add(gcCode)
            }
        }
    }

    // Latest paging sources, kept so that deleting a log can refresh the lists
    private var minePager: PagingSource<Int, GeocacheLogEntity>? = null

    /**
     * These fields stay null until the matching list is first collected, and the safe calls in
     * deleteLog then skip them.
     */
    private var friendsPager: PagingSource<Int, GeocacheLogEntity>? = null

    private var ownerPager: PagingSource<Int, GeocacheLogEntity>? = null

    private var allPager: PagingSource<Int, GeocacheLogEntity>? = null

    fun deleteLog(log: GeocacheLogEntity) {
        // Set before the coroutine launches, so observers see Loading at once.
        deleteStateFlow.value = LogUiState.Loading
        viewModelScope.launch{
            val deleteResult = repo.deleteLog(log)
            when (deleteResult) {
                is ApiResult.Success -> {
                    // Invalidating makes each Pager call its factory again, which fetches fresh
                    // data and replaces the stored source.
                    minePager?.invalidate()
                    allPager?.invalidate()
                    ownerPager?.invalidate()
                    friendsPager?.invalidate()
                    deleteStateFlow.value = LogUiState.Idle
                }
                is ApiResult.Failure -> {
                    // On failure the sources are left untouched, and the error state carries the
                    // failed result.
                    deleteStateFlow.value = LogUiState.Error(deleteResult)
                }
            }
        }
    }
}
