/*
 * Defines the navigation map's screen states as a closed set. States without data are singletons,
 * and states with data are data classes. DetailsInfo, Hint and Logs can carry a priorState, and
 * DnfAdditionalHelp can embed a Hint, so one state can hold others.
 */
package com.pridetix.geocaching.intro.navigationmap

import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageInfo

sealed class MapState {
    data object Idle : MapState() {
        override fun toString() = "Idle"
    }

    data object FoundIt : MapState() {
        override fun toString() = "FoundIt"
    }

    data object Dnf : MapState() {
        /**
         * The text is upper-case "DNF", which differs from the object name Dnf.
         */
        override fun toString() = "DNF"
    }

    /**
     * Both fields have defaults, so DnfAdditionalHelp() is the bare variant with no help and no
     * hint.
     */
    data class DnfAdditionalHelp(
        val showValvoRio: Boolean = false,
        val hintOverTop: Hint? = null
    ) : MapState()

    data object WriteNote : MapState() {
        override fun toString() = "WriteNote"
    }

    data object BackToDetails : MapState() {
        override fun toString() = "BackToDetails"
    }

    data class DetailsInfo(
        val priorState: MapState? = null,
        val forceDetails: Boolean = false
    ) : MapState()

    data class Hint(
        val geocache: LegacyGeocache,
        val priorState: MapState? = null
    ) : MapState()

    data class Logs(
        val priorState: MapState? = null
    ) : MapState()

    data class Photos(
        val geocache: LegacyGeocache,
        val imageInfos: List<ImageInfo>
    ) : MapState()
}
