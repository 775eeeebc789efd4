/*
 * Groups a geocache stub with premium and found flags and the navigate, log and calendar actions
 * the overview row invokes.
 */
package com.pridetix.geocaching.intro.geocachedetails.overviewitems

import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsCallbacks
import com.pridetix.geocaching.intro.types.GeocacheStub

class GeocacheOverviewItem(
    val stub: GeocacheStub,
    val premium: Boolean,
    val found: Boolean,
    val navigateOnClick: () -> Unit,
    val logOnClick: () -> Unit,
    val calendarOnClick: () -> Unit
) : GeocacheDetailsCallbacks
