/*
 * Each variant carries only what its handler needs. Most carry the whole LegacyGeocache. Share and
 * OpenBrowser carry just the cache code, Description a code string, Navigate bare coordinates,
 * ShowHints and Survey a flag, and Back nothing.
 */
package com.pridetix.geocaching.intro.geocachedetails

import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.welviro.commons.log.GeocacheLogType

/**
 * What the details screen's rows raise; GeocacheDetailsActivity2.dispatchAction handles each one.
 */
sealed class GeocacheDetailsAction {
    data class AddToList(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    data class Attributes(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    data object Back : GeocacheDetailsAction()
    data class Calendar(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    data class Compass(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    /** [description] is the code of the cache whose description is shown. */
    data class Description(val description: String) : GeocacheDetailsAction()
    /**
     * Raised by the difficulty, terrain and size row.
     */
    data class Dts(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    data class Edit(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    data class Gallery(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    data class Home(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    /**
     * Raised from the log type picker dialog, with the cache held by the dialog state and the
     * picked type.
     */
    data class LogCache(val geocache: LegacyGeocache, val logType: GeocacheLogType) : GeocacheDetailsAction()
    /**
     * Raised by the past logs row.
     */
    data class Logs(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    data class Logs2(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    /**
     * Raised by the Log row of the action banner.
     */
    data class LogTypes(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    data class MessageOwner(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    data class Messages(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    data class Navigate(val coordinates: LatLng) : GeocacheDetailsAction()
    /**
     * Raised by the Navigate row; unlike Navigate, it carries the whole cache and not a single
     * point.
     */
    data class NavigateButton(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    data class NavInfo(val geocache: LegacyGeocache, val source: NavInfoSource) : GeocacheDetailsAction()
    data class NavMap(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    data class Note(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    /**
     * Carries only the cache code, as Share does.
     */
    data class OpenBrowser(val geocacheCode: String) : GeocacheDetailsAction()
    /**
     * The owner row fills username and publicGuid with empty strings when the owner lacks them.
     */
    data class Profile(val geocache: LegacyGeocache, val username: String, val publicGuid: String) : GeocacheDetailsAction()
    data class ReviewerNote(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    /**
     * The hint row always sends true.
     */
    data class ShowHints(val expanded: Boolean) : GeocacheDetailsAction()
    data class ShowLogTypes(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    data class ShowOnboarding(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    data class Share(val geocacheCode: String) : GeocacheDetailsAction()
    data class SubmitForReview(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    data class Survey(val response: Boolean) : GeocacheDetailsAction()
    data class Trackables(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    data class Unsubmit(val geocache: LegacyGeocache) : GeocacheDetailsAction()
    data class Waypoints(val geocache: LegacyGeocache) : GeocacheDetailsAction()
}
