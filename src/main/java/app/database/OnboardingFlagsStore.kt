/*
 * Keeps onboarding and first-run flags in one private SharedPreferences file. They are stored as
 * per-feature booleans and as two int bit sets indexed by a cache type's onboarding bit.
 * Constructing an instance runs a versioned migration before any other method can be called on it;
 * its step 2 copies earlier values out of the user preferences file. The per-type methods OR a
 * type's bit into a set. The should-show checks first read a hide flag whose default comes from
 * remote config, then test whether that type's bit is fully set.
 */
package app.database

import android.content.Context
import android.content.SharedPreferences
import app.remoteconfig.RemoteConfigManager
import app.prefs.UserPrefs
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.util.GeocacheTypeOnboardingMetadata

class OnboardingFlagsStore(context: Context) {

    /**
     * Every read and write below goes through this application context, not through the context
     * passed in.
     */
    private val appContext: Context = context.applicationContext

    init {
        // Runs synchronously in the constructor, so each new instance reads the stored version
        // first.
        migrateOnboardingFlags()
    }

    private fun migrateOnboardingFlags() {
        val prefs = prefsFor(appContext)

        // A missing version reads as NO_VERSION (1). The loop then raises it to 2, runs
        // migratePreferenceKeys and stores 2, so a later construction reads 2 and skips the loop.
        var version = prefs.getInt(KEY_VERSION, NO_VERSION)

        while (version < LATEST_VERSION) {
            version += 1

            try {
                when (version) {
                    2 -> {
                        migratePreferenceKeys()
                    }
                }
            } catch (e: Exception) {
                // In case of migration error clear all onboarding flags.
                editorFor(appContext).clear().apply()
                CrashLogger.recordException(e)
            } finally {
                // Runs whether the step succeeded or threw, so a failed step is still recorded as
                // done and is not retried. The clear from the catch is applied before this write,
                // so the version key survives the clear.
                editorFor(appContext)
                    .putInt(KEY_VERSION, version)
                    .apply()
            }
        }
    }

    companion object {
        private const val KEY_VERSION = "com.pridetix.geocaching.intro.db.OnboardingFlags.VERSION"
        /**
         * Default returned when no version key has been stored yet; a fresh install is therefore
         * treated as version 1.
         */
        private const val NO_VERSION = 1

        /**
         * Each version up to this one is visited once by the loop; a version with no branch in the
         * when is only recorded.
         */
        private const val LATEST_VERSION = 2
        private const val NAME = "com.pridetix.geocaching.intro.db.OnboardingFlags.NAME"

        /**
         * Used both as the name of a separate preferences file and as the boolean key inside it.
         */
        private const val HIDE_FTUE = "RemoteConfig.HIDE_FTUE"

        private const val USER_PREF_HAS_SEEN_LOG_PHOTO_SPOILER_WARNING =
            "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_LOG_PHOTO_SPOILER_WARNING"
        private const val USER_PREF_HAS_SEEN_CACHE_PHOTO_SPOILER_WARNING =
            "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_CACHE_PHOTO_SPOILER_WARNING"
        private const val USER_PREF_HAS_SEEN_TRACKABLE_LOG_EDUCATION =
            "com.pridetix.geocaching.intro.db.UserPreferences.RECENT_SEARCH_QUERIES.HAS_SEEN_TRACKABLE_LOG_EDUCATION"
        private const val USER_PREF_HAS_DISMISSED_CACHE_INVENTORY_ONBOARDING =
            "com.pridetix.geocaching.intro.db.UserPreferences.HAS_DISMISSED_CACHE_INVENTORY_ONBOARDING"
        private const val USER_PREF_HAS_DISMISSED_USER_INVENTORY_ONBOARDING =
            "com.pridetix.geocaching.intro.db.UserPreferences.HAS_DISMISSED_USER_INVENTORY_ONBOARDING"
        private const val USER_PREF_HAS_SEEN_LIST_MAPPING_ONBOARDING =
            "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_LIST_MAPPING_ONBOARDING"
        private const val USER_PREF_HAS_SEEN_OFFLINE_LIST_ONBOARDING =
            "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_OFFLINE_LIST_ONBOARDING"
        private const val USER_PREF_HAS_SEEN_GEOTOUR_ONBOARDING =
            "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_GEOTOUR_ONBOARDING"
        private const val USER_PREF_HAS_SEEN_DRAFT_ONBOARDING =
            "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_DRAFT_ONBOARDING"
        private const val USER_PREF_SHOW_PROXIMITY_ALERT =
            "com.pridetix.geocaching.intro.db.UserPreferences.SHOW_PROXIMITY_ALERT"
        private const val USER_PREF_ONBOARDING_FLAGS =
            "com.pridetix.geocaching.intro.db.UserPreferences.ONBOARDING_FLAGS"
        private const val USER_PREF_PRENAV_ONBOARDING_FLAGS =
            "com.pridetix.geocaching.intro.db.UserPreferences.PRENAV_ONBOARDING_FLAGS"

        /**
         * Both helpers open the same NAME file in private mode, so the getters, setters and
         * migration all share one store.
         */
        private inline fun prefsFor(context: Context): SharedPreferences = context.getPrefs()
        private inline fun editorFor(context: Context): SharedPreferences.Editor = context.getEditor()

        private fun Context.getPrefs(): SharedPreferences {
            return getSharedPreferences(NAME, Context.MODE_PRIVATE)
        }

        private fun Context.getEditor(): SharedPreferences.Editor {
            return getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
        }
    }

    // Bit flag that marks the onboarding state of this cache type
    private val CacheType.onboardingBit: Int
        get() {
            return GeocacheTypeOnboardingMetadata.findByTypeId(id).onboardingFlag
        }

    fun resetOnboardingFlags() {
        // Clears only the per-type bit set; the prenav bit set and the boolean flags keep their
        // values.
        appContext.getEditor().putInt(USER_PREF_ONBOARDING_FLAGS, 0).apply()
    }

    // Copies the values kept so far in the user preferences into this store
    private fun migratePreferenceKeys() {
        // The prenav bit set is not among the keys copied here.
        val preferenceKeys = listOf(
            USER_PREF_HAS_SEEN_LOG_PHOTO_SPOILER_WARNING,
            USER_PREF_HAS_SEEN_CACHE_PHOTO_SPOILER_WARNING,
            USER_PREF_HAS_SEEN_TRACKABLE_LOG_EDUCATION,
            USER_PREF_HAS_DISMISSED_CACHE_INVENTORY_ONBOARDING,
            USER_PREF_HAS_DISMISSED_USER_INVENTORY_ONBOARDING,
            USER_PREF_HAS_SEEN_LIST_MAPPING_ONBOARDING,
            USER_PREF_HAS_SEEN_OFFLINE_LIST_ONBOARDING,
            USER_PREF_HAS_SEEN_GEOTOUR_ONBOARDING,
            USER_PREF_HAS_SEEN_DRAFT_ONBOARDING,
            USER_PREF_SHOW_PROXIMITY_ALERT
        )
        val userPrefs = UserPrefs.getPrefs(appContext)
        val editor = editorFor(appContext)

        // Only keys present in the user preferences are written, so an absent key stays absent
        // here and reads as the getters' default false.
        preferenceKeys.forEach { key ->
            if (userPrefs.contains(key))
                editor.putBoolean(key, userPrefs.getBoolean(key, false))
        }

        if (userPrefs.contains(USER_PREF_ONBOARDING_FLAGS)) {
            editor.putInt(USER_PREF_ONBOARDING_FLAGS, userPrefs.getInt(USER_PREF_ONBOARDING_FLAGS, 0))
        }
        // A single apply writes all copied values together. If anything above throws, nothing from
        // this method is applied and the caller's catch clears the file.
        editor.apply()
    }

    val isCacheInventoryDismissed: Boolean
        get() = appContext.getPrefs().getBoolean(USER_PREF_HAS_DISMISSED_CACHE_INVENTORY_ONBOARDING, false)

    val isUserInventoryDismissed: Boolean
        get() = appContext.getPrefs().getBoolean(USER_PREF_HAS_DISMISSED_USER_INVENTORY_ONBOARDING, false)

    val isGeotourSeen: Boolean
        get() = appContext.getPrefs().getBoolean(USER_PREF_HAS_SEEN_GEOTOUR_ONBOARDING, false)

    val isListMappingSeen: Boolean
        get() = appContext.getPrefs().getBoolean(USER_PREF_HAS_SEEN_LIST_MAPPING_ONBOARDING, false)

    val isOfflineListSeen: Boolean
        get() = appContext.getPrefs().getBoolean(USER_PREF_HAS_SEEN_OFFLINE_LIST_ONBOARDING, false)

    val isDraftSeen: Boolean
        get() = appContext.getPrefs().getBoolean(USER_PREF_HAS_SEEN_DRAFT_ONBOARDING, false)

    fun setCacheInventoryDismissed(dismissed: Boolean) {
        appContext.getEditor().putBoolean(USER_PREF_HAS_DISMISSED_CACHE_INVENTORY_ONBOARDING, dismissed).apply()
    }

    fun setUserInventoryDismissed(dismissed: Boolean) {
        appContext.getEditor().putBoolean(USER_PREF_HAS_DISMISSED_USER_INVENTORY_ONBOARDING, dismissed).apply()
    }

    /**
     * Takes no argument and can only set the flag to true.
     */
    fun setDraftSeen() {
        appContext.getEditor().putBoolean(USER_PREF_HAS_SEEN_DRAFT_ONBOARDING, true).apply()
    }

    fun setGeotourSeen(seen: Boolean) {
        appContext.getEditor().putBoolean(USER_PREF_HAS_SEEN_GEOTOUR_ONBOARDING, seen).apply()
    }

    fun setListMappingSeen(seen: Boolean) {
        appContext.getEditor().putBoolean(USER_PREF_HAS_SEEN_LIST_MAPPING_ONBOARDING, seen).apply()
    }

    fun setOfflineListSeen(seen: Boolean) {
        appContext.getEditor().putBoolean(USER_PREF_HAS_SEEN_OFFLINE_LIST_ONBOARDING, seen).apply()
    }

    fun markTypeOnboarded(type: CacheType) {
        val prefs = prefsFor(appContext)
        // Read-modify-write of the stored set. For example, flags 0b0101 with a type bit of 0b0010
        // stores 0b0111, and bits already set are kept.
        val flags = prefs.getInt(USER_PREF_ONBOARDING_FLAGS, 0)

        appContext.getEditor()
            .putInt(USER_PREF_ONBOARDING_FLAGS, flags or type.onboardingBit)
            .apply()
    }

    fun markPrenavOnboarded(type: CacheType) {
        val prefs = prefsFor(appContext)
        val flags = prefs.getInt(USER_PREF_PRENAV_ONBOARDING_FLAGS, 0)

        appContext.getEditor()
            .putInt(USER_PREF_PRENAV_ONBOARDING_FLAGS, flags or type.onboardingBit)
            .apply()
    }

    fun shouldShowOnboarding(type: CacheType): Boolean {
        // A stored hide flag wins. The remote config value is used only as the default when this
        // file has no such key. When hiding applies, onboarding is suppressed for every type.
        if (appContext.getSharedPreferences(HIDE_FTUE, Context.MODE_PRIVATE)
                .getBoolean(HIDE_FTUE, RemoteConfigManager.isHideFtue())
        ) {
            return false
        }

        val flags = prefsFor(appContext).getInt(USER_PREF_ONBOARDING_FLAGS, 0)
        // Returns true unless every bit of the type's flag is set. For example, with flags 0b0101
        // a bit of 0b0100 gives false, and a bit of 0b0010 gives true. A type whose bit is 0
        // always gives false.
        return (flags and type.onboardingBit) != type.onboardingBit
    }

    fun shouldShowPrenavOnboarding(type: CacheType?): Boolean {
        val validTypes = setOf(
            CacheType.MYSTERY,
            CacheType.LETTERBOX,
            CacheType.WHERE_I_GO
        )

        // Only these three types can show prenav onboarding; null or any other type returns false
        // before the hide flag is read.
        if (type == null || type !in validTypes) return false

        if (appContext.getSharedPreferences(HIDE_FTUE, Context.MODE_PRIVATE)
                .getBoolean(HIDE_FTUE, RemoteConfigManager.isHideFtue())
        ) {
            return false
        }

        // Reads the separate prenav set, so markTypeOnboarded has no effect on this result, and
        // markPrenavOnboarded has none on shouldShowOnboarding.
        val flags = prefsFor(appContext).getInt(USER_PREF_PRENAV_ONBOARDING_FLAGS, 0)
        return (flags and type.onboardingBit) != type.onboardingBit
    }
}
