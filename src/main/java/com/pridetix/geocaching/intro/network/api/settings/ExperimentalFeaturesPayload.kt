/*
 * A kotlinx-serializable data class holds nullable Boolean feature flags, each defaulting to null,
 * so a decoded payload that omits a key leaves that flag null rather than false. describe()
 * renders every flag as a "name : value" line in constructor order for readable output.
 */
package com.pridetix.geocaching.intro.network.api.settings

import kotlinx.serialization.Serializable

@Serializable
data class ExperimentalFeaturesPayload(
    val mapDrafts: Boolean? = null,
    val vectorTrailsMap: Boolean? = null,
    val darkMode: Boolean? = null,
    val emptyGridFilter: Boolean? = null,
    val addRemoveFavoritePts: Boolean? = null,
    val deleteYourLog: Boolean? = null,
    val solutionChecker: Boolean? = null,
    val upcomingSouvenirs: Boolean? = null,
    val favoritePtsOnLogs: Boolean? = null,
    val searchViaClipboard: Boolean? = null,
    val filterTrackables: Boolean? = null,
    val confetti: Boolean? = null,
    val latestActivity: Boolean? = null,
    val completedGridCount: Boolean? = null,
    val omniSearch: Boolean? = null,
    val hideACache: Boolean? = null,
    val pastLogsGallery: Boolean? = null,
    val activityFeed: Boolean? = null,
    val collaborativeLists: Boolean? = null,
    val pastLogSentiment: Boolean? = null,
    val signatures: Boolean? = null,
    val cacheLogTranslation: Boolean? = null,
    val newMessageCenter: Boolean? = null,
    val betterEvents: Boolean? = null,
    val editOwnedCache: Boolean? = null,
    val homeLocationEditor: Boolean? = null,
    val traditionalHiding: Boolean? = null,
) {

    /**
     * describe() spells out one append per property instead of iterating, so any property added to
     * or removed from the constructor needs a matching line edited here by hand.
     */
    @Suppress("LongMethod")
    fun describe(): String = buildString {
        // String templates print unset flags literally, so a payload with only darkMode = true
        // renders as "mapDrafts : null", "vectorTrailsMap : null", "darkMode : true" and so on,
        // one per line.
        append("mapDrafts : $mapDrafts\n")
        append("vectorTrailsMap : $vectorTrailsMap\n")
        append("darkMode : $darkMode\n")
        append("emptyGridFilter : $emptyGridFilter\n")
        append("addRemoveFavoritePts : $addRemoveFavoritePts\n")
        append("deleteYourLog : $deleteYourLog\n")
        append("solutionChecker : $solutionChecker\n")
        append("upcomingSouvenirs : $upcomingSouvenirs\n")
        append("favoritePtsOnLogs : $favoritePtsOnLogs\n")
        append("searchViaClipboard : $searchViaClipboard\n")
        append("filterTrackables : $filterTrackables\n")
        append("confetti : $confetti\n")
        append("latestActivity : $latestActivity\n")
        append("completedGridCount : $completedGridCount\n")
        append("omniSearch : $omniSearch\n")
        append("hideACache : $hideACache\n")
        append("pastLogsGallery : $pastLogsGallery\n")
        append("activityFeed : $activityFeed\n")
        append("collaborativeLists : $collaborativeLists\n")
        append("pastLogSentiment : $pastLogSentiment\n")
        append("signatures : $signatures\n")
        append("cacheLogTranslation : $cacheLogTranslation\n")
        append("newMessageCenter : $newMessageCenter\n")
        append("betterEvents : $betterEvents\n")
        append("editOwnedCache : $editOwnedCache\n")
        append("homeLocationEditor : $homeLocationEditor\n")
        // Every line, this last one included, ends with "\n", so the returned string always ends
        // in a newline.
        append("traditionalHiding : $traditionalHiding\n")
    }
}
