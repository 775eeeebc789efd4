/*
 * Persists on/off state for experimental features in a private SharedPreferences file, either all
 * at once from a server payload or one feature at a time from a toggle. setFeatureEnabled and
 * isFeatureEnabled route each ExperimentalFeature case to a per-feature setter or getter. Those go
 * through readPrefs and editPrefs, which pass the prefs or a fresh editor to the companion's
 * extension readers and writers. Several writers AND the requested value with a LaunchDarkly flag,
 * so a stored true needs both. Every edit is committed with apply.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.Editor
import app.state.CacheDownloader
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.experimentalfeatures.ExperimentalFeature
import com.pridetix.geocaching.intro.experimentalfeatures.trackFeatureToggle
import com.pridetix.geocaching.intro.network.api.settings.ExperimentalFeaturesPayload

/**
 * The Context is used only to open the NAME_SPACE file once, and every member shares that single
 * prefs instance.
 */
class ExperimentalFeaturePrefs(prefContext: Context) {
    private val prefs = prefContext.getSharedPreferences(NAME_SPACE, Context.MODE_PRIVATE)

    /**
     * Writes every payload key in one editor and one apply, and unlike setFeatureEnabled it calls
     * no tracker and changes no filter settings.
     */
    fun setPayload(payload: ExperimentalFeaturesPayload) = editPrefs {
        applyPayload(payload)
    }

    /**
     * Applies one feature toggle and always reports it to the tracker, including for HasParking,
     * which stores nothing.
     */
    fun setFeatureEnabled(
        feature: ExperimentalFeature,
        enabled: Boolean,
        filterSharedPrefs: FilterPreferences
    ) {
        when (feature) {
            is ExperimentalFeature.Confetti -> setShowConfetti(enabled)
            is ExperimentalFeature.HasParking -> {
                // has parking is not stored here
            }

            is ExperimentalFeature.Signatures -> setShowSignatures(enabled)
            is ExperimentalFeature.TrackablesOnly -> {
                // Only turning the feature off touches the filter prefs. For example, with enabled
                // false and showTrackablesOnly true, downloadPending becomes true, the filter is
                // set to false, and the stored toggle is false. With enabled true, the filter is
                // left as it is.
                if (!enabled) {
                    if (filterSharedPrefs.showTrackablesOnly) {
                        CacheDownloader.downloadPending = true
                    }

                    // enabled is always false at this point, so this clears the filter setting.
                    filterSharedPrefs.showTrackablesOnly = enabled
                }
                setShowTrackablesOnly(enabled)
            }

            ExperimentalFeature.LatestActivity -> setShowActivityFeed(enabled)
            ExperimentalFeature.OmniSearch -> setShowOmniSearch(enabled)
            ExperimentalFeature.PastLogsGallery -> setShowLogPhotos(enabled)
            ExperimentalFeature.TraditionalHiding -> setShowTraditionalHiding(enabled)
            ExperimentalFeature.CacheLogTranslation -> setShowCacheLogTranslation(enabled)
            ExperimentalFeature.UpcomingSouvenirs -> setShowUpcomingSouvenirs(enabled)
            ExperimentalFeature.TrackableLogs -> setShowTrackableLogging(enabled)
        }

        // Runs after the write and reports the requested value, even when flag gating stored
        // false.
        feature.trackFeatureToggle(enabled)
    }

    /**
     * HasParking always reads as false here: nothing stores it.
     */
    fun isFeatureEnabled(feature: ExperimentalFeature): Boolean = when (feature) {
        ExperimentalFeature.Confetti -> isShowConfetti
        ExperimentalFeature.HasParking -> false
        ExperimentalFeature.Signatures -> isShowSignatures
        // Returns the raw stored values. TraditionalHiding here ignores the flag checks that
        // isTraditionalHidingEnabled applies.
        ExperimentalFeature.TrackablesOnly -> isShowTrackablesOnly
        ExperimentalFeature.LatestActivity -> isShowActivityFeed
        ExperimentalFeature.OmniSearch -> isShowOmniSearch
        ExperimentalFeature.PastLogsGallery -> isShowLogPhotos
        ExperimentalFeature.TrackableLogs -> isShowTrackableLogging
        ExperimentalFeature.TraditionalHiding -> isShowTraditionalHiding
        ExperimentalFeature.CacheLogTranslation -> isShowCacheLogTranslation
        ExperimentalFeature.UpcomingSouvenirs -> isShowUpcomingSouvenirs
    }

    /**
     * Each getter reads the prefs on every access, and nothing is cached in this class.
     */
    val isShowConfetti: Boolean
        get() = readPrefs { readShowConfetti() }

    fun setShowConfetti(showConfetti: Boolean) = editPrefs {
        writeShowConfetti(showConfetti)
    }

    val isShowSignatures: Boolean
        get() = readPrefs { readShowSignatures() }

    fun setShowSignatures(showSignatures: Boolean) = editPrefs {
        writeShowSignatures(showSignatures)
    }

    val isShowTrackablesOnly: Boolean
        get() = readPrefs { readShowTrackablesOnly() }

    fun setShowTrackablesOnly(showTrackablesOnly: Boolean) = editPrefs {
        writeShowTrackablesOnly(showTrackablesOnly)
    }

    val isShowActivityFeed: Boolean
        get() = readPrefs { readShowActivityFeed() }

    /**
     * The value is stored under the activity feed key and gated by SHOW_TEN_PERCENT_MENU.
     */
    fun setShowActivityFeed(showTenPercentMenu: Boolean) = editPrefs {
        writeShowActivityFeed(showTenPercentMenu)
    }

    val isShowOmniSearch: Boolean
        get() = readPrefs { readShowOmniSearch() }

    fun setShowOmniSearch(showOmniSearch: Boolean) = editPrefs {
        writeShowOmniSearch(showOmniSearch)
    }

    val isShowLogPhotos: Boolean
        get() = readPrefs { readShowLogPhotos() }

    fun setShowLogPhotos(showLogPhotos: Boolean) = editPrefs {
        writeShowLogPhotos(showLogPhotos)
    }

    /**
     * True only when the stored toggle is on, SHOW_TRAD_HIDING is enabled and
     * SHOW_TRAD_HIDING_FINAL is not. For example, with the toggle on and both flags on, the result
     * is false.
     */
    fun isTraditionalHidingEnabled(): Boolean =
        isShowTraditionalHiding && isFlagEnabled(LaunchDarklyFlag.SHOW_TRAD_HIDING) && !isFlagEnabled(
            LaunchDarklyFlag.SHOW_TRAD_HIDING_FINAL
        )

    /**
     * Depends only on the flag and ignores the stored toggle.
     */
    fun isTraditionalHidingFinal() = isFlagEnabled(LaunchDarklyFlag.SHOW_TRAD_HIDING_FINAL)

    val isShowTrackableLogging: Boolean
        get() = readPrefs { readShowTrackableLogging() }

    fun setShowTrackableLogging(showTrackableLogging: Boolean) = editPrefs {
        writeShowTrackableLogging(showTrackableLogging)
    }

    val isShowTraditionalHiding: Boolean
        get() = readPrefs { readShowTraditionalHiding() }

    fun setShowTraditionalHiding(showTraditionalHiding: Boolean) = editPrefs {
        writeShowTraditionalHiding(showTraditionalHiding)
    }

    val isShowCacheLogTranslation: Boolean
        get() = readPrefs { readShowCacheLogTranslation() }

    fun setShowCacheLogTranslation(showCacheLogTranslation: Boolean) = editPrefs {
        writeShowCacheLogTranslation(showCacheLogTranslation)
    }

    val isShowUpcomingSouvenirs: Boolean
        get() = readPrefs { readShowUpcomingSouvenirs() }

    fun setShowUpcomingSouvenirs(showUpcomingSouvenirs: Boolean) = editPrefs {
        writeShowUpcomingSouvenirs(showUpcomingSouvenirs)
    }


    /**
     * Runs the block with the shared prefs as receiver and returns whatever it yields.
     */
    private fun <R> readPrefs(block: SharedPreferences.() -> R) = block(prefs)
    /**
     * Opens a new editor each call; the block must return an Editor, and its changes are committed
     * with apply, which does not wait for the disk write.
     */
    private fun editPrefs(block: Editor.() -> Editor) =
        block(prefs.edit()).apply()

    companion object {
        // Public so clearPrefs and any other code can open the same file by name.
        const val NAME_SPACE = "ExperimentalSharedPrefs.NAME_SPACE"

        // Removes every key in the file without needing an instance, so afterwards every getter in
        // this class reads its false default.
        fun clearPrefs(context: Context) =
            context.getSharedPreferences(NAME_SPACE, Context.MODE_PRIVATE).edit().clear().apply()

        private const val SHOW_CACHE_LOG_TRANSLATION =
            "ExperimentalSharedPrefs.SHOW_CACHE_LOG_TRANSLATION"

        private const val SHOW_TRADITIONAL_HIDING = "ExperimentalSharedPrefs.SHOW_TRADITIONAL_HIDING"

        private const val SHOW_TRACKABLES_ONLY = "ExperimentalSharedPrefs.SHOW_TRACKABLES_ONLY"

        private const val SHOW_SIGNATURES = "ExperimentalSharedPrefs.SHOW_SIGNATURES"

        private const val SHOW_CONFETTI = "ExperimentalSharedPrefs.SHOW_CONFETTI"

        private const val SHOW_ACTIVITY_FEED = "ExperimentalSharedPrefs.SHOW_ACTIVITY_FEED"

        private const val SHOW_OMNI_SEARCH = "ExperimentalSharedPrefs.SHOW_OMNI_SEARCH"

        private const val SHOW_UPCOMING_SOUVENIRS =
            "ExperimentalSharedPrefs.SHOW_UPCOMING_SOUVENIRS"

        private const val SHOW_LOG_PHOTOS = "ExperimentalSharedPrefs.SHOW_LOG_PHOTOS"

        private const val SHOW_DARK_MODE = "ExperimentalSharedPrefs.SHOW_DARK_MODE"

        private const val SHOW_TRACKABLE_LOGGING = "ExperimentalSharedPrefs.SHOW_TRACKABLE_LOGGING"

        private fun SharedPreferences.readShowSignatures(): Boolean =
            getBoolean(SHOW_SIGNATURES, false)

        // The flag is checked at write time. A value stored while SHOW_TEN_PERCENT_MENU was on
        // stays true after the flag turns off, until it is written again.
        private fun Editor.writeShowSignatures(showSignatures: Boolean) =
            putBoolean(
                SHOW_SIGNATURES,
                showSignatures && isFlagEnabled(LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU)
            )

        private fun SharedPreferences.readShowConfetti(): Boolean = getBoolean(SHOW_CONFETTI, false)
        private fun Editor.writeShowConfetti(showConfetti: Boolean) = putBoolean(
            SHOW_CONFETTI,
            showConfetti && isFlagEnabled(LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU)
        )

        // TrackablesOnly, log photos, trackable logging and traditional hiding are stored as
        // given, with no flag gating.
        private fun SharedPreferences.readShowTrackablesOnly(): Boolean =
            getBoolean(SHOW_TRACKABLES_ONLY, false)

        private fun Editor.writeShowTrackablesOnly(showTrackablesOnly: Boolean) =
            putBoolean(SHOW_TRACKABLES_ONLY, showTrackablesOnly)

        private fun SharedPreferences.readShowActivityFeed(): Boolean =
            getBoolean(SHOW_ACTIVITY_FEED, false)

        private fun Editor.writeShowActivityFeed(showTenPercentMenu: Boolean) =
            putBoolean(
                SHOW_ACTIVITY_FEED,
                showTenPercentMenu && isFlagEnabled(LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU)
            )

        private fun SharedPreferences.readShowOmniSearch(): Boolean =
            getBoolean(SHOW_OMNI_SEARCH, false)

        private fun Editor.writeShowOmniSearch(showOmniSearch: Boolean) = putBoolean(
            SHOW_OMNI_SEARCH,
            showOmniSearch && isFlagEnabled(LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU)
        )

        private fun SharedPreferences.readShowLogPhotos(): Boolean =
            getBoolean(SHOW_LOG_PHOTOS, false)

        private fun Editor.writeShowLogPhotos(showLogPhotos: Boolean) =
            putBoolean(SHOW_LOG_PHOTOS, showLogPhotos)

        private fun SharedPreferences.readShowTrackableLogging(): Boolean =
            getBoolean(SHOW_TRACKABLE_LOGGING, false)

        private fun Editor.writeShowTrackableLogging(showTrackableLogging: Boolean) =
            putBoolean(SHOW_TRACKABLE_LOGGING, showTrackableLogging)

        private fun SharedPreferences.readShowTraditionalHiding(): Boolean =
            getBoolean(SHOW_TRADITIONAL_HIDING, false)

        private fun Editor.writeShowTraditionalHiding(showTraditionalHiding: Boolean) =
            putBoolean(SHOW_TRADITIONAL_HIDING, showTraditionalHiding)

        private fun SharedPreferences.readShowCacheLogTranslation(): Boolean =
            getBoolean(SHOW_CACHE_LOG_TRANSLATION, false)

        private fun Editor.writeShowCacheLogTranslation(showCacheLogTranslation: Boolean) =
            putBoolean(
                SHOW_CACHE_LOG_TRANSLATION,
                showCacheLogTranslation && isFlagEnabled(LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU)
            )

        private fun SharedPreferences.readShowUpcomingSouvenirs(): Boolean =
            getBoolean(SHOW_UPCOMING_SOUVENIRS, false)

        // Gated by its own SHOW_UPCOMING_SOUVENIRS flag rather than SHOW_TEN_PERCENT_MENU.
        private fun Editor.writeShowUpcomingSouvenirs(showUpcomingSouvenirs: Boolean) =
            putBoolean(
                SHOW_UPCOMING_SOUVENIRS,
                showUpcomingSouvenirs && isFlagEnabled(LaunchDarklyFlag.SHOW_UPCOMING_SOUVENIRS)
            )

        // Null payload fields become false, and the block returns the same Editor so editPrefs can
        // apply it.
        private fun Editor.applyPayload(payload: ExperimentalFeaturesPayload) = apply {
            putBoolean(SHOW_DARK_MODE, payload.darkMode ?: false)
            // Sets only the stored toggle and leaves the filter prefs and downloadPending
            // untouched.
            putBoolean(SHOW_TRACKABLES_ONLY, payload.filterTrackables ?: false)
            putBoolean(SHOW_TRADITIONAL_HIDING, payload.traditionalHiding ?: false)
            // The flag is read once, so all keys gated by it in this payload use the same value.
            val flag = isFlagEnabled(LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU)
            putBoolean(SHOW_ACTIVITY_FEED, (payload.activityFeed ?: false) && flag)
            putBoolean(SHOW_OMNI_SEARCH, (payload.omniSearch ?: false) && flag)
            putBoolean(SHOW_CONFETTI, (payload.confetti ?: false) && flag)
            putBoolean(SHOW_SIGNATURES, (payload.signatures ?: false) && flag)
            putBoolean(SHOW_CACHE_LOG_TRANSLATION, (payload.cacheLogTranslation ?: false) && flag)
            putBoolean(SHOW_UPCOMING_SOUVENIRS, payload.upcomingSouvenirs ?: false)
            // The stored value requires both the payload value and the SHOW_UPCOMING_SOUVENIRS
            // flag. For example, a payload value of true with the flag off stores false.
            putBoolean(
                SHOW_UPCOMING_SOUVENIRS,
                (payload.upcomingSouvenirs ?: false) && isFlagEnabled(
                    LaunchDarklyFlag.SHOW_UPCOMING_SOUVENIRS
                )
            )
        }
    }
}
