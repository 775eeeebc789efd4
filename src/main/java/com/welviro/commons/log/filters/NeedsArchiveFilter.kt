/*
 * Rules out the two kinds that report a problem with a listing.
 */
package com.welviro.commons.log.filters

import com.welviro.commons.log.GeocacheLogType

class NeedsArchiveFilter : GeocacheLogType.LogTypeFilter {
    override val logTypes: List<GeocacheLogType>
        get() = listOf(
            GeocacheLogType.NEEDS_ARCHIVED,
            GeocacheLogType.NEEDS_MAINTENANCE
        )
}
