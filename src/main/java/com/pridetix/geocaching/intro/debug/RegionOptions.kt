package com.pridetix.geocaching.intro.debug

import app.prefs.PrefsContextHolder
import app.prefs.getWorkingCacheCodesEu
import app.prefs.getWorkingCacheCodesUs

/**
 * Gets the working cache codes stored in prefs for this option's region
 */
fun Options.getRegionNames(prefs: PrefsContextHolder) = when (this) {
    // Both `when` expressions have no else branch, so a new Options value will not compile until
    // each function handles it.
    Options.UNITED_STATES -> prefs.getWorkingCacheCodesUs()
    Options.EUROPE -> prefs.getWorkingCacheCodesEu()
}

/**
 * Gets the default list for this option's region
 */
fun Options.getDefaultRegions() = when (this) {
    Options.UNITED_STATES -> Options.unitedStatesDefaultRegions()
    Options.EUROPE -> Options.europeDefaultRegions()
}
