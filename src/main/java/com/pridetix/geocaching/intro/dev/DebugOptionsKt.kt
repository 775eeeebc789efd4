/*
 * Maps each Options case to a value. optionsFromPrefs returns the loggable codes stored in prefs
 * for that region, and defaultOptions returns the region's built-in code option. Both `when`
 * blocks are used as values, so they must cover every Options case to compile.
 */
package com.pridetix.geocaching.intro.dev

import com.pridetix.geocaching.intro.sharedprefs.BuildAwarePrefs
import com.pridetix.geocaching.intro.sharedprefs.loggableEuroCodes
import com.pridetix.geocaching.intro.sharedprefs.loggableUSCodes

fun Options.optionsFromPrefs(prefs: BuildAwarePrefs) = when (this) {
	Options.UNITED_STATES -> prefs.loggableUSCodes
	Options.EUROPE -> prefs.loggableEuroCodes
}

fun Options.defaultOptions() = when (this) {
	Options.UNITED_STATES -> Options.US_CODES
	Options.EUROPE -> Options.EUROPE_CODES
}
