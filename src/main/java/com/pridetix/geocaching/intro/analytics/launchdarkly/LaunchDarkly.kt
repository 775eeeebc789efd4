/*
 * Keeps feature flag values from a LaunchDarkly sync in two SharedPreferences stores and answers
 * flag lookups from them. setup must run first, because every store accessor calls ensureSetup,
 * which throws while no context is held. syncFlags rebuilds the user attributes, which are kept as
 * JSON maps in the main store. It sends them with all flag keys and, on success, writes the
 * returned booleans, numbers and strings into the main store under the flag keys. Debug overrides
 * and a debug version live in a separate debug store: getBooleanFlag and getAbTestVariant read
 * that store first, and isFlagChanged compares the two stores. After a successful sync, further
 * syncs are refused for one minute unless debug is passed.
 */
package com.pridetix.geocaching.intro.analytics.launchdarkly

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.network.api.launchdarkly.LaunchDarklyApi
import com.pridetix.geocaching.intro.network.api.launchdarkly.LaunchDarklyRequestBody
import com.pridetix.geocaching.intro.network.api.launchdarkly.LaunchDarklyResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object LaunchDarkly : LaunchDarklyFlags {
    private var appContext: Context? = null
    /**
     * Epoch milliseconds of the last successful sync; null until one succeeds and only set in
     * syncFlags, so failed syncs never start the throttle window.
     */
    private var lastSyncTime: Long? = null
    private val api = LaunchDarklyApi()

    /**
     * These subclasses capture the full generic map type at runtime so Gson can deserialize the
     * stored JSON into typed HashMaps, one per attribute value type.
     */
    private class BooleanMapTypeToken : TypeToken<HashMap<String, Boolean>?>()
    private class StringMapTypeToken : TypeToken<HashMap<String, String>?>()
    private class FloatMapTypeToken : TypeToken<HashMap<String, Float>?>()

    /**
     * Created on first use and shared by all attribute reads and writes.
     */
    val gson: Gson by lazy { createGson() }

    private fun createGson(): Gson {
        return Gson();
    }

    private fun clearUserAttributes() {
        // Clears the whole main store, so synced flag values are wiped along with the user
        // attribute JSON.
        LaunchDarkly.editSharedPrefs().clear().apply()
    }

    private fun removeUserAttributes() {
        // Drops only the three attribute JSON entries and leaves synced flag values in place;
        // syncFlags calls this before rebuilding the attributes.
        LaunchDarkly.editSharedPrefs().run {
            remove("LaunchDarkly.LAUNCHDARKLY_USER_ATTR_BOOLEAN")
            remove("LaunchDarkly.LAUNCHDARKLY_USER_ATTR_STRING")
            remove("LaunchDarkly.LAUNCHDARKLY_USER_ATTR_FLOAT")
            apply()
        }
    }

    fun setVersion(newVersionNumber: String) {
        // Stores the split parts as strings in the debug store; e.g. "11.2.3" stores "11", "2" and
        // "3". No format check is made here, since isValidVersion is a separate call.
        LaunchDarkly.editDebugPrefs().run {
            putString(MAJOR_VERSION, majorVersion(newVersionNumber))
            putString(MINOR_VERSION, minorVersion(newVersionNumber))
            putString(HOTFIX_VERSION, hotfixVersion(newVersionNumber))
            apply()
        }
    }

    fun resetVersion() {
        // Removing the version keys makes hasDebugVersion false and sends getVersion and syncFlags
        // back to the default version attributes.
        LaunchDarkly.editDebugPrefs().run {
            remove(MAJOR_VERSION)
            remove(MINOR_VERSION)
            remove(HOTFIX_VERSION)
            apply()
            // Seed the version attributes again from the app's own version
            seedDefaultVersions()
        }
    }

    /**
     * Writes float user attributes into the main store, not the debug store; "10.8.1" gives 10f,
     * 8f and 1f, and any part that is not a number becomes 0f.
     */
    private fun seedDefaultVersions() {
        setFloatAttribute(MAJOR_VERSION, majorVersion("10.8.1").toFloatOrNull() ?: 0f)
        setFloatAttribute(MINOR_VERSION, minorVersion("10.8.1").toFloatOrNull() ?: 0f)
        setFloatAttribute(HOTFIX_VERSION, hotfixVersion("10.8.1").toFloatOrNull() ?: 0f)
    }

    fun setup(context: Context) {
        // Keeps the application context rather than the given one, so holding it in this singleton
        // does not keep an Activity alive.
        this.appContext = context.applicationContext
    }

    fun resetAll() {
        // Clears both stores together: synced flags, user attributes, debug overrides and the
        // debug version.
        clearUserAttributes()
        clearDebugOverrides()
    }

    /**
     * This has to be called before any flag calls because we can't be certain the context is non-null otherwise
     */
    private fun ensureSetup() {
        // check throws IllegalStateException with this message when setup has not run; all four
        // store accessors call this first.
        check(appContext != null) { "Someone forgot to setup LaunchDarkly! Make sure LaunchDarkly.setup(context) was called in the Application class." }
    }

    /*************************** Public Functions ******************************/

    fun getContext(): Context? {
        // Null until setup is called; unlike the flag methods, this does not throw.
        return appContext
    }

    /**
     * Debug overrides are kept in their own SharedPreferences and take precedence over the synced values.
     */
    fun overrideBooleanFlag(flag: LaunchDarklyFlag, value: Boolean) {
        // Written under the flag key itself, so getBooleanFlag finds it before the synced value.
        LaunchDarkly.editDebugPrefs().putBoolean(flag.key, value).apply()
    }

    fun overrideNumberFlag(
            flag: LaunchDarklyFlag,
            value: Int
    ) {
        // Stored as a float because getAbTestVariant reads with getFloat; e.g. overriding with 2
        // stores 2f, and getAbTestVariant then returns 2.
        LaunchDarkly.editDebugPrefs().putFloat(flag.key, value.toFloat()).apply()
    }

    /**
     * Stores a float user attribute that is sent with the next sync.
     */
    fun setFloatAttribute(name: String, f: Float) {
        // Read-modify-write of the whole JSON map: with {"Major Version":10.0} stored, setting
        // "Minor Version" to 8f saves both entries, and a repeated name replaces its old value.
        val attrs: HashMap<String, Float> = loadFloatAttributes()
        attrs[name] = f
        val content: String = gson.toJson(attrs).toString()
        LaunchDarkly.editSharedPrefs().putString("LaunchDarkly.LAUNCHDARKLY_USER_ATTR_FLOAT", content).apply()
    }

    fun setStringAttribute(name: String, value: String) {
        // Same read-modify-write as setFloatAttribute, applied to the string map.
        val attrs: HashMap<String, String> = loadStringAttributes()
        attrs[name] = value
        val content: String = gson.toJson(attrs).toString()
        LaunchDarkly.editSharedPrefs().putString("LaunchDarkly.LAUNCHDARKLY_USER_ATTR_STRING", content).apply()
    }

    /**
     * Writes the values we get from LaunchDarkly into the SharedPreferences
     */
    private fun storeResponseFlags(response: LaunchDarklyResponse) {
        // Each value type is written separately
        for (key in response.flags.keys) {
            // Each key gets its own editor and apply; a null value falls back to false here, -1f
            // for numbers and an empty string for strings.
            LaunchDarkly.editSharedPrefs()
                    .putBoolean(key, response.flags[key] ?: false)
                    .apply()
        }
        for (key in response.numbers.keys) {
            // -1f is the same marker that getAbTestVariant and isFlagChanged treat as no group.
            LaunchDarkly.editSharedPrefs()
                    .putFloat(key, response.numbers[key] ?: -1f)
                    .apply()
        }
        for (key in response.strings.keys) {
            LaunchDarkly.editSharedPrefs()
                    .putString(key, response.strings[key] ?: "")
                    .apply()
        }
    }

    /**
     * Refreshes the latest flags from LaunchDarkly's server.
     * Unless [debug] is set, a sync is only made when none has succeeded yet or the last successful one is more than a minute old.
     */
    suspend fun syncFlags(debug: Boolean): ApiResult<LaunchDarklyResponse, NetworkFailure> {
        // Copied to a local so the null check below smart-casts and the value stays fixed for this
        // call.
        val lastSyncTime = lastSyncTime
        val nowTime = System.currentTimeMillis()
        // Example: after a success at 1,000,000 ms, a non-debug sync is allowed only once the
        // current time exceeds 1,060,000 ms.
        val eligibleToSync =
                lastSyncTime == null ||
                        nowTime > lastSyncTime + 60000 // 60000 = 1 minute in milliseconds

        // Returns TooManyRequests without any network call; while lastSyncTime is null, any
        // sync gets through.
        if (!debug && !eligibleToSync) return ApiResult.Failure(NetworkFailure.TooManyRequests)

        // Clears the attribute maps so names left from earlier syncs are dropped before the
        // attributes are rebuilt.
        LaunchDarkly.removeUserAttributes()

        setStringAttribute("Platform", "android")
        // A debug version in the debug store takes precedence; its strings are parsed to floats,
        // with 0f for a missing or non-numeric part.
        if (LaunchDarkly.getDebugPrefs().contains(MAJOR_VERSION)) {
            setFloatAttribute(MAJOR_VERSION, getDebugPrefs().getString(MAJOR_VERSION, "0")?.toFloatOrNull() ?: 0f)
            setFloatAttribute(MINOR_VERSION, getDebugPrefs().getString(MINOR_VERSION, "0")?.toFloatOrNull() ?: 0f)
            setFloatAttribute(HOTFIX_VERSION, getDebugPrefs().getString(HOTFIX_VERSION, "0")?.toFloatOrNull() ?: 0f)
        } else {
            // Without a debug version, the float attributes come from the fixed default version.
            seedDefaultVersions()
        }
        setStringAttribute("Version", "10.8.1")

        setStringAttribute("Product Name", "Geocching")

        // getFlagKeys lists every LaunchDarklyFlag key, so the request asks for all known flags;
        // apply updates the in-memory prefs at once, so the attributes just written are read back
        // here.
        val request = LaunchDarklyRequestBody(getFlagKeys(), buildUserAttributes())

        // The network call and the writes of its result run on the IO dispatcher, and the caller
        // resumes in its own context with the result.
        return withContext(Dispatchers.IO) {
            val response = api.getFeatureFlags(request)
            if (response is ApiResult.Success) {
                storeResponseFlags(response.value)
                // nowTime was taken before the request, so the one-minute window counts from when
                // the sync started.
                LaunchDarkly.lastSyncTime = nowTime
            }
            if (response is ApiResult.Failure) {
                // Failures are only logged and returned; lastSyncTime is left unchanged, so the
                // next call may retry at once.
                CrashLogger.debug(
                        "LaunchDarkly",
                        "Failed to sync with LaunchDarkly. Reason: ${response.error}"
                )
            }
            response
        }
    }

    fun clearDebugOverrides() {
        // Removes every override and the debug version together.
        LaunchDarkly.editDebugPrefs().clear().apply()
    }

    /*************************** ABTest Functions ******************************/

    fun getAbTestVariant(flag: LaunchDarklyFlag): Int {
        return try {
            // The synced store is checked first, so a debug override with no synced value still
            // yields 0.
            if (!LaunchDarkly.getPrefs().contains(flag.key)) {
                Log.w("LaunchDarkly", "Unable to find AB Variant flag named: " + flag.key + ". Returning default: 0")
                return 0
            }
            // A debug override, when present, takes precedence over the synced value.
            val testGroupIndex: Float =
                    if (LaunchDarkly.getDebugPrefs().contains(flag.key)) getDebugPrefs().getFloat(flag.key, -1f)
                    else LaunchDarkly.getPrefs().getFloat(flag.key, -1f)
            // -1f marks a missing or no-group value; other floats are truncated, e.g. 2.7f gives
            // 2.
            if (testGroupIndex != -1f) {
                testGroupIndex.toInt()
            } else {
                Log.w("LaunchDarkly", "Unable to find AB Variant flag named: " + flag.key + ". Returning default: 0")
                0
            }
        } catch (cce: ClassCastException) {
            // SharedPreferences getFloat throws ClassCastException when the key holds another
            // type, such as a boolean flag; the variant then defaults to 0.
            Log.e("LaunchDarkly", "HEY. AB Test is not the type of that flag at all for " + flag.key, cce)
            0
        }
    }

    /*************************** Miscellaneous Functions ******************************/

    /**
     * Tells us whether the flag has a debug override that differs from the synced value.
     */
    fun isFlagChanged(flag: LaunchDarklyFlag): Boolean {
        when (flag.valueType) {
            FlagValueType.FeatureFlagType -> {
                // Counts as changed only when a debug entry exists and its boolean differs; a
                // missing synced value reads as false.
                return getDebugPrefs().contains(flag.key) && getPrefs().getBoolean(flag.key, false) != getDebugPrefs().getBoolean(flag.key, false)
            }
            is FlagValueType.AbTestFlagType -> {
                // In either store, -1f stands both for an absent key and for not being in a group.
                val originalVal: Float = getPrefs().getFloat(flag.key, -1f)
                val debugVal: Float = getDebugPrefs().getFloat(flag.key, -1f)

                // If any abTest value is debug overridden to not be in a group then consider it unoverridden
                if (debugVal == -1f) {
                    return false
                }

                // If the original value was not found in a group then consider it overridden if it is in a group.
                return if (originalVal == -1f) {
                    true
                } else {
                    // if override is different from original then it is overridden.
                    originalVal != debugVal
                }
            }
            FlagValueType.TagFlagType -> {
                // Same rule as for feature flags, with a missing string read as empty.
                return getDebugPrefs().contains(flag.key) && getPrefs().getString(flag.key, "") != getDebugPrefs().getString(flag.key, "")
            }
            FlagValueType.NumberFlagType -> {
                // Number flags are never reported as changed.
                return false
            }
        }
    }

    /**
     * Tells us if we have a debug version override set.
     */
    fun hasDebugVersion(): Boolean {
        // Only MAJOR_VERSION is checked; setVersion writes all three version keys together and
        // resetVersion removes them together.
        return getDebugPrefs().contains(MAJOR_VERSION)
    }

    /**
     * Gets the Iterable Display Interval from Launch Darkly.
     *
     * Defaults to 10
     */
    fun getIterableDisplayInterval(): Double {

        val flag = LaunchDarklyFlag.ITERABLE_DISPLAY_INTERVAL

        // Only the synced store is read, so debug overrides do not affect this value; a missing
        // key gives 10.
        if (!LaunchDarkly.getPrefs().contains(flag.key)) {
            return 10.0
        }
        return LaunchDarkly.getPrefs().getFloat(flag.key, 10f).toDouble()
    }

    fun getBooleanFlag(flag: LaunchDarklyFlag): Boolean {
        // Lookup order: debug override, then synced value, then false.
        if (LaunchDarkly.getDebugPrefs().contains(flag.key)) {
            return getDebugPrefs().getBoolean(flag.key, false)
        }

        if (!LaunchDarkly.getPrefs().contains(flag.key)) {
            Log.w("LaunchDarkly", "Unable to find Flag Variant named: ${flag.key} Returning false")
            return false
        }
        return LaunchDarkly.getPrefs().getBoolean(flag.key, false)
    }

    fun getVersion(): String {
        // get app's version major.minor.hotfix
        return if (LaunchDarkly.getDebugPrefs().contains(MAJOR_VERSION)) {
            // The debug parts are stored as strings and parsed with toInt here; e.g. "11", "2" and
            // "3" give "11.2.3".
            var major = getDebugPrefs().getString(MAJOR_VERSION, "0")?.toInt() ?: "0"
            var minor = getDebugPrefs().getString(MINOR_VERSION, "0")?.toInt() ?: "0"
            var hotfix = getDebugPrefs().getString(HOTFIX_VERSION, "0")?.toInt() ?: "0"
            "${major}.${minor}.${hotfix}"
        } else {
            // Otherwise the version comes from the float user attributes, truncated to ints, e.g.
            // 10f, 8f and 1f give "10.8.1"; a missing part shows as 0.
            val userAttr = LaunchDarkly.buildUserAttributes()
            val major = userAttr.numberAttributes[MAJOR_VERSION]?.toInt() ?: 0
            val minor = userAttr.numberAttributes[MINOR_VERSION]?.toInt() ?: 0
            val hotfix = userAttr.numberAttributes[HOTFIX_VERSION]?.toInt() ?: 0
            "${major}.${minor}.${hotfix}"
        }
    }

    /*************************** Private Functions ******************************/

    private fun editSharedPrefs(): SharedPreferences.Editor {
        ensureSetup()
        // The main store holds synced flag values and the attribute JSON; requireNotNull narrows
        // the nullable context after ensureSetup has passed.
        return requireNotNull(appContext).getSharedPreferences("LaunchDarkly.LAUNCHDARKLY_SHARED_PREFS", Context.MODE_PRIVATE).edit()
    }

    private fun editDebugPrefs(): SharedPreferences.Editor {
        ensureSetup()
        // The debug store holds overrides keyed by flag key, plus the three version strings.
        return requireNotNull(appContext).getSharedPreferences("LaunchDarkly.DEBUG_LAUNCHDARKLY_SHARED_PREFS", Context.MODE_PRIVATE).edit()
    }

    // Getter functions for SharedPreferences
    private fun getDebugPrefs(): SharedPreferences {
        ensureSetup()
        return requireNotNull(appContext).getSharedPreferences("LaunchDarkly.DEBUG_LAUNCHDARKLY_SHARED_PREFS", Context.MODE_PRIVATE)
    }

    private fun getPrefs(): SharedPreferences {
        ensureSetup()
        return requireNotNull(appContext).getSharedPreferences("LaunchDarkly.LAUNCHDARKLY_SHARED_PREFS", Context.MODE_PRIVATE)
    }

    /**
     * Fetches boolean flags from the user attributes stored as a json string in a SharedPrefs entry.
     */
    private fun loadBooleanAttributes(): HashMap<String, Boolean> {
        // A missing or empty entry yields a new empty map instead of a Gson parse.
        val booleanJson = LaunchDarkly.getPrefs().getString("LaunchDarkly.LAUNCHDARKLY_USER_ATTR_BOOLEAN", "")
        return if (booleanJson.isNullOrEmpty()) {
            HashMap<String, Boolean>()
        } else {
            val tokenType = BooleanMapTypeToken().type
            gson.fromJson<HashMap<String, Boolean>>(booleanJson, tokenType)
        }
    }

    private fun loadStringAttributes(): HashMap<String, String> {
        val booleanJson = LaunchDarkly.getPrefs().getString("LaunchDarkly.LAUNCHDARKLY_USER_ATTR_STRING", "")
        return if (booleanJson.isNullOrEmpty()) {
            HashMap<String, String>()
        } else {
            val tokenType = StringMapTypeToken().type
            gson.fromJson<HashMap<String, String>>(booleanJson, tokenType)
        }
    }

    private fun loadFloatAttributes(): HashMap<String, Float> {
        val booleanJson = LaunchDarkly.getPrefs().getString("LaunchDarkly.LAUNCHDARKLY_USER_ATTR_FLOAT", "")
        return if (booleanJson.isNullOrEmpty()) {
            HashMap<String, Float>()
        } else {
            val tokenType = FloatMapTypeToken().type
            gson.fromJson<HashMap<String, Float>>(booleanJson, tokenType)
        }
    }

    /**
     * Builds the user attributes for the request to LaunchDarkly from the stored attributes.
     */
    private fun buildUserAttributes(): LaunchDarklyRequestBody.UserAttributes {
        // Each load parses its JSON entry afresh, so the result reflects all writes made so far.
        val booleanAttrs: HashMap<String, Boolean> = loadBooleanAttributes()
        val floatAttrs: HashMap<String, Float> = loadFloatAttributes()
        val stringAttrs: HashMap<String, String> = loadStringAttributes()
        return LaunchDarklyRequestBody.UserAttributes(booleanAttrs, floatAttrs, stringAttrs)
    }
}
