/*
 * Turns app actions into analytics events and sends them to two places: AnalyticsLogger, which
 * receives the context held by the repo, and Iterable, through the companion trackEvent. Most
 * public methods map one action to one AnalyticsLogger call. Some also build a small JSONObject
 * payload and send an Iterable event with it. Reference codes become numeric ids through one
 * lazily built GeocacheCodeConverter that all instances share, and several methods compare a code
 * with CacheDownloader.cacheName to send a flag built with yesNo(). Iterable events go out only
 * after the Iterable SDK reports it is initialized; before that they are dropped without error.
 */
package com.pridetix.geocaching.intro.analytics.firebase

import android.content.Context
import app.analytics.AnalyticsLogger
import app.analytics.cacheTypeLabel
import app.analytics.loginProviderName
import app.analytics.yesNo
import app.geocode.GeocacheCodeConverter
import app.prefs.ExperimentalFeaturePrefs
import app.state.CacheDownloader
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.coordinatecollector.util.AccuracyRating
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.roundTo
import com.pridetix.geocaching.intro.util.toTitleCase
import com.iterable.iterableapi.IterableApi
import com.iterable.iterableapi.IterableHelper
import org.json.JSONObject

/**
 * Instance methods need ctx for every AnalyticsLogger call and for resource lookups. The companion
 * members need no instance, so trackEvent can be called directly without building a repo.
 */
class AnalyticsRepo(private val ctx: Context, private val experimentalSharedPrefs: ExperimentalFeaturePrefs) {

    /**
     * Convenience constructor that builds ExperimentalFeaturePrefs from the same context it is
     * given.
     */
    constructor(ctx: Context) : this(ctx, ExperimentalFeaturePrefs(ctx))

    companion object {
        // Because it sits in the companion, every AnalyticsRepo shares this one converter. by lazy
        // builds it on the first computeId call, not when the class loads.
        private val codeConverter: GeocacheCodeConverter by lazy { createCodeConverter() }

        // Reports failed Iterable user id updates
        val failureHandler = IterableHelper.FailureHandler { reqId: String, json: JSONObject? ->
            onUserIdFailure(
                reqId,
                json
            )
        }

        private fun createCodeConverter() = GeocacheCodeConverter()

        // Sends the request id and the response JSON to CrashLogger under the "AnalyticsRepo" tag.
        // A null JSON appears as the text "null" in the message.
        private fun onUserIdFailure(reqId: String, json: JSONObject?) {

            CrashLogger.log(
                "AnalyticsRepo",
                "failure handler: failed updating userid. $reqId, $json",
                6
            )
        }

        // Every Iterable event in this class goes through here. Null data picks the track overload
        // without properties, so no empty object is sent.
        fun trackEvent(eventName: String, data: JSONObject? = null) {
            val api = IterableApi.getInstance()
            // If the SDK is not yet initialized, the event is discarded, not queued. Events fired
            // before Iterable setup never reach it.
            if (!api.isSDKInitialized()) return

            if (data != null) {
                api.track(eventName, data)
            } else {
                api.track(eventName)
            }
        }
    }

    /**
     * Every id sent alongside a code in this class comes from the shared companion converter.
     */
    private fun computeId(refCode: String) = codeConverter.convert(refCode)

    /**
     * Only AnalyticsLogger is called here; no Iterable event is sent.
     */
    fun logCacheType(geocacheId: Long, cacheType: String) {
        AnalyticsLogger.logNavhelpTapDetails(ctx, cacheType, geocacheId)
    }

    fun logLogout() {
        AnalyticsLogger.logNavhelpTapDnfArticleLink(ctx)
    }

    fun logLogin() {
        AnalyticsLogger.logNavhelpTapDnfVideoLink(ctx)
    }

    fun logAnalyticsName(geocacheId: Long, analyticsName: String) {
        AnalyticsLogger.logNavhelpTapLogs(ctx, analyticsName, geocacheId)
    }

    fun logCloseToCache(
        cacheType: String,
        refCode: String,
        size: String?,
        distance: Int
    ) {
        // The size is sent only when distance is below 3: a distance of 2 sends size, and 3 or
        // more sends null. The flag is true when refCode equals CacheDownloader.cacheName.
        AnalyticsLogger.logCloseToCache(
            ctx,
            cacheType,
            if (distance < 3) size else null,
            (CacheDownloader.cacheName == refCode).yesNo(),
            refCode,
            computeId(refCode)
        )

        // The Iterable event carries only its name, with no properties.
        trackEvent("close_to_cache")
    }

    fun logNavigate(
        distance: String,
        coordinateType: String,
        source: String,
        navigation: String?,
        size: String?,
        level: Int,
        isNavigationCache: Boolean = false
    ) {
        // Here the size is dropped by level, not distance: level 3 or more sends null, and level 2
        // sends size. isNavigationCache defaults to false, so callers that omit it report the
        // false flag.
        AnalyticsLogger.logNavigate(
            ctx,
            distance,
            if (level >= 3) null else size,
            coordinateType,
            source,
            navigation,
            isNavigationCache.yesNo()
        )
        // Only the distance string goes to Iterable; the other navigation fields reach
        // AnalyticsLogger alone.
        val iterableData = JSONObject()
        iterableData.put("distance_to_cache", distance)
        trackEvent("navigate", iterableData)

    }

    fun logNavigateWithCompass(
        context: String,
        distanceToCache: String,
        navigationType: String,
        navigationCacheSize: String?,
        cacheType: String?,
        distance: Int
    ) {
        // navigationCacheSize is kept only for distance below 3. The argument order differs from
        // the parameter list: context is passed after the size.
        AnalyticsLogger.logNavigateWithCompass(
            ctx,
            distanceToCache,
            navigationType,
            if (distance >= 3) null else navigationCacheSize,
            context,
            cacheType
        )
        trackEvent("navigate_with_compass")
    }

    /**
     * Both sku fields go to AnalyticsLogger, while the Iterable payload holds only skuType.
     */
    fun logPremiumPurchase(skuType: String, sku: String) {
        AnalyticsLogger.logPremiumPurchase(ctx, skuType, sku)
        val iterableData = JSONObject()
        iterableData.put("", skuType)
        trackEvent("premium_purchase", iterableData)
    }

    /**
     * Logs with the context the caller passes, not ctx. The action is passed through as Any.
     */
    fun logPremiumView(context: Context, action: Any) {
        AnalyticsLogger.logPremiumView(context, action)
        trackEvent("premium_view")
    }


    fun logSaveHide(cacheType: String, gcCode: String, geocacheId: Long) {

        // Title-cased once, so AnalyticsLogger and the Iterable payload receive the same spelling
        // of the type.
        val hidCacheType = cacheType.toTitleCase()

        AnalyticsLogger.logSaveHide(ctx, hidCacheType, gcCode, geocacheId)

        val iterableData = JSONObject()
        iterableData.put("cache_type", hidCacheType)
        iterableData.put("gc_code", gcCode)
        // cache_id here is the geocacheId argument as given, not a value from computeId.
        iterableData.put("cache_id", geocacheId)

        trackEvent("save_hide", iterableData)
    }

    fun logSeekHintForCache(
        isPremium: Boolean,
        gcCode: String,
        cacheType: String,
        eventContext: String
    ) {
        // No Iterable event is sent. The gcCode reaches AnalyticsLogger only as its converted id,
        // not as the code itself.
        AnalyticsLogger.logSeekHintForCache(
            ctx,
            isPremium.yesNo(),
            computeId(gcCode),
            cacheType,
            eventContext
        )
    }

    fun logSelectSku(skuType: String, price: String, sku: String) {
        AnalyticsLogger.logSelectSku(
            ctx,
            skuType,
            price,
            sku
        )

        val iterableData = JSONObject()
        iterableData.put("", skuType)
        trackEvent("select_sku", iterableData)
    }


    fun logSendAnswers(cacheType: String) {
        AnalyticsLogger.logSendAnswers(ctx, cacheType)
    }

    /**
     * Maps the raw provider name with loginProviderName before logging, using the caller's
     * context.
     */
    fun logSignUp(context: Context, oAuthProviderName: String) {
        AnalyticsLogger.logSignUp(context, loginProviderName(oAuthProviderName))

        trackEvent("sign_up")
    }

    fun logMapsOpen(gcCode: String, context: String = "cache details") {
        // Always labels the app "Google Maps". The context defaults to "cache details" when the
        // caller omits it.
        AnalyticsLogger.logStartDrivingDirections(ctx, "Google Maps", context, computeId(gcCode))

    }

    fun logStartHide(cacheType: String) {

        val startCacheType = cacheType.toTitleCase()

        AnalyticsLogger.logStartHide(ctx, startCacheType)

        val iterableData = JSONObject()
        iterableData.put("cache_type", startCacheType)

        trackEvent("start_hide", iterableData)
    }

    fun logSubmitForReview(cacheType: String, gcCode: String, geocacheId: Long) {

        // Same title-case step as logSaveHide, which keeps both sinks in step.
        val submitCacheType = cacheType.toTitleCase()

        AnalyticsLogger.logSubmitForReview(
                ctx,
                submitCacheType,
                gcCode,
                geocacheId
            )

        val iterableData = JSONObject()
        iterableData.put("cache_type", submitCacheType)
        iterableData.put("gc_code", gcCode)
        iterableData.put("cache_id", geocacheId)

        trackEvent("submit_for_review", iterableData)
    }
    /**
     * Iterable only; nothing goes to AnalyticsLogger.
     */
    fun trackMapClosed() {
        trackEvent("map_closed")
    }

    fun logHelpDnf() {
        AnalyticsLogger.logBack(ctx, "Navigate to Cache - Help with DNF")
        trackEvent("back")
    }

    fun logHelpOverlay() {
        AnalyticsLogger.logTapDnfNavHelp(ctx, "Navigate to Cache - Help Overlay")
        trackEvent("")
    }

    fun logFoundItHelp() {
        AnalyticsLogger.logTapFoundItNavHelp(ctx, "Navigate to Cache - Help Overlay")
        trackEvent("tap_found_it_nav_help")
    }

    /** Tracks an action the user took on a cache, e.g. logging it as found. */
    fun trackCacheAction(
        eventType: String,
        cacheCode: String,
        actionTaken: String,
        source: String,
        isWatched: String,
        geoPremium: Int,
    ) {
        // JSONObject.put returns the same object, so the chain builds one payload in place.
        // cache_id holds the computed id, and the raw code is not included.
        trackEvent(
            "cache_action",
            JSONObject()
                .put("event_type", eventType)
                .put("cache_id", computeId(cacheCode))
                .put("action_taken", actionTaken)
                .put("source", source)
                .put("is_watched", isWatched)
                .put("geo_premium", geoPremium)
        )
    }

    fun logCacheEvent() {
        AnalyticsLogger.logCacheEvent(ctx)
    }

    /**
     * Like logPremiumView, this logs with the caller's context and passes the action through as
     * Any.
     */
    fun logUpsellAction(context: Context, action: Any) {
        AnalyticsLogger.logUpsellAction(context, action)

        trackEvent("upsell_action")
    }

    fun logZeroFindsHelp() {
        AnalyticsLogger.logUserWith0FindsViewsFoundItHelp(ctx)
        trackEvent("user_with_0_finds_views_found_it_help")
    }

    fun logZeroFindsView() {
        AnalyticsLogger.logViewAccountSettings(ctx)

    }

    /**
     * Each LegacyGeocache method here sends the code, its computed id and the isUnpublished flag.
     * They differ only in which AnalyticsLogger method receives them.
     */
    fun logCacheOpened(legacyGeocache: LegacyGeocache) {
        AnalyticsLogger.logViewCacheActivity(
            ctx,
            legacyGeocache.code,
            computeId(legacyGeocache.code),
            legacyGeocache.isUnpublished.yesNo()
        )

    }

    fun logCacheDismissed(legacyGeocache: LegacyGeocache) {
        AnalyticsLogger.logViewCacheAttributes(
            ctx,
            legacyGeocache.code,
            computeId(legacyGeocache.code),
            legacyGeocache.isUnpublished.yesNo()
        )
    }

    fun logCacheSaved(geocache: LegacyGeocache) {
        AnalyticsLogger.logViewCacheDescription(
            ctx,
            geocache.code,
            computeId(geocache.code),
            geocache.isUnpublished.yesNo()
        )
    }

    fun logCacheRated(cache: LegacyGeocache) {
        AnalyticsLogger.logViewCacheOwner(
            ctx,
            cache.code,
            computeId(cache.code),
            cache.isUnpublished.yesNo()
        )
    }

    fun logCacheFound(gcCode: String) {
        AnalyticsLogger.logAddEventCacheToCal(ctx, gcCode, computeId(gcCode))
    }

    fun logCacheUnsaved(geocache: LegacyGeocache) {
        AnalyticsLogger.logViewCachePhotos(
            ctx,
            geocache.code,
            computeId(geocache.code),
            geocache.isUnpublished.yesNo()
        )
    }

    fun logCacheLogStart(
        cacheTypeAnalyticsName: String,
        gcCode: String,
        logType: String,
        context: String,
        size: String?,
        distanceToCache: Int
    ) {
        // Uses the same under-3 size rule and cacheName flag as logCloseToCache. The gcCode is
        // sent both as the code and as its computed id.
        AnalyticsLogger.logCacheLogStart(
            ctx,
            cacheTypeAnalyticsName,
            if (distanceToCache < 3) size else null,
            (CacheDownloader.cacheName == gcCode).yesNo(),
            logType,
            gcCode,
            computeId(gcCode),
            context
        )
        // Only the log type and cache type go to Iterable.
        val iterableData = JSONObject()
        iterableData.put("log_type", logType)
        iterableData.put("cache_type", cacheTypeAnalyticsName)
        trackEvent("cache_log_start", iterableData)
    }

    fun logCacheLogged(cache: LegacyGeocache) {
        AnalyticsLogger.logViewCacheWaypoints(
            ctx,
            cache.code,
            computeId(cache.code),
            cache.isUnpublished.yesNo()
        )
    }

    fun logCacheLog(
        cacheType: String,
        logType: String,
        size: String?,
        refCode: String?,
        geocacheId: Long,
        distance: Int
    ) {
        // refCode may be null; a null refCode matches cacheName only if cacheName is also null.
        // geocacheId is passed as given, not computed.
        AnalyticsLogger.logCacheLog(
            ctx,
            cacheType,
            if (distance >= 3) null else size,
            logType,
            (CacheDownloader.cacheName == refCode).yesNo(),
            refCode,
            geocacheId
        )

        val iterableData = JSONObject()
        iterableData.put("cache_type", cacheType)
        iterableData.put("log_type", logType)
        trackEvent("cache_log", iterableData)
    }

    fun logMapOpen() {
        AnalyticsLogger.logViewCoordinateCollectorMap(ctx)
    }

    fun logCacheSuggestion(
        refcode: String,
        cacheType: CacheType,
        suggested: String,
        suggestedCache2024: String,
        size: String?,
        distance: Int
    ) {
        // The distance rule here hides suggestedCache2024, while size is always passed. The cache
        // type is sent by its analyticsName.
        AnalyticsLogger.logViewCacheTray(
            ctx,
            cacheType.analyticsName,
            if (distance >= 3) null else suggestedCache2024,
            suggested,
            computeId(refcode),
            size
        )
    }

    fun logMapViewed(
        mapType: String,
        filtersApplied: String,
        mapBounds: LatLng,
        nearMe: Boolean,
        dnfTrail: Boolean
    ) {
        // mapType is lowercased before sending, and the LatLng is split into its latitude and
        // longitude.
        AnalyticsLogger.logViewMainMap(
            ctx,
            mapType.lowercase(),
            filtersApplied,
            mapBounds.latitude,
            mapBounds.longitude,
            nearMe.yesNo(),
            dnfTrail.yesNo()
        )
    }

    fun logPremiumUpsell(
        cacheType: String,
        premiumScreen: String?,
        premiumOnly: String,
        size: String?,
        refCode: String?,
        distance: Int,
        isPremium: Boolean
    ) {
        // computeId runs only for a non-null refCode, so a missing code sends null for both the
        // code and the id without calling the converter.
        AnalyticsLogger.logCacheView(
            ctx,
            cacheType,
            premiumScreen,
            if (distance >= 3) null else size,
            premiumOnly,
            (CacheDownloader.cacheName == refCode).yesNo(),
            refCode,
            if (refCode != null) computeId(refCode) else null,
            isPremium.yesNo()
        )
    }

    fun logMapMoved(mapType: String, mapFilters: String, latitude: Double, longitude: Double) {
        AnalyticsLogger.logViewMapOfGeotour(
            ctx,
            mapType,
            mapFilters,
            latitude,
            longitude
        )
    }

    fun logMapZoomed(mapType: String, mapFilters: String, latitude: Double, longitude: Double) {
        AnalyticsLogger.logViewMapOfUsersList(
            ctx,
            mapType,
            mapFilters,
            latitude,
            longitude
        )
    }

    fun logAccuracyRated(accuracyRating: AccuracyRating) {
        // The rating's string resource is resolved through ctx, so the label follows the language
        // of ctx's resources.
        val ratingText = ctx.getString(accuracyRating.string)
        // Takes the first element of the split, falls back to the whole text if the list is empty,
        // and the next call lowercases it.
        val label = ratingText.split(*charArrayOf()).firstOrNull() ?: ratingText
        AnalyticsLogger.logCoordinateCollectorCopy(
            ctx,
            label.lowercase()
        )
    }

    fun logViewMyHides(source: String) {
        AnalyticsLogger.logViewMyHides(ctx, source)

        val iterableData = JSONObject()
        iterableData.put("source", source)

        trackEvent("view_my_hides", iterableData)
    }

    fun logAccuracyCollected(accuracyRating: AccuracyRating) {
        // Derives the label the same way as logAccuracyRated, but sends it to the save event.
        val ratingText = ctx.getString(accuracyRating.string)
        val label = ratingText.split(*charArrayOf()).firstOrNull() ?: ratingText
        AnalyticsLogger.logCoordinateCollectorSave(
            ctx,
            label.lowercase()
        )
    }

    fun logCollectorStart() {
        AnalyticsLogger.logCoordinateCollectorStart(ctx)

    }

    fun logSearchStart() {
        AnalyticsLogger.logSearchStart(ctx)

    }

    fun logSearchEnd() {
        AnalyticsLogger.logViewSettings(ctx)
    }

    fun onSettingsViewed() {
        AnalyticsLogger.logViewSettings(ctx)
    }

    fun onAccountClicked() {
        AnalyticsLogger.logViewAccountSettings(ctx)
    }

    fun logPrivacyOpen() {
        AnalyticsLogger.logViewDnfHelp(ctx)

    }

    fun logTrackableOpen() {
        AnalyticsLogger.logViewSouvenirs(ctx)

    }

    fun logApplyFilters() {
        AnalyticsLogger.logApplyFilters(ctx)

        trackEvent("apply_filters")
    }

    fun logSpoilerPhoto(cacheId: Long?) {
        // The AnalyticsLogger call needs an id and is skipped when cacheId is null, but the
        // Iterable event is sent either way.
        if (cacheId != null) {
            AnalyticsLogger.logViewSpoilerPhoto(
                ctx,
                cacheId
            )
        }
        trackEvent("view_spoiler_photo")
    }

    fun logRefCodeOpen(refCode: String) {
        AnalyticsLogger.logOpenCacheInBrowser(
            ctx,
            refCode,
            computeId(refCode)
        )
    }

    fun logSpoilerGallery(cacheId: Long?) {
        // Same rule as logSpoilerPhoto: the gallery log needs an id, and the Iterable event is
        // sent regardless.
        if (cacheId != null) {
            AnalyticsLogger.logViewSpoilerPhotoGallery(ctx, cacheId)
        }
        trackEvent("view_spoiler_photo_gallery")
    }

    fun logOpenFilters() {
        AnalyticsLogger.logOpenFilters(ctx)
        trackEvent("open_filters")
    }

    fun logCacheSeen(cache: LegacyGeocache) {
        AnalyticsLogger.logViewCacheTrackables(
            ctx,
            cache.code,
            computeId(cache.code),
            cache.isUnpublished.yesNo()
        )
    }

    fun logUnsubscribe() {
        AnalyticsLogger.logViewUpcomingSouvenirs(ctx)

    }

    fun logVideoPlayback(cacheType: CacheType, eventContext: String) {
        // A blank label from cacheTypeLabel means nothing is logged for that type.
        val label = cacheTypeLabel(cacheType)

        if (label.isNotBlank()) {
            AnalyticsLogger.logWatchQuickGuideVideo(ctx, label, eventContext, "Initiate Playback of Video")
        }
    }
    fun logGcCodeOpened(gcCode: String) {
        AnalyticsLogger.logViewDtsHelperModal(ctx, gcCode, computeId(gcCode))

    }

    fun logVideoTitle(title: String, eventContext: String) {
        // Unlike logVideoPlayback, the title is sent with no blank check, and the action text is
        // the same fixed string.
        AnalyticsLogger.logWatchQuickGuideVideo(ctx, title, eventContext, "Initiate Playback of Video")
    }

    fun logCacheDetails(cache: LegacyGeocache) {
        AnalyticsLogger.logViewCachePhotos(ctx, cache.code, computeId(cache.code), cache.isUnpublished.yesNo())
    }
    fun logLabCache() {
        // Sends the analyticsName of the LAB constant, so the caller supplies no data.
        AnalyticsLogger.logLabCache(ctx, CacheType.LAB.analyticsName)
    }

    fun logMapLoaded(timeMillis: Long, maptype: MapType) {
        // Milliseconds become seconds before rounding: 1234 ms gives 1.234, which roundTo receives
        // with 2 places. The result is sent as a string.
        val loadTime = roundTo(timeMillis.div(1000.0), 2)
        val mapType = getMapTypeName(maptype)
        AnalyticsLogger.logMainMapPinLoad(
            ctx,
            loadTime.toString(),
            mapType
        )
    }

    fun logMapScreen(loadTime: Long, mapScreen: MapScreen, mapType: MapType) {
        // Same seconds conversion as logMapLoaded, but the rounded number is passed as a number,
        // and the screen is sent by its analyticsName.
        val loadSeconds = roundTo(loadTime.div(1000.0), 2)
        val mapTypeName = getMapTypeName(mapType)
        AnalyticsLogger.logMapSetupLoad(ctx, loadSeconds, mapScreen.analyticsName, mapTypeName)
    }

    /**
     * Picks a string resource id, then resolves it through ctx. The when has no else branch, so a
     * new MapType constant stops compilation here until it is mapped.
     */
    private fun getMapTypeName(type: MapType): String = ctx.resources.getString(
        when (type) {
            // The four standard types use their own label resource; the two trails types use
            // separate resources.
            MapType.STREET, MapType.SATELLITE, MapType.TERRAIN, MapType.HYBRID -> type.label
            MapType.TRAILS -> R.string.map_type_vector_trails_analytics_only
            MapType.TRAILS_STAGING -> R.string.map_type_vector_trails_staging_analytics_only
        }
    )

    fun logContextOpen(cacheType: String, gcCode: String, context: String) {
        // cacheType and context are passed unchanged; the gcCode is sent only as its computed id.
        AnalyticsLogger.logMessageCacheOwner(
            ctx,
            cacheType,
            context,
            computeId(gcCode)
        )
    }

    /**
     * Names the screen a map setup load came from. analyticsName is the exact text logMapSetupLoad
     * receives, so changing a value's text changes the reported data.
     */
    enum class MapScreen(val analyticsName: String) {
        NAVIGATION("navigation map"),
        MAIN_MAP("main map"),
        HIDE_CACHE("hide a cache"),
        TRACKABLE("trackable dip drop"),
        CACHE_DETAILS_SLIVER("cache details sliver"),
        COORDINATE_COLLECTOR("coordinate collector")
    }
}
