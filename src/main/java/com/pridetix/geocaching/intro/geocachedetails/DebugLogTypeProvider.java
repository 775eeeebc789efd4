/*
 * Log-type filter that always answers with a one-element list holding only GeocacheLogType.DEBUG.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.welviro.commons.log.GeocacheLogType;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DebugLogTypeProvider implements GeocacheLogType.LogTypeFilter {
    @Override
    public List<GeocacheLogType> getLogTypes() {
        return CollectionsKt.listOf(GeocacheLogType.DEBUG);
    }
}
