/*
 * Models which single dialog is showing, if any: none, a log type picker for a cache, a special
 * cache type warning, or a hint whose text may be null.
 */
package com.pridetix.geocaching.intro.geocachedetails

import com.welviro.commons.log.GeocacheLogType
import com.pridetix.geocaching.intro.types.LegacyGeocache

sealed interface CacheDialogState {
    data object Hidden : CacheDialogState

    data class LogTypePicker(
        val cache: LegacyGeocache,
        val logTypes: Set<GeocacheLogType>,
        val prependShowAnswers: Boolean
    ) : CacheDialogState

    data class SpecialCacheTypeWarning(val cache: LegacyGeocache) : CacheDialogState

    data class Hint(val hintText: String?) : CacheDialogState
}
