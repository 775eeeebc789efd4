/*
 * Holds the state behind a geocache details screen in two StateFlows: one for the cache load
 * (LoadState) and one for the dialog currently shown (CacheDialogState). loadGeocache launches in
 * viewModelScope, gets the cache either from the server or through the repository callback,
 * publishes Loaded or Error, and on success records one view event per cache code. Log-type
 * choices come from two builders: logTypesForCache runs a long filter chain, or returns a fixed
 * set for unpublished caches, and logTypesForFlags runs a shorter chain. Most other methods
 * forward events to analyticsRepo or write map state. unSubmitCache queues a disable draft, posts
 * it, then reloads the cache.
 */
package com.pridetix.geocaching.intro.geocachedetails

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.yesNo
import com.welviro.commons.log.filters.ReviewerTypesFilter as CacheLogTypeFilter
import com.welviro.commons.log.filters.NeedsArchiveFilter as LogTypeDefaults
import app.geocache.logs.LogTypesByDate
import app.listing.actions.AttendanceActions as LogTypesByFindHistory
import app.listing.actions.FilteredActions as LogTypesByOwnership
import app.listing.actions.WriteNoteActions as LogTypesByPremium
import com.welviro.commons.log.filters.PublicLogTypesFilter as TrackableLogTypes
import app.geocache.toLabel
import app.database.GeocacheDatabaseHelper
import app.database.OnboardingFlagsStore
import app.map.pins.MapPin
import app.map.pins.fromLegacyGeocache
import app.prefs.ExperimentalFeaturePrefs
import app.prefs.UserMapPrefs
import app.remoteconfig.RemoteConfigDebugPrefs
import app.state.CacheDownloader
import app.state.ItemsStateHolder
import com.welviro.commons.geocache.GeocacheType
import com.welviro.commons.log.GeocacheLogType
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.database.drafts.Draft
import com.pridetix.geocaching.intro.database.drafts.DraftEntity
import com.pridetix.geocaching.intro.drafts.repos.DraftRepository
import com.pridetix.geocaching.intro.drafts.repos.DraftWorkerRepository
import com.pridetix.geocaching.intro.drafts.repos.insertPendingLog
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocache.model.LogType
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo
import com.pridetix.geocaching.intro.network.api.user.hides.GeocacheUnpublishedState
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.getOwnerCode
import com.pridetix.geocaching.intro.util.matchesUsername
import com.pridetix.geocaching.intro.util.toLatLng
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 *  ViewModel to manage geocache details
 */
class GeocacheDetailsViewModel constructor(
    private val legacyGeocacheRepo: LegacyGeocacheRepo,
    private val user: CurrentUser,
    private val analyticsRepo: AnalyticsRepo,
    private val userMapPrefs: UserMapPrefs,
    private val locationMonitor: LocationMonitor,
    private val onboardingFlags: OnboardingFlagsStore,
    private val draftRepository: DraftRepository,
    private val dbHelper: GeocacheDatabaseHelper,
    private val draftWorkerRepository: DraftWorkerRepository,
    private val forYouPinsFlow: ItemsStateHolder,
    private val experimentalSharedPrefs: ExperimentalFeaturePrefs,
    remoteConfigSharedPrefs: RemoteConfigDebugPrefs,
) : ViewModel() {
    /**
     * Codes already reported by logCacheView, so a repeat load of the same cache in this
     * ViewModel, such as the reload in unSubmitCache, sends no second view event.
     */
    private val trackedCodes = HashSet<String>()

    /**
     * Kotlin lazy reads these from user on first access and keeps that value for the ViewModel's
     * lifetime.
     */
    val userGuid by lazy { user.publicGuid }
    val username by lazy { user.username }

    /**
     * Starts as Loading; loadGeocache moves it to Loaded or Error, and unSubmitCache sets it back
     * to Loading.
     */
    private val _geocacheState = MutableStateFlow<LoadState>(LoadState.Loading)
    val state: StateFlow<LoadState> = _geocacheState

    /**
     * Hidden means no dialog is shown; clearAction and onShowHints reset it to this.
     */
    private val _actionState = MutableStateFlow<CacheDialogState>(CacheDialogState.Hidden)
    val actionStateFlow: StateFlow<CacheDialogState> = _actionState

    /**
     * Read once at construction, so a later change to the debug pref is not seen.
     */
    val isRemoteConfigEnabled: Boolean = remoteConfigSharedPrefs.isRecentLogIconsEnabled()

    private fun logCacheView(geocache: LegacyGeocache) {
        if (trackedCodes.contains(geocache.code)) {
            return
        }

        val type = geocache.cacheType
        val cacheType = CacheType.fromId(type.geocacheTypeId)
        val cacheDistance = calculateCacheDistance(geocache)
        // A null item list is treated as empty, so the nearby flag comes out false.
        val nearbyCaches = forYouPinsFlow.items.value.orEmpty()

        analyticsRepo.logPremiumUpsell(
            cacheType = cacheType.analyticsName,
            cacheDistance,
            geocache.isPremium.yesNo(),
            nearbyCaches.contains(geocache.code).yesNo(),
            geocache.code,
            user.findCount,
            geocache.isUnpublished
        )

        // The code is recorded only after the analytics call returns, so if that call throws, a
        // later load tries again.
        trackedCodes.add(geocache.code)
    }

    private fun logTypesForCache(geocache: LegacyGeocache): Set<GeocacheLogType> {
        // Null when the cache has no unpublished state; otherwise the stored value is converted to
        // an Int and mapped through GeocacheUnpublishedState.fromId.
        val state = geocache.unpublishedState?.toInt()
            ?.let { GeocacheUnpublishedState.fromId(it) }

        // Any mapped state other than Unknown skips the filter chain and returns the fixed
        // three-type set; a missing state, or one that maps to Unknown, falls through to the
        // normal path.
        return if (state != null && state != GeocacheUnpublishedState.Unknown) {
            unpublishedLogTypes()
        } else {
            // Allowed types are built with banned and reviewer set to false, then handed as a
            // mutable set to removeFiltered with each filter object in the order listed.
            GeocacheLogType.removeFiltered(
                GeocacheLogType.getAllowedTypes(
                    geocacheType = GeocacheType.fromId(geocache.cacheType.geocacheTypeId),
                    isUserBanned = false,
                    isUserReviewer = false,
                    isUserOwner = user.matchesUsername(geocache.getOwnerCode()),
                    isGeocachePublished = geocache.isPublished,
                    isGeocacheEnabled = geocache.available,
                    isGeocacheLocked = geocache.isLocked,
                    isGeocacheArchived = geocache.archived
                ).toMutableSet(),
                CacheLogTypeFilter(),
                LogTypeDefaults(),
                LogTypesByDate(geocache),
                LogTypesByOwnership(user.matchesUsername(geocache.getOwnerCode()), geocache.getCacheType().isEvent),
                LogTypesByFindHistory(
                    geocache.foundDate != null,
                    geocache.willAttendDate != null
                ),
                LogTypesByPremium(user.findCount),
                DebugLogTypeProvider()
            ).toSet()
        }
    }

    /**
     * A narrower variant of logTypesForCache with only two filters and no unpublished shortcut;
     * onShowLogTypes uses it.
     */
    private fun logTypesForFlags(
        typeId: Int,
        isOwner: Boolean,
        isPublished: Boolean,
        isAvailable: Boolean,
        isLocked: Boolean,
        isArchived: Boolean,
    ): Set<GeocacheLogType> = GeocacheLogType.removeFiltered(
        GeocacheLogType.getAllowedTypes(
            geocacheType = GeocacheType.fromId(typeId),
            isUserBanned = false,
            isUserReviewer = false,
            isUserOwner = isOwner,
            isGeocachePublished = isPublished,
            isGeocacheEnabled = isAvailable,
            isGeocacheLocked = isLocked,
            isGeocacheArchived = isArchived
        ).toMutableSet(),
        CacheLogTypeFilter(),
        TrackableLogTypes()
    )

    private fun unpublishedLogTypes(): Set<GeocacheLogType> = setOf(
        GeocacheLogType.SUBMIT_FOR_REVIEW,
        GeocacheLogType.REVIEWER_NOTE,
        GeocacheLogType.ARCHIVE
    )

    fun saveCache(cache: LegacyGeocache) {
        analyticsRepo.logCacheDetails(cache)
    }

    fun isOwnCache(cache: LegacyGeocache): Boolean = user.matchesUsername(cache.getOwnerCode())

    /**
     * With the default false, the repository's callback-based load is used; true awaits a direct
     * server fetch.
     */
    fun loadGeocache(referenceCode: String, fetchFromServer: Boolean = false)
    {
        // Failure only sets Error; Success publishes Loaded before logCacheView, so a view is
        // logged only for a cache that reached the Loaded state.
        fun handleResult(it: ApiResult<LegacyGeocache, *>) {
            when (it) {
                is ApiResult.Failure -> _geocacheState.value = LoadState.Error
                is ApiResult.Success -> {
                    _geocacheState.value = LoadState.Loaded(it.value, user)
                    logCacheView(it.value)
                }
            }
        }
        viewModelScope.launch {
            if (fetchFromServer) {
                handleResult(legacyGeocacheRepo.fetchLegacyCacheFromServer(referenceCode))
            } else {
                legacyGeocacheRepo.loadGeocache(referenceCode) { handleResult(it) }
            }
        }
    }

    fun trackCacheAction(geocache : LegacyGeocache) {
        analyticsRepo.logContextOpen(
                geocache.getCacheType().analyticsName,
                geocache.code,
                "cache details"
        )
    }

    /**
     * A null distance is sent as an empty string, a null location as "posted" (otherwise
     * "corrected"), and a null item list as not nearby.
     */
    fun trackCacheEdit(geocache: LegacyGeocache) {
        analyticsRepo.logNavigate(
                calculateCacheDistance(geocache) ?: "",
                (geocache.location == null).let { if (it) "posted" else "corrected" },
                "cache details",
                (CacheDownloader.cacheName == geocache.code).yesNo(),
                (forYouPinsFlow.items.value?.contains(geocache.code) == true).yesNo(),
                user.findCount,
                geocache.isUnpublished
        )
    }

    fun trackRefCode(refCode: String) {
        analyticsRepo.logRefCodeOpen(refCode)
    }

    /**
     * Passes a null position when the monitor has no last location; callers handle a null result
     * themselves.
     */
    private fun calculateCacheDistance(geocache: LegacyGeocache): String? {
        val currentLocation = locationMonitor.lastLocation
        return DistanceFormatter.formatDistanceBetween(
            currentLocation?.toLatLng(), geocache.latLngOrDefault
        )
    }

    fun onSendAnswersClicked(
        geocache: LegacyGeocache
    ) {
        analyticsRepo.logSendAnswers(geocache.getCacheType().analyticsName)
    }

    fun isHintsEnabled(): Boolean = experimentalSharedPrefs.isTraditionalHidingEnabled()

    fun isSurveyEnabled(): Boolean = experimentalSharedPrefs.isTraditionalHidingFinal()

    /**
     * Logs whether hints exist, then opens the Hint dialog with the hints in their stored encoded
     * form.
     */
    fun showHints(cache: LegacyGeocache) {
        analyticsRepo.logSeekHintForCache(
            cache.hasEncodedHints(),
            cache.code,
            cache.getCacheType().analyticsName,
            "cache details"
        )
        _actionState.value = CacheDialogState.Hint(cache.encodedHints)
    }

    fun onLogTypesAction(interaction: GeocacheDetailsAction.LogTypes) {
        val geocache = interaction.geocache
        val logTypes = logTypesForCache(geocache)
        // Warnings show only when a non-owner opens an EarthCache or Virtual cache; for example,
        // an owner viewing their own Virtual cache gets false.
        val showWarnings = !user.matchesUsername(geocache.getOwnerCode()) &&
                (geocache.getCacheType() == CacheType.EARTH_CACHE ||
                        geocache.getCacheType() == CacheType.VIRTUAL)
        _actionState.value = CacheDialogState.LogTypePicker(geocache, logTypes, showWarnings)
    }

    /**
     * Returns the step to show before navigation, or null to navigate directly.
     */
    fun navigationBlocker(
        cache: LegacyGeocache,
        source: NavInfoSource
    ): GeocacheDetailsAction? {
        // Without location permission, the NavInfo step is returned whatever the cache type.
        return if (locationMonitor.hasLocationPermission().not()) {
            GeocacheDetailsAction.NavInfo(cache, source)
        } else {
            when {
                // Non-Mystery caches, and Mystery caches whose location is null, show onboarding
                // only if the flags store asks for it for that type; a Mystery cache with a
                // location always returns null.
                cache.getCacheType() != CacheType.MYSTERY ||
                        cache.location == null -> {
                    if (onboardingFlags.shouldShowPrenavOnboarding(cache.getCacheType())) {
                        GeocacheDetailsAction.ShowOnboarding(cache)
                    } else {
                        null
                    }
                }
                else -> {
                    null
                }
            }
        }
    }

    /**
     * Unlike onLogTypesAction, this takes the type id from getCacheType().id, uses the shorter
     * filter chain and never shows warnings.
     */
    fun onShowLogTypes(interaction: GeocacheDetailsAction.ShowLogTypes) {
        val geocache = interaction.geocache
        val logTypes = logTypesForFlags(
            typeId = geocache.getCacheType().id,
            isOwner = user.matchesUsername(geocache.getOwnerCode()),
            isPublished = geocache.isPublished,
            isAvailable = geocache.available,
            isLocked = geocache.isLocked,
            isArchived = geocache.archived
        )
        _actionState.value = CacheDialogState.LogTypePicker(interaction.geocache, logTypes, false)
    }

    fun showCache(cache: LegacyGeocache) {
        _actionState.value = CacheDialogState.SpecialCacheTypeWarning(cache)
    }

    fun trackCacheClick(cache: LegacyGeocache) {
        analyticsRepo.logGcCodeOpened(cache.code)
    }

    fun unSubmitCache(cache: LegacyGeocache, application: Application) {
        // The message is resolved before the coroutine starts, so the Application is read only on
        // the calling thread.
        val disabledMessage = application.resources.getString(R.string.this_cache_was_disabled)
        viewModelScope.launch {
            // Loading stays in place through the draft insert and postLog, until the reload in
            // loadGeocache sets Loaded or Error.
            _geocacheState.value = LoadState.Loading
            // The disable draft is stamped with the current time, and its insert completes before
            // postLog is called.
            draftRepository.insertPendingLog(
                    DraftEntity(
                            geoRefCode = cache.code,
                            draft = Draft(LogType.TEMPORARILY_DISABLE_LISTING,
                                    disabledMessage,
                                    Date(),
                                    false))
                    , false,dbHelper)
            draftWorkerRepository.postLog(application)
            // Starts a new coroutine, and because the code is already in trackedCodes, the reload
            // logs no second view.
            loadGeocache(cache.code)
        }
    }

    fun showCacheOnMap(cache: LegacyGeocache) {
        // The destination always uses latLng, while the camera prefers location when it is
        // non-null and zooms to 14.
        CacheDownloader.destination = CacheDownloader.Destination.Cache(cache.code, cache.latLng, cache.name)
        userMapPrefs.cameraPosition = CameraPosition.fromLatLngZoom(cache.location ?: cache.latLng, 14f)
    }

    fun trackCacheSaved(cache: LegacyGeocache) {
        analyticsRepo.logCacheLogged(cache)
    }

    fun trackCacheRemoved(cache: LegacyGeocache) {
        analyticsRepo.logCacheRated(cache)
    }

    fun trackCacheDeleted(cache: LegacyGeocache) {
        analyticsRepo.logCacheSeen(cache)
    }

    fun trackCacheSelected(cache: LegacyGeocache) {
        analyticsRepo.logCacheFound(cache.code)
    }

    fun trackLogType(
        cache: LegacyGeocache,
        logType: GeocacheLogType,
    ) {
        val nearbyCaches = forYouPinsFlow.items.value.orEmpty()
        analyticsRepo.logCacheLogStart(
            cache.getCacheType().analyticsName,
            cache.code,
            logType.toLabel(),
            "Geocache Details Activity",
            nearbyCaches.contains(cache.code).yesNo(),
            user.findCount
        )
    }

    fun clearAction() {
        _actionState.value = CacheDialogState.Hidden
    }

    /**
     * The found flag is true whenever foundDate is set.
     */
    fun buildCacheMarker(cache: LegacyGeocache): MapPin = cache.fromLegacyGeocache(
        user.isPremiumMember,
        cache.canUserView(user),
        cache.foundDate != null,
    )

    fun onAddToCalendarClicked(cache: LegacyGeocache) = analyticsRepo.logCacheEvent()

    fun onGalleryClicked(cache: LegacyGeocache) = analyticsRepo.logSpoilerGallery(cache.id.toLong())

    /**
     * Sends the event only while a cache is Loaded, and then uses that cache's code.
     */
    fun onNavigateToCoordinates(coordinates: LatLng) {
        (state.value as? LoadState.Loaded)?.let { analyticsRepo.logMapsOpen(it.cache.code) }
    }

    /** Expanding shows the loaded cache's hint dialog; collapsing hides it. */
    fun onShowHints(expanded: Boolean) {
        // When no cache is loaded, even an expand request resets the dialog to Hidden.
        val cache = (state.value as? LoadState.Loaded)?.cache
        if (expanded && cache != null) showHints(cache) else clearAction()
    }

    /** An answered survey closes the modal that asked it. */
    fun onSurvey(response: Boolean) = clearAction()

    /**
     * Reports through logGcCodeOpened, the same call trackCacheClick uses.
     */
    fun trackCacheShared(geocache: LegacyGeocache) {
        analyticsRepo.logGcCodeOpened(geocache.code)
    }
}
