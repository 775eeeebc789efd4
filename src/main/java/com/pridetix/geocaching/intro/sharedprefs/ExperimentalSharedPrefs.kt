/*
 * Reads and writes on/off switches for experimental features as booleans in one shared-preferences
 * namespace, using extension functions on SharedPrefsOwner and its context. isFeatureEnabled and
 * setFeatureEnabled send an ExperimentalFeature to its own getter or setter. Every getter returns
 * false when its key has never been written. Most setters store the requested value only while the
 * LaunchDarkly flag SHOW_TEN_PERCENT_MENU is on, so a feature can read back false right after
 * being enabled. Turning off the trackable-caches item also switches off the trackable filter, and
 * each toggle is reported through trackExperimentalToggle.
 */
package com.pridetix.geocaching.intro.sharedprefs

import com.pridetix.geocaching.intro.analytics.launchdarkly.FeatureFlagClient
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.experimentalfeatures.ExperimentalFeature
import com.pridetix.geocaching.intro.experimentalfeatures.trackExperimentalToggle
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs
import filters.FilterState


/**
 * Returns the stored switch for the feature; since when is used here as an expression it must
 * cover every ExperimentalFeature, so a new feature will not compile until it gets a branch here.
 */
fun SharedPrefsOwner.isFeatureEnabled(feature: ExperimentalFeature): Boolean {
    return when (feature) {
        ExperimentalFeature.ShowEmptyFizzy -> getShowEmptyFizzy()
        ExperimentalFeature.ShowExpFeatConfetti -> getShowExpFeatConfetti()
        ExperimentalFeature.SearchFromClipboard -> getSearchFromClipboard()
        // NoPreference has no stored key and always reads as off.
        ExperimentalFeature.NoPreference -> false
        ExperimentalFeature.ShowTrackableCachesLineItem -> getShowTrackableCachesLineItem()
        ExperimentalFeature.ShowStreetView -> getShowStreetView()
        ExperimentalFeature.ShowEmptyGridCount -> getShowEmptyGridCount()
        ExperimentalFeature.ShowHideCache -> getShowHideCache()
        ExperimentalFeature.ShowNewConversationActivity -> getShowNewConversationActivity()
    }
}

/**
 * The quoted names are passed to getSharedPrefs as they are, so the namespace and key are these
 * literal strings; renaming one would leave earlier saved values unread.
 */
fun SharedPrefsOwner.getShowTrackableCachesLineItem(): Boolean {
    return context.getSharedPrefs("ExperimentalSharedPrefs.NAME_SPACE") {
        getBoolean("ExperimentalSharedPrefs.SHOW_TRACKABLES_ONLY",
            false)
    }
}

fun SharedPrefsOwner.getShowStreetView(): Boolean {
    return context.getSharedPrefs("ExperimentalSharedPrefs.NAME_SPACE") {
        getBoolean("ExperimentalSharedPrefs.STREET_VIEW",
            false)
    }
}


fun SharedPrefsOwner.getShowNewConversationActivity(): Boolean {
    return context.getSharedPrefs("ExperimentalSharedPrefs.NAME_SPACE") {
        getBoolean("ExperimentalSharedPrefs.SHOW_NEW_CONVERSATION",
            false)
    }
}

fun SharedPrefsOwner.getSearchFromClipboard(): Boolean {
    return context.getSharedPrefs("ExperimentalSharedPrefs.NAME_SPACE") {
        getBoolean(
            "ExperimentalSharedPrefs.SEARCH_WITH_CLIPBOARD",
            false
        )
    }
}

fun SharedPrefsOwner.getShowEmptyFizzy(): Boolean {
    return context.getSharedPrefs("ExperimentalSharedPrefs.NAME_SPACE") {
        getBoolean(
            "ExperimentalSharedPrefs.SHOW_EMPTY_FIZZY",
            false
        )
    }
}

fun SharedPrefsOwner.getShowEmptyGridCount(): Boolean {
    return context.getSharedPrefs("ExperimentalSharedPrefs.NAME_SPACE") {
        getBoolean(
            "ExperimentalSharedPrefs.EMPTY_GRID_COUNT",
            false
        )
    }
}

fun SharedPrefsOwner.getShowExpFeatConfetti(): Boolean {
    return context.getSharedPrefs("ExperimentalSharedPrefs.NAME_SPACE") {
        getBoolean("ExperimentalSharedPrefs.SHOW_CONFETTI",
            false)
    }
}
fun SharedPrefsOwner.getShowHideCache(): Boolean {
    return context.getSharedPrefs("ExperimentalSharedPrefs.NAME_SPACE") {
        getBoolean("ExperimentalSharedPrefs.SHOW_HIDE_CACHE",
            false)
    }
}

/**
 * Sends a toggle to the setter for that feature; filterSharedPrefs is used only for
 * ShowTrackableCachesLineItem.
 */
fun SharedPrefsOwner.setFeatureEnabled(
    feature: ExperimentalFeature,
    enabled: Boolean,
    filterSharedPrefs: FilterPreferencesRepo
) {
    when (feature) {
        is ExperimentalFeature.ShowEmptyFizzy -> setShowEmptyFizzy(enabled)
        is ExperimentalFeature.ShowExpFeatConfetti -> setShowExpFeatConfetti(enabled)
        is ExperimentalFeature.SearchFromClipboard -> setSearchFromClipboard(enabled)
        is ExperimentalFeature.ShowStreetView -> setShowStreetView(enabled)
        is ExperimentalFeature.ShowEmptyGridCount -> setShowEmptyGridCount(enabled)
        is ExperimentalFeature.ShowHideCache -> setShowHideCache(enabled)
        is ExperimentalFeature.ShowNewConversationActivity -> setShowNewConversationActivity(enabled)
        is ExperimentalFeature.ShowTrackableCachesLineItem -> {
            // Turning the feature off also resets the related filter
            if (enabled.not()) {
                // This check must come before the write below, because afterwards the filter would
                // already read as disabled and the change would go unflagged; FilterState is
                // marked changed only when the filter was actually on.
                if (filterSharedPrefs.isTrackableFilterEnabled())
                    FilterState.setFiltersChanged(true)
                // In this branch enabled is always false, so the trackable filter is switched off
                // along with the line item.
                filterSharedPrefs.setTrackableFilterEnabled(enabled)
            }
            setShowTrackableCachesLineItem(enabled)
        }
        is ExperimentalFeature.NoPreference -> {}
    }
    // Runs for every feature, including NoPreference, and reports the requested value, which can
    // differ from what a flag-gated setter actually stored.
    trackExperimentalToggle(feature, enabled)
}

/**
 * Unlike most setters here, this one stores the value as given, without the feature-flag check.
 */
fun SharedPrefsOwner.setShowTrackableCachesLineItem(enabled: Boolean) {
    context.editSharedPrefs("ExperimentalSharedPrefs.NAME_SPACE") {
        putBoolean("ExperimentalSharedPrefs.SHOW_TRACKABLES_ONLY", enabled)
    }
}

fun SharedPrefsOwner.setShowStreetView(enabled: Boolean) {
    context.editSharedPrefs("ExperimentalSharedPrefs.NAME_SPACE") {
        // The stored value is enabled && flag: enabling while the flag is off stores true && false
        // = false, and disabling stores false without querying the flag because && short-circuits.
        putBoolean(
            "ExperimentalSharedPrefs.STREET_VIEW",
            enabled && FeatureFlagClient.isFlagEnabled(LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU)
        )
    }
}

fun SharedPrefsOwner.setShowNewConversationActivity(enabled: Boolean) {
    context.editSharedPrefs("ExperimentalSharedPrefs.NAME_SPACE") {
        putBoolean(
            "ExperimentalSharedPrefs.SHOW_NEW_CONVERSATION",
            enabled && FeatureFlagClient.isFlagEnabled(LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU)
        )
    }
}

fun SharedPrefsOwner.setSearchFromClipboard(enabled: Boolean) {
    context.editSharedPrefs("ExperimentalSharedPrefs.NAME_SPACE") {
        putBoolean(
            "ExperimentalSharedPrefs.SEARCH_WITH_CLIPBOARD",
            enabled && FeatureFlagClient.isFlagEnabled(LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU)
        )
    }
}

/**
 * Stored without the flag check, so this switch follows the requested value directly.
 */
fun SharedPrefsOwner.setShowEmptyFizzy(enabled: Boolean) {
    context.editSharedPrefs("ExperimentalSharedPrefs.NAME_SPACE") {
        putBoolean(
            "ExperimentalSharedPrefs.SHOW_EMPTY_FIZZY",
            enabled
        )
    }
}

fun SharedPrefsOwner.setShowEmptyGridCount(enabled: Boolean) {
    context.editSharedPrefs("ExperimentalSharedPrefs.NAME_SPACE") {
        putBoolean(
            "ExperimentalSharedPrefs.EMPTY_GRID_COUNT",
            enabled && FeatureFlagClient.isFlagEnabled(LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU)
        )
    }
}

fun SharedPrefsOwner.setShowExpFeatConfetti(enabled: Boolean) {
    context.editSharedPrefs("ExperimentalSharedPrefs.NAME_SPACE") {
        putBoolean(
            "ExperimentalSharedPrefs.SHOW_CONFETTI",
            enabled && FeatureFlagClient.isFlagEnabled(LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU)
        )
    }
}

fun SharedPrefsOwner.setShowHideCache(enabled: Boolean) {
    context.editSharedPrefs("ExperimentalSharedPrefs.NAME_SPACE") {
        putBoolean(
            "ExperimentalSharedPrefs.SHOW_HIDE_CACHE",
            enabled && FeatureFlagClient.isFlagEnabled(LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU)
        )
    }
}
