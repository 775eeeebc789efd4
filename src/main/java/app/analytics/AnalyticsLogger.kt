/*
 * Turns app actions into named analytics events. Each function of the AnalyticsLogger singleton
 * gets the FirebaseAnalytics instance for the given Android Context. It copies its arguments into
 * a Bundle under fixed snake_case keys and passes that Bundle to logEvent with a fixed event name.
 * No state is kept between calls, so the functions can be called in any order and none depends on
 * another. Every argument is turned into a String with toString() before it is stored, and a
 * nullable argument is left out of the Bundle when it is null. Functions that carry no event data
 * pass null instead of a Bundle.
 */
package app.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder

/**
 * Holds no fields and shares no helper. Each function repeats the same steps itself: get the
 * instance, build the Bundle, log the event. A change to how events are sent must therefore be
 * made in every function.
 */
object AnalyticsLogger {

    /**
     * distanceToCache and navigationType are always sent, and the three nullable values are added
     * only when non-null. The parameter named context is event data, not the Android Context,
     * which arrives as ctx. In logNavigate, suggested_cache_2024 comes before navigationType, the
     * reverse of this order. Because every parameter is Any, a call with those two swapped still
     * compiles and sends the values under each other's keys.
     */
    fun logNavigateWithCompass(ctx: Context, distanceToCache: Any, navigationType: Any, suggested_cache_2024: Any?, context: Any?, suggested: Any?) {
        // getInstance returns the shared FirebaseAnalytics object for the application, so calling
        // it on every event does not build a new client each time.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        // ParametersBuilder wraps a Bundle. Each param call inside apply stores one String entry,
        // and .bundle reads the filled Bundle out after apply has run all the puts.
        val parameters = ParametersBuilder()
            .apply {
                // A numeric distance such as 152.7 is stored as the text "152.7", so the event
                // carries a string value, not a number.
                param("distance_to_cache", distanceToCache.toString())
                param("navigation_type", navigationType.toString())
                // ?.let skips the put when the value is null. The key is then absent from the
                // event, rather than present with the text "null".
                suggested_cache_2024?.let { param("suggested_cache_2024", it.toString()) }
                // Inside apply, context still means this function's Any? parameter, because
                // ParametersBuilder has no member of that name that would shadow it.
                context?.let { param("context", it.toString()) }
                suggested?.let { param("suggested", it.toString()) }
            }
            .bundle
        // Event names and parameter keys are string literals repeated across functions, such as
        // cache_id. Events can only be compared by a shared key if the spellings stay identical.
        firebaseAnalytics.logEvent("navigate_with_compass", parameters)
    }

    /**
     * cacheID is required and may be of any type. An Int 42, for example, is stored as "42".
     */
    fun logViewSpoilerPhoto(ctx: Context, cacheID: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("cache_id", cacheID.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("view_spoiler_photo", parameters)
    }

    /**
     * Both identifiers are optional. If both are null the event is still logged, with an empty
     * Bundle rather than null.
     */
    fun logOpenCacheInBrowser(ctx: Context, gc_code: Any?, cache_id: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                gc_code?.let { param("gc_code", it.toString()) }
                cache_id?.let { param("cache_id", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("open_cache_in_browser", parameters)
    }

    /**
     * Sends the same single cache_id key as logViewSpoilerPhoto; only the event name tells the two
     * apart.
     */
    fun logViewSpoilerPhotoGallery(ctx: Context, cacheID: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("cache_id", cacheID.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("view_spoiler_photo_gallery", parameters)
    }

    /**
     * The event has no data, so null is passed to logEvent in place of a Bundle.
     */
    fun logOpenFilters(ctx: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        firebaseAnalytics.logEvent("open_filters", null)
    }

    /**
     * Parameterless event; null is passed as the Bundle.
     */
    fun logViewUpcomingSouvenirs(ctx: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        firebaseAnalytics.logEvent("view_upcoming_souvenirs", null)
    }

    /**
     * sku is required while sku_type may be null. In logSelectSku the SKU type is required and a
     * price is sent as well.
     */
    fun logPremiumPurchase(ctx: Context, sku_type: Any?, sku: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                sku_type?.let { param("sku_type", it.toString()) }
                param("sku", sku.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("premium_purchase", parameters)
    }

    /**
     * Map center coordinates are stored as text, so a Double longitude of -122.33 becomes
     * "-122.33". The filter value is whatever its own toString() returns.
     */
    fun logViewViewportCacheList(ctx: Context, mapFilters: Any, mapCenterLongitude: Any, mapCenterLatitude: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("map_filters", mapFilters.toString())
                param("map_center_longitude", mapCenterLongitude.toString())
                param("map_center_latitude", mapCenterLatitude.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("view_viewport_cache_list", parameters)
    }

    /**
     * Single required key, action, stored via toString().
     */
    fun logUpsellAction(ctx: Context, action: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("action", action.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("upsell_action", parameters)
    }

    /**
     * All three values are required here, including context, which most other functions take as
     * nullable.
     */
    fun logWatchQuickGuideVideo(ctx: Context, title: Any, context: Any, action: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("title", title.toString())
                param("context", context.toString())
                param("action", action.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("watch_quick_guide_video", parameters)
    }

    /**
     * The only parameter is optional. A null value still logs premium_view, with an empty Bundle.
     */
    fun logPremiumView(ctx: Context, upsell_screen_type: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                upsell_screen_type?.let { param("upsell_screen_type", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("premium_view", parameters)
    }

    /**
     * Only action is required. The campaign values default to null, so callers name only the ones
     * they have. For example, logProfile(ctx, a, campaign_ordinal = 2) sends action and
     * campaign_ordinal "2", and nothing else.
     */
    fun logProfile(ctx: Context, action: Any, campaign_ordinal: Any? = null, campaign_title: Any? = null, campaign_carousel_advance_direction: Any? = null) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("action", action.toString())
                campaign_ordinal?.let { param("campaign_ordinal", it.toString()) }
                campaign_title?.let { param("campaign_title", it.toString()) }
                campaign_carousel_advance_direction?.let { param("campaign_carousel_advance_direction", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("profile", parameters)
    }

    /**
     * Same two optional keys as logOpenCacheInBrowser and logAddEventCacheToCal, sent under a
     * different event name.
     */
    fun logReportProblemWithCache(ctx: Context, gc_code: Any?, cache_id: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                gc_code?.let { param("gc_code", it.toString()) }
                cache_id?.let { param("cache_id", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("report_problem_with_cache", parameters)
    }

    /**
     * All three values are required and positional, in the order cacheType, gcCode, cacheID. With
     * Any types, a swapped call compiles and mislabels the values.
     */
    fun logSaveHide(ctx: Context, cacheType: Any, gcCode: Any, cacheID: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("cache_type", cacheType.toString())
                param("gc_code", gcCode.toString())
                param("cache_id", cacheID.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("save_hide", parameters)
    }

    /**
     * Builds screen_view like any other custom event, from two required values stored as text.
     */
    fun logScreenView(ctx: Context, screenName: Any, screenClass: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("screen_name", screenName.toString())
                param("screen_class", screenClass.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("screen_view", parameters)
    }

    /**
     * hintAvailable passed as Boolean true is stored as "true". cache_type is always present,
     * while cache_id and context are skipped when null.
     */
    fun logSeekHintForCache(ctx: Context, hintAvailable: Any, cache_id: Any?, cacheType: Any, context: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("hint_available", hintAvailable.toString())
                cache_id?.let { param("cache_id", it.toString()) }
                param("cache_type", cacheType.toString())
                context?.let { param("context", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("seek_hint_for_cache", parameters)
    }

    /**
     * The text of price depends on the type the caller passes. A Double 4.99 gives "4.99", and an
     * already formatted String is kept unchanged.
     */
    fun logSelectSku(ctx: Context, skuType: Any, price: Any, sku: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("sku_type", skuType.toString())
                param("price", price.toString())
                param("sku", sku.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("select_sku", parameters)
    }

    /**
     * cache_type is the only, optional, key; if it is null an empty Bundle is logged.
     */
    fun logSendAnswers(ctx: Context, cache_type: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                cache_type?.let { param("cache_type", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("send_answers", parameters)
    }

    /**
     * Parameterless event; null is passed as the Bundle.
     */
    fun logSendMessage(ctx: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        firebaseAnalytics.logEvent("send_message", null)
    }

    /**
     * context is required here, but cache_id may be null and is then omitted.
     */
    fun logStartDrivingDirections(ctx: Context, drivingDirectionsSrc: Any, context: Any, cache_id: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("driving_directions_src", drivingDirectionsSrc.toString())
                param("context", context.toString())
                cache_id?.let { param("cache_id", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("start_driving_directions", parameters)
    }

    /**
     * Single required cache_type key.
     */
    fun logStartHide(ctx: Context, cacheType: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("cache_type", cacheType.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("start_hide", parameters)
    }

    /**
     * Same three required keys and argument order as logSaveHide, sent under a different event
     * name.
     */
    fun logSubmitForReview(ctx: Context, cacheType: Any, gcCode: Any, cacheID: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("cache_type", cacheType.toString())
                param("gc_code", gcCode.toString())
                param("cache_id", cacheID.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("submit_for_review", parameters)
    }

    /**
     * The optional context is the only key, so a null value logs the event with an empty Bundle.
     */
    fun logTapDnfNavHelp(ctx: Context, context: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                context?.let { param("context", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("tap_dnf_nav_help", parameters)
    }

    /**
     * Same single optional key as logTapDnfNavHelp, under a different event name.
     */
    fun logTapFoundItNavHelp(ctx: Context, context: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                context?.let { param("context", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("tap_found_it_nav_help", parameters)
    }

    /**
     * All three values are optional and each is added only when non-null.
     */
    fun logTapOnFeaturedShopItem(ctx: Context, target_link: Any?, context: Any?, featured_shop_item_description: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                target_link?.let { param("target_link", it.toString()) }
                context?.let { param("context", it.toString()) }
                featured_shop_item_description?.let { param("featured_shop_item_description", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("tap_on_featured_shop_item", parameters)
    }

    /**
     * Both values are optional. target_region is omitted when null, the same as context.
     */
    fun logTapOnShopLink(ctx: Context, context: Any?, target_region: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                context?.let { param("context", it.toString()) }
                target_region?.let { param("target_region", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("tap_on_shop_link", parameters)
    }

    /**
     * Both cache_id and waypoint_type are optional and are skipped independently.
     */
    fun logTapOnWaypoint(ctx: Context, cache_id: Any?, waypoint_type: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                cache_id?.let { param("cache_id", it.toString()) }
                waypoint_type?.let { param("waypoint_type", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("tap_on_waypoint", parameters)
    }

    /**
     * context defaults to null, so logTapWhyWeCharge(ctx) alone logs the event with an empty
     * Bundle.
     */
    fun logTapWhyWeCharge(ctx: Context, context: Any? = null) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                context?.let { param("context", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("tap_why_we_charge", parameters)
    }

    /**
     * Only action is required. The five optional values default to null and are each added only
     * when supplied by name.
     */
    fun logTrackable(ctx: Context, action: Any, first_page_contains_ARTrackables: Any? = null, total_number_of_pages: Any? = null, trackable_type_id: Any? = null, ar_enabled: Any? = null, has_more_than_one_page: Any? = null) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("action", action.toString())
                // The key is spelled differently from the parameter:
                // first_page_contains_ARTrackables is sent as first_page_contains_AR_trackables. A
                // search for the parameter name's spelling will not find the key.
                first_page_contains_ARTrackables?.let { param("first_page_contains_AR_trackables", it.toString()) }
                total_number_of_pages?.let { param("total_number_of_pages", it.toString()) }
                trackable_type_id?.let { param("trackable_type_id", it.toString()) }
                ar_enabled?.let { param("ar_enabled", it.toString()) }
                has_more_than_one_page?.let { param("has_more_than_one_page", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("trackable", parameters)
    }

    /**
     * Sends the single required method key. logSignUpStart and logSignUp use the same key.
     */
    fun logLogin(ctx: Context, method: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("method", method.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("login", parameters)
    }

    /**
     * Parameterless event; null is passed as the Bundle.
     */
    fun logSignOut(ctx: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        firebaseAnalytics.logEvent("sign_out", null)
    }

    /**
     * action is required, and the five optional values default to null. Trailing values can be
     * omitted positionally, and any of them can be passed by name.
     */
    fun logTutorial(ctx: Context, action: Any, suggested: Any? = null, favorite_points: Any? = null, distance_away: Any? = null, gc_code: Any? = null, cache_id: Any? = null) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("action", action.toString())
                suggested?.let { param("suggested", it.toString()) }
                favorite_points?.let { param("favorite_points", it.toString()) }
                distance_away?.let { param("distance_away", it.toString()) }
                gc_code?.let { param("gc_code", it.toString()) }
                cache_id?.let { param("cache_id", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("tutorial", parameters)
    }

    /**
     * Same method key as logLogin and logSignUp; only the event name tells them apart.
     */
    fun logSignUpStart(ctx: Context, method: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("method", method.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("sign_up_start", parameters)
    }

    /**
     * Required method value, stored as text under the shared method key.
     */
    fun logSignUp(ctx: Context, method: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("method", method.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("sign_up", parameters)
    }

    /**
     * Parameterless event; null is passed as the Bundle.
     */
    fun logUserWith0FindsViewsFoundItHelp(ctx: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        firebaseAnalytics.logEvent("user_with_0_finds_views_found_it_help", null)
    }

    /**
     * Same two optional identifier keys as logOpenCacheInBrowser.
     */
    fun logAddEventCacheToCal(ctx: Context, gc_code: Any?, cache_id: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                gc_code?.let { param("gc_code", it.toString()) }
                cache_id?.let { param("cache_id", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("add_event_cache_to_cal", parameters)
    }

    /**
     * Parameterless event; null is passed as the Bundle.
     */
    fun logViewAccountSettings(ctx: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        firebaseAnalytics.logEvent("view_account_settings", null)
    }

    /**
     * Parameterless event; null is passed as the Bundle.
     */
    fun logAddFriend(ctx: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        firebaseAnalytics.logEvent("add_friend", null)
    }

    /**
     * Uses the same three optional keys as the other view_cache_* functions for attributes,
     * description, owner, photos, trackables and waypoints. A key change has to be repeated in
     * each of them for the events to stay comparable.
     */
    fun logViewCacheActivity(ctx: Context, gc_code: Any?, cache_id: Any?, cache_state: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                gc_code?.let { param("gc_code", it.toString()) }
                cache_id?.let { param("cache_id", it.toString()) }
                cache_state?.let { param("cache_state", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("view_cache_activity", parameters)
    }

    /**
     * Parameterless event; null is passed as the Bundle.
     */
    fun logApplyFilters(ctx: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        firebaseAnalytics.logEvent("apply_filters", null)
    }

    /**
     * Same three optional keys and argument order as logViewCacheActivity.
     */
    fun logViewCacheAttributes(ctx: Context, gc_code: Any?, cache_id: Any?, cache_state: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                gc_code?.let { param("gc_code", it.toString()) }
                cache_id?.let { param("cache_id", it.toString()) }
                cache_state?.let { param("cache_state", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("view_cache_attributes", parameters)
    }

    /**
     * Single optional context key. Here context is event data, while ctx supplies the Android
     * Context.
     */
    fun logBack(ctx: Context, context: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                context?.let { param("context", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("back", parameters)
    }

    /**
     * Same gc_code, cache_id and cache_state shape as the other view_cache_* functions.
     */
    fun logViewCacheDescription(ctx: Context, gc_code: Any?, cache_id: Any?, cache_state: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                gc_code?.let { param("gc_code", it.toString()) }
                cache_id?.let { param("cache_id", it.toString()) }
                cache_state?.let { param("cache_state", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("view_cache_description", parameters)
    }

    /**
     * action is required. gc_code, cache_id and cache_type default to null, so a call with only
     * action sends one key.
     */
    fun logCelebrate(ctx: Context, action: Any, gc_code: Any? = null, cache_id: Any? = null, cache_type: Any? = null) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("action", action.toString())
                gc_code?.let { param("gc_code", it.toString()) }
                cache_id?.let { param("cache_id", it.toString()) }
                cache_type?.let { param("cache_type", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("celebrate", parameters)
    }

    /**
     * Same optional trio as the other view_cache_* functions.
     */
    fun logViewCacheOwner(ctx: Context, gc_code: Any?, cache_id: Any?, cache_state: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                gc_code?.let { param("gc_code", it.toString()) }
                cache_id?.let { param("cache_id", it.toString()) }
                cache_state?.let { param("cache_state", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("view_cache_owner", parameters)
    }

    /**
     * Same optional trio as the other view_cache_* functions.
     */
    fun logViewCachePhotos(ctx: Context, gc_code: Any?, cache_id: Any?, cache_state: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                gc_code?.let { param("gc_code", it.toString()) }
                cache_id?.let { param("cache_id", it.toString()) }
                cache_state?.let { param("cache_state", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("view_cache_photos", parameters)
    }

    /**
     * accuracy is stored via toString(). Its unit and precision are whatever the caller's value
     * prints, e.g. 3.5 becomes "3.5".
     */
    fun logCoordinateCollectorCopy(ctx: Context, accuracy: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("accuracy", accuracy.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("coordinate_collector_copy", parameters)
    }

    /**
     * Same optional trio as the other view_cache_* functions.
     */
    fun logViewCacheTrackables(ctx: Context, gc_code: Any?, cache_id: Any?, cache_state: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                gc_code?.let { param("gc_code", it.toString()) }
                cache_id?.let { param("cache_id", it.toString()) }
                cache_state?.let { param("cache_state", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("view_cache_trackables", parameters)
    }

    /**
     * Same single accuracy key as logCoordinateCollectorCopy, sent under a different event name.
     */
    fun logCoordinateCollectorSave(ctx: Context, accuracy: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("accuracy", accuracy.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("coordinate_collector_save", parameters)
    }

    /**
     * cacheType is required. The four optional values default to null, so callers can pass only,
     * for example, cache_id by name.
     */
    fun logViewCacheTray(ctx: Context, cacheType: Any, suggested_cache_2024: Any? = null, suggested: Any? = null, cache_id: Any? = null, distance_to_cache: Any? = null) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("cache_type", cacheType.toString())
                suggested_cache_2024?.let { param("suggested_cache_2024", it.toString()) }
                suggested?.let { param("suggested", it.toString()) }
                cache_id?.let { param("cache_id", it.toString()) }
                distance_to_cache?.let { param("distance_to_cache", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("view_cache_tray", parameters)
    }

    /**
     * Parameterless event; null is passed as the Bundle.
     */
    fun logCoordinateCollectorStart(ctx: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        firebaseAnalytics.logEvent("coordinate_collector_start", null)
    }

    /**
     * toggle_on is dropped only when null. A Boolean false is non-null, so it is sent as "false".
     */
    fun logExperimentalFeature(ctx: Context, action: Any, feature_name: Any?, toggle_on: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("action", action.toString())
                feature_name?.let { param("feature_name", it.toString()) }
                toggle_on?.let { param("toggle_on", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("experimental_feature", parameters)
    }

    /**
     * Same optional trio as the other view_cache_* functions.
     */
    fun logViewCacheWaypoints(ctx: Context, gc_code: Any?, cache_id: Any?, cache_state: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                gc_code?.let { param("gc_code", it.toString()) }
                cache_id?.let { param("cache_id", it.toString()) }
                cache_state?.let { param("cache_state", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("view_cache_waypoints", parameters)
    }

    /**
     * cacheType and logType are required and the other five may be null. All seven are positional
     * with no defaults, so every call must supply each one, even if only as null.
     */
    fun logCacheLogStart(ctx: Context, cacheType: Any, suggested_cache_2024: Any?, suggested: Any?, logType: Any, gc_code: Any?, cache_id: Any?, context: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("cache_type", cacheType.toString())
                suggested_cache_2024?.let { param("suggested_cache_2024", it.toString()) }
                suggested?.let { param("suggested", it.toString()) }
                // log_type is always sent, even though it sits among optional puts. The order of
                // puts does not matter, because the Bundle is keyed by name.
                param("log_type", logType.toString())
                gc_code?.let { param("gc_code", it.toString()) }
                cache_id?.let { param("cache_id", it.toString()) }
                context?.let { param("context", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("cache_log_start", parameters)
    }

    /**
     * Parameterless event; null is passed as the Bundle.
     */
    fun logViewCoordinateCollectorMap(ctx: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        firebaseAnalytics.logEvent("view_coordinate_collector_map", null)
    }

    /**
     * The argument order differs from logCacheLogStart: here logType comes third and suggested
     * fourth. A positional call copied between the two would swap these values without a compile
     * error.
     */
    fun logCacheLog(ctx: Context, cacheType: Any, suggested_cache_2024: Any?, logType: Any, suggested: Any?, gc_code: Any?, cache_id: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("cache_type", cacheType.toString())
                suggested_cache_2024?.let { param("suggested_cache_2024", it.toString()) }
                param("log_type", logType.toString())
                suggested?.let { param("suggested", it.toString()) }
                gc_code?.let { param("gc_code", it.toString()) }
                cache_id?.let { param("cache_id", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("cache_log", parameters)
    }

    /**
     * The event name spells DNF in upper case, while tap_dnf_nav_help and the navhelp_tap_dnf_*
     * names use lower case. These are distinct strings.
     */
    fun logViewDnfHelp(ctx: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        firebaseAnalytics.logEvent("view_DNF_help", null)
    }

    /**
     * Takes nine positional parameters with no defaults. Only cacheType and premiumOnly are
     * non-null; the other values are skipped when null.
     */
    fun logCacheView(ctx: Context, cacheType: Any, distance_to_cache: Any?, suggested_cache_2024: Any?, premiumOnly: Any, suggested: Any?, gc_code: Any?, cache_id: Any?, cache_state: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("cache_type", cacheType.toString())
                distance_to_cache?.let { param("distance_to_cache", it.toString()) }
                suggested_cache_2024?.let { param("suggested_cache_2024", it.toString()) }
                // premiumOnly is sent under the short key pmo, so a search for a premium_only key
                // will not find it.
                param("pmo", premiumOnly.toString())
                suggested?.let { param("suggested", it.toString()) }
                gc_code?.let { param("gc_code", it.toString()) }
                cache_id?.let { param("cache_id", it.toString()) }
                cache_state?.let { param("cache_state", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("cache_view", parameters)
    }

    /**
     * Two optional identifiers, each added only when non-null.
     */
    fun logViewDtsHelperModal(ctx: Context, gc_code: Any?, cache_id: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                gc_code?.let { param("gc_code", it.toString()) }
                cache_id?.let { param("cache_id", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("view_dts_helper_modal", parameters)
    }

    /**
     * time is stored as text in whatever unit the caller measured. A Long 850 becomes "850".
     */
    fun logMainMapPinLoad(ctx: Context, time: Any, mapType: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("time", time.toString())
                param("map_type", mapType.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("main_map_pin_load", parameters)
    }

    /**
     * Single required geotour_code key; the parameter name geoTourCode is mapped to snake case.
     */
    fun logViewGeotour(ctx: Context, geoTourCode: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("geotour_code", geoTourCode.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("view_geotour", parameters)
    }

    /**
     * time, context and mapType are all required. Their argument order differs from
     * logMainMapPinLoad, which has no context.
     */
    fun logMapSetupLoad(ctx: Context, time: Any, context: Any, mapType: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("time", time.toString())
                param("context", context.toString())
                param("map_type", mapType.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("map_setup_load", parameters)
    }

    /**
     * Parameterless event; null is passed as the Bundle.
     */
    fun logViewListOfMessages(ctx: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        firebaseAnalytics.logEvent("view_list_of_messages", null)
    }

    /**
     * All three values are optional. cache_type comes first here, unlike most functions, where
     * cache_type follows the identifiers.
     */
    fun logMessageCacheOwner(ctx: Context, cache_type: Any?, context: Any?, cache_id: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                cache_type?.let { param("cache_type", it.toString()) }
                context?.let { param("context", it.toString()) }
                cache_id?.let { param("cache_id", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("message_cache_owner", parameters)
    }

    /**
     * The four map values are required. The two map_details values are optional and are sent only
     * when non-null.
     */
    fun logViewMainMap(ctx: Context, mapType: Any, mapFilters: Any, mapCenterLongitude: Any, mapCenterLatitude: Any, map_details_favorites: Any?, map_details_eventdates: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("map_type", mapType.toString())
                param("map_filters", mapFilters.toString())
                param("map_center_longitude", mapCenterLongitude.toString())
                param("map_center_latitude", mapCenterLatitude.toString())
                // A Boolean false for map_details_favorites is still sent, as "false". Only null
                // leaves the key out.
                map_details_favorites?.let { param("map_details_favorites", it.toString()) }
                map_details_eventdates?.let { param("map_details_eventdates", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("view_main_map", parameters)
    }

    /**
     * Parameterless event; null is passed as the Bundle.
     */
    fun logNavhelpTapDnfArticleLink(ctx: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        firebaseAnalytics.logEvent("navhelp_tap_dnf_article_link", null)
    }

    /**
     * Same four required map keys as logViewMapOfUsersList and the first four of logViewMainMap.
     */
    fun logViewMapOfGeotour(ctx: Context, mapType: Any, mapFilters: Any, mapCenterLongitude: Any, mapCenterLatitude: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("map_type", mapType.toString())
                param("map_filters", mapFilters.toString())
                param("map_center_longitude", mapCenterLongitude.toString())
                param("map_center_latitude", mapCenterLatitude.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("view_map_of_geotour", parameters)
    }

    /**
     * Parameterless event; null is passed as the Bundle.
     */
    fun logNavhelpTapDnfVideoLink(ctx: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        firebaseAnalytics.logEvent("navhelp_tap_dnf_video_link", null)
    }

    /**
     * Same map key set as logViewMapOfGeotour, under a different event name.
     */
    fun logViewMapOfUsersList(ctx: Context, mapType: Any, mapFilters: Any, mapCenterLongitude: Any, mapCenterLatitude: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("map_type", mapType.toString())
                param("map_filters", mapFilters.toString())
                param("map_center_longitude", mapCenterLongitude.toString())
                param("map_center_latitude", mapCenterLatitude.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("view_map_of_users_list", parameters)
    }

    /**
     * Both values are required and are sent as cache_type and cache_id.
     */
    fun logNavhelpTapDetails(ctx: Context, cacheType: Any, cacheID: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("cache_type", cacheType.toString())
                param("cache_id", cacheID.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("navhelp_tap_details", parameters)
    }

    /**
     * Single required source key, stored via toString().
     */
    fun logViewMyHides(ctx: Context, source: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("source", source.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("view_my_hides", parameters)
    }

    /**
     * Same two required keys and order as logNavhelpTapDetails.
     */
    fun logNavhelpTapLogs(ctx: Context, cacheType: Any, cacheID: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("cache_type", cacheType.toString())
                param("cache_id", cacheID.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("navhelp_tap_logs", parameters)
    }

    /**
     * Parameterless event; null is passed as the Bundle.
     */
    fun logViewProfile(ctx: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        firebaseAnalytics.logEvent("view_profile", null)
    }

    /**
     * cacheType is required and the other four may be null. The trailing comma after cache_id is
     * Kotlin syntax and adds no parameter.
     */
    fun logCloseToCache(ctx: Context, cacheType: Any, suggested_cache_2024: Any?, suggested: Any?, gc_code: Any?, cache_id: Any?, ) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("cache_type", cacheType.toString())
                suggested_cache_2024?.let { param("suggested_cache_2024", it.toString()) }
                suggested?.let { param("suggested", it.toString()) }
                gc_code?.let { param("gc_code", it.toString()) }
                cache_id?.let { param("cache_id", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("close_to_cache", parameters)
    }

    /**
     * Parameterless event; null is passed as the Bundle.
     */
    fun logViewSettings(ctx: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        firebaseAnalytics.logEvent("view_settings", null)
    }

    /**
     * Sends the same keys as logNavigateWithCompass plus cache_state, but in a different argument
     * order: suggested_cache_2024 is second and navigationType third.
     */
    fun logNavigate(ctx: Context, distanceToCache: Any, suggested_cache_2024: Any?, navigationType: Any, context: Any?, suggested: Any?, cache_state: Any?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("distance_to_cache", distanceToCache.toString())
                suggested_cache_2024?.let { param("suggested_cache_2024", it.toString()) }
                param("navigation_type", navigationType.toString())
                context?.let { param("context", it.toString()) }
                suggested?.let { param("suggested", it.toString()) }
                cache_state?.let { param("cache_state", it.toString()) }
            }
            .bundle
        firebaseAnalytics.logEvent("navigate", parameters)
    }

    /**
     * Parameterless event; null is passed as the Bundle.
     */
    fun logViewSouvenirs(ctx: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        firebaseAnalytics.logEvent("view_souvenirs", null)
    }

    /**
     * Parameterless event; null is passed as the Bundle.
     */
    fun logCacheEvent(ctx: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        firebaseAnalytics.logEvent("cache_event", null)
    }

    /**
     * Parameterless event; null is passed as the Bundle.
     */
    fun logSearchStart(ctx: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        firebaseAnalytics.logEvent("search_start", null)
    }

    /**
     * Single required cache_type key, stored via toString().
     */
    fun logLabCache(ctx: Context, cacheType: Any) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        val parameters = ParametersBuilder()
            .apply {
                param("cache_type", cacheType.toString())
            }
            .bundle
        firebaseAnalytics.logEvent("lab_cache", parameters)
    }
}
