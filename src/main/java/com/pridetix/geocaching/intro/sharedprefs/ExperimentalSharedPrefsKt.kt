/*
 * Stores the on/off state of experimental features as booleans in one shared-preferences
 * namespace, through extensions on ExperimentalPrefs. isFeatureEnabled and setFeatureEnabled route
 * each ExperimentalFeature to its own key getter or setter. setFeatureEnabled then also passes the
 * feature to setEnabled. Some reads and writes also require LaunchDarkly flags to be on, so a
 * feature set to true can be stored or read back as false.
 */
package com.pridetix.geocaching.intro.sharedprefs

import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isOn
import com.pridetix.geocaching.intro.experimentalfeatures.ExperimentalFeature
import com.pridetix.geocaching.intro.experimentalfeatures.setEnabled
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs
import app.mapcache.MapStateStore

/**
 * All keys below are read and written inside the preferences group named by this value.
 */
private const val NAME_SPACE = "ExperimentalSharedPrefs.NAME_SPACE"
private const val SEARCH_WITH_CLIPBOARD = "ExperimentalSharedPrefs.SEARCH_WITH_CLIPBOARD"
private const val SHOW_CONFETTI = "ExperimentalSharedPrefs.SHOW_CONFETTI"
private const val SHOW_EMPTY_FIZZY = "ExperimentalSharedPrefs.SHOW_EMPTY_FIZZY"
private const val KEY_SHOW_NEW_PROFILE = "ExperimentalSharedPrefs.NEW_PROFILE"
/**
 * The trackable line-item getter and setter use this key.
 */
private const val SHOW_TRACKABLES_ONLY = "ExperimentalSharedPrefs.SHOW_TRACKABLES_ONLY"

fun ExperimentalPrefs.isFeatureEnabled(feature: ExperimentalFeature):Boolean{
    return when (feature){
        ExperimentalFeature.FizzyFeature ->isShowEmptyFizzy()
        ExperimentalFeature.ConfettiFeature ->isShowConfetti()
        ExperimentalFeature.ClipboardSearchFeature ->isSearchFromClipboard()
        // ParkingFeature always reads as off, and its setter branch writes no key here.
        ExperimentalFeature.ParkingFeature -> false
        ExperimentalFeature.NewProfileFeature -> isShowNewProfile()
        ExperimentalFeature.TrackableSearchFeature -> isShowTrackableCachesLineItem()
    }
}

fun ExperimentalPrefs.setFeatureEnabled(feature: ExperimentalFeature, enabled:Boolean){

   when(feature){
        is ExperimentalFeature.FizzyFeature -> setShowEmptyFizzy(enabled)
        is ExperimentalFeature.ConfettiFeature -> setShowConfetti(enabled)
        is ExperimentalFeature.ClipboardSearchFeature -> setSearchFromClipboard(enabled)
        is ExperimentalFeature.TrackableSearchFeature -> {
            // turning the line item off also drops the trackables-only filter
            if (!enabled) {
                // MapStateStore.setDownloading(true) is called only when the trackables-only
                // filter was on, and this happens before the filter is cleared.
                if (getShowTrackableCachesOnly(this)) {
                    MapStateStore.setDownloading(true)
                }
                setShowTrackableCachesOnly(this, false)
            }
            setShowTrackableCachesLineItem(enabled)
        }
        is ExperimentalFeature.NewProfileFeature -> setShowNewProfile(enabled)
       is ExperimentalFeature.ParkingFeature -> {}
    }

    // This runs for every feature after its key is written, ParkingFeature included.
    setEnabled(feature,enabled)
}

internal fun ExperimentalPrefs.isSearchFromClipboard() : Boolean = prefContext.getSharedPrefs(NAME_SPACE){ getBoolean(SEARCH_WITH_CLIPBOARD,false) }

internal fun ExperimentalPrefs.isShowConfetti() : Boolean = prefContext.getSharedPrefs(NAME_SPACE){ getBoolean(SHOW_CONFETTI,false)}

internal fun ExperimentalPrefs.isShowEmptyFizzy() : Boolean = prefContext.getSharedPrefs(NAME_SPACE){ getBoolean(SHOW_EMPTY_FIZZY,false)}

/**
 * Returns true only if the stored value and both flags are on. For example, a stored true with
 * SHOW_EXPERIMENTAL_FEATURES off returns false.
 */
internal fun ExperimentalPrefs.isShowNewProfile() : Boolean= prefContext.getSharedPrefs(NAME_SPACE){ getBoolean(KEY_SHOW_NEW_PROFILE, false) && LaunchDarklyFlag.SHOW_NEW_PROFILE.isOn&& LaunchDarklyFlag.SHOW_EXPERIMENTAL_FEATURES.isOn}


internal fun ExperimentalPrefs.setSearchFromClipboard(enabled:Boolean){
    prefContext.editSharedPrefs(NAME_SPACE){
        // The flag is applied when the value is written. With SHOW_TEN_PERCENT_MENU off,
        // enabled=true saves false, and turning the flag on later does not change what was saved.
        putBoolean(SEARCH_WITH_CLIPBOARD, enabled && LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU.isOn)
    }
}
internal fun ExperimentalPrefs.setShowConfetti(enabled:Boolean){
    prefContext.editSharedPrefs(NAME_SPACE){
        // The same write-time flag check as clipboard search.
        putBoolean(SHOW_CONFETTI, enabled && LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU.isOn)
    }
}
internal fun ExperimentalPrefs.setShowEmptyFizzy(enabled:Boolean){
    prefContext.editSharedPrefs(NAME_SPACE){
        // The value is stored as given, with no flag check.
        putBoolean(SHOW_EMPTY_FIZZY, enabled)
    }
}
internal fun ExperimentalPrefs.setShowNewProfile(enabled:Boolean){
    prefContext.editSharedPrefs(NAME_SPACE){
        putBoolean(KEY_SHOW_NEW_PROFILE, enabled)
    }
}

/**
 * Returns false when the key has never been written.
 */
internal fun ExperimentalPrefs.isShowTrackableCachesLineItem() : Boolean = prefContext.getSharedPrefs(NAME_SPACE){getBoolean(SHOW_TRACKABLES_ONLY, false)}

internal fun ExperimentalPrefs.setShowTrackableCachesLineItem(enabled:Boolean) {
    prefContext.editSharedPrefs(NAME_SPACE){
        putBoolean(SHOW_TRACKABLES_ONLY, enabled)
    }
}
