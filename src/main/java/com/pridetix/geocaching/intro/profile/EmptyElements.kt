/*
 * Defines a fixed catalog of empty-state presentations, each constant bundling the Android string
 * and drawable resource IDs for what to show when a screen or list has no content. Only text and
 * image are required. The other string parts default to 0 and the icon defaults to null, so each
 * constant names just the pieces it uses. Several constants share text or image and differ only in
 * their optional parts, so choosing a constant chooses a whole combination.
 */
package com.pridetix.geocaching.intro.profile

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.R

/**
 * The constants use named arguments because image comes last and has no default. Resource ID 0 is
 * never a valid Android resource, so a 0 in subText, clickableText or buttonText marks a part the
 * constant lacks rather than something to load. clickableTextIcon is nullable and has no resource
 * annotation, unlike the other fields.
 */
enum class EmptyElements(@StringRes val text: Int,
                         @StringRes val subText: Int = 0,
                         @StringRes val clickableText: Int = 0,
                         val clickableTextIcon: Int? = null,
                         @StringRes val buttonText: Int = 0,
                         @DrawableRes val image: Int) {
    DRAFTS(
        text = R.string.profile_empty_drafts,
        subText = R.string.profile_empty_drafts_subtext,
        clickableText = R.string.learn_about_drafts,
        image = R.drawable.empty_drafts
    ),
    /**
     * Passing null for clickableTextIcon only restates the default, so FINDS ends up with a
     * clickable link and a button but no icon.
     */
    FINDS(
        text = R.string.profile_empty_finds,
        clickableText = R.string.learn_about_finds,
        clickableTextIcon = null,
        buttonText = R.string.find_cache,
        image = R.drawable.empty_finds
    ),
    /**
     * OMNI_ALL is the only search case without a button. The per-category OMNI_ constants below
     * add the search_all button and share the same image.
     */
    OMNI_ALL(
        text = R.string.omni_search_empty,
        image = R.drawable.empty_finds
    ),
    OMNI_CACHES(
        text = R.string.omni_search_empty_caches,
        buttonText = R.string.search_all,
        image = R.drawable.empty_finds
    ),
    OMNI_LOCATIONS(
        text = R.string.omni_search_empty_locations,
        buttonText = R.string.search_all,
        image = R.drawable.empty_finds
    ),
    OMNI_USERS(
        text = R.string.omni_search_empty_people,
        buttonText = R.string.search_all,
        image = R.drawable.empty_finds
    ),
    OMNI_TRACKABLES(
        text = R.string.omni_search_empty_trackables,
        buttonText = R.string.search_all,
        image = R.drawable.empty_finds
    ),
    OMNI_GEOTOURS(
        text = R.string.omni_search_empty_geotours,
        buttonText = R.string.search_all,
        image = R.drawable.empty_finds
    ),
    ACTIVITY_FEED(
        text = R.string.profile_empty_activity_feed,
        buttonText = R.string.find_cache,
        image = R.drawable.empty_drafts
    ),
    FRIENDS(
        text = R.string.profile_empty_friends,
        image = R.drawable.signal_searching
    ),
    UNPUBLISHED_HIDES(
        text = R.string.profile_no_caches_in_progress,
        image = R.drawable.empty_hides_1
    ),
    /**
     * HIDES and HIDES_HIDE_CACHE share text and image. The first adds a plain subtext, while the
     * second offers a clickable hide_a_cache link instead.
     */
    HIDES(
        text = R.string.profile_empty_hides_over_20,
        subText = R.string.profile_empty_hides_over_20_subtext,
        image = R.drawable.empty_hides_2
    ),
    HIDES_HIDE_CACHE(
        text = R.string.profile_empty_hides_over_20,
        clickableText = R.string.hide_a_cache,
        image = R.drawable.empty_hides_2
    ),
    HIDES_OTHER(
        text = R.string.profile_empty_hides_other_new,
        image = R.drawable.empty_hides_2
    ),
    COORDINATES(
        text = R.string.found_a_hiding_spot,
        subText = R.string.use_the_button_collect_accurate_coordinates,
        buttonText = R.string.collect_coordinates,
        image = R.drawable.phone_map
    ),
    MILESTONES(
        text = R.string.profile_empty_milestones,
        buttonText = R.string.find_cache,
        image = R.drawable.empty_milestones
    ),
    SOUVENIRS(
        text = R.string.profile_empty_souvenirs,
        subText = R.string.profile_empty_souvenirs_subtext,
        buttonText = R.string.find_cache,
        image = R.drawable.empty_souvenirs
    ),
    PHOTOS_FROM_LOGS(
        text = R.string.no_photos_to_show,
        subText = R.string.no_photos_from_logs,
        image = R.drawable.empty_souvenirs
    ),
    /**
     * TRACKABLES offers a search button, while the inventory variant below keeps the same text and
     * link but offers purchase_trackables instead.
     */
    TRACKABLES(
        text = R.string.profile_empty_trackables,
        clickableText = R.string.learn_about_trackables,
        buttonText = R.string.search_for_trackables,
        image = R.drawable.empty_trackables
    ),
    TRACKABLES_INVENTORY(
        text = R.string.profile_empty_trackables,
        clickableText = R.string.learn_about_trackables,
        buttonText = R.string.purchase_trackables,
        image = R.drawable.empty_trackables
    ),
    /**
     * The logging variant keeps only the shared text and image, with no link or button.
     */
    TRACKABLES_INVENTORY_LOGGING(
        text = R.string.profile_empty_trackables,
        image = R.drawable.empty_trackables
    ),
    /**
     * Collection and owned reuse the inventory link and purchase button but each has its own
     * message text.
     */
    TRACKABLES_COLLECTION(
        text = R.string.collection_trackables_empty_message,
        clickableText = R.string.learn_about_trackables,
        buttonText = R.string.purchase_trackables,
        image = R.drawable.empty_trackables
    ),
    TRACKABLES_OWNED(
        text = R.string.owned_trackables_empty_message,
        clickableText = R.string.learn_about_trackables,
        buttonText = R.string.purchase_trackables,
        image = R.drawable.empty_trackables
    ),
    WAYPOINTS(
        text = R.string.user_waypoints_empty_message,
        buttonText = R.string.add_a_waypoint,
        image = R.drawable.empty_waypoints
    ),
    MESSAGES(
        text = R.string.profile_empty_trackables,
        image = R.drawable.empty_drafts
    ),
    /**
     * SIGNATURES offers adding through clickable text with no button.
     */
    SIGNATURES(
        text = R.string.signature_empty_title,
        clickableText = R.string.add_signature,
        image = R.drawable.empty_drafts
    )
}
