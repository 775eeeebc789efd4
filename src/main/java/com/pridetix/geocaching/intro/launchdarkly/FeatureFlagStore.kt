/*
 * Keeps LaunchDarkly flags and the user attributes sent with a flag request in two
 * SharedPreferences files. The main file holds the flags from the last sync and three JSON-encoded
 * attribute maps. The override file holds local flag overrides and a forced version number. setup
 * must run before anything else, because every prefs access goes through checkContext and throws
 * otherwise. syncFlagsFromLaunchDarkly rebuilds the attribute maps, sends them as a FlagSnapshot,
 * stores the returned flags and calls back on the main thread; the readers prefer an override over
 * the synced value.
 */
package com.pridetix.geocaching.intro.launchdarkly

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.geo.client.GeoResult
import app.geo.client.launchdarkly.FlagSnapshot
import app.geo.client.launchdarkly.FlagsResponse
import app.launchdarkly.LaunchDarklyApi
import app.launchdarkly.LaunchDarklyRequestBody
import app.geo.client.launchdarkly.getFeatureFlags
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pridetix.geocaching.intro.GeoApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The object holds a Context for the life of the process, so setup keeps only the application
 * context.
 */
@SuppressLint("StaticFieldLeak")
@Suppress("MemberVisibilityCanBePrivate")
object FeatureFlagStore : LaunchDarklyApi, VersionHolder {
    /**
     * Set once by setup; checkContext turns any use before that into an IllegalStateException
     * instead of an uninitialized-property error.
     */
    private lateinit var appContext: Context
    /**
     * Synced flags are stored here under their own keys, next to the three attribute-map keys
     * below, so clearing this file removes both.
     */
    private val LAUNCHDARKLY_SHARED_PREFS = "LaunchDarkly.LAUNCHDARKLY_SHARED_PREFS"
    /**
     * Holds per-flag overrides plus the "Major Version", "Minor Version" and "Hotfix Version"
     * strings of a forced version.
     */
    private val LAUNCHDARKLY_OVERRIDE_SHARED_PREFS =
            "LaunchDarkly.DEBUG_LAUNCHDARKLY_SHARED_PREFS"

    /**
     * These three keys in the main file each hold a JSON object mapping an attribute name to a
     * value of one type.
     */
    private val BOOLEAN_ATTRIBUTES_SHARED_PREFS =
            "LaunchDarkly.LAUNCHDARKLY_USER_ATTR_BOOLEAN"
    private val STRING_ATTRIBUTES_SHARED_PREFS =
            "LaunchDarkly.LAUNCHDARKLY_USER_ATTR_STRING"
    private val FLOAT_ATTRIBUTES_SHARED_PREFS =
            "LaunchDarkly.LAUNCHDARKLY_USER_ATTR_FLOAT"

    /**
     * Gson is created on first use of gson, not when the object is initialised.
     */
    private val gsonLazy = lazy { Gson() }

    val gson by gsonLazy

    fun setup(context: Context) {
        // Store the application context rather than the caller's context.
        appContext = context.applicationContext
    }

    private fun checkContext() {
        if (!::appContext.isInitialized) {
            throw IllegalStateException("Someone forgot to setup LaunchDarkly! Make sure LaunchDarkly.setup(context) was called in the Application class.")
        }
    }

    /**
     * Each call opens a new Editor; apply updates the in-memory preferences at once, so later
     * reads see the change before it reaches disk.
     */
    private fun getEditor(): SharedPreferences.Editor {
        checkContext()
        return appContext.getSharedPreferences(
                LAUNCHDARKLY_SHARED_PREFS,
                Context.MODE_PRIVATE
        ).edit()
    }

    private fun clearFlags() {
        // clear wipes the whole main file, including the attribute maps, not only the flags.
        getEditor().clear().apply()
    }

    /**
     * Removes only the attribute maps and leaves synced flags in place.
     */
    private fun clearUserAttributes() {
        val editor = getEditor()
        editor.remove(BOOLEAN_ATTRIBUTES_SHARED_PREFS)
        editor.remove(STRING_ATTRIBUTES_SHARED_PREFS)
        editor.remove(FLOAT_ATTRIBUTES_SHARED_PREFS)
        editor.apply()
    }

    /**
     * Subclassing TypeToken keeps the generic map type at runtime so Gson can decode into the
     * right value type.
     */
    private class BooleanAttributesToken : TypeToken<HashMap<String, Boolean>>()
    private class StringAttributesToken : TypeToken<HashMap<String, String>>()
    private class FloatAttributesToken : TypeToken<HashMap<String, Float>>()

    private fun getBooleanAttributesFromSharedPrefs(): HashMap<String, Boolean> {
        val json = getSharedPrefs().getString(BOOLEAN_ATTRIBUTES_SHARED_PREFS, "")
        /**
         * A missing or empty entry yields a new empty map, so callers can always add to the
         * result.
         */
        return if (json.isNullOrEmpty()) HashMap() else gson.fromJson(json, BooleanAttributesToken().type)
    }

    private fun getFloatAttributesFromSharedPrefs(): HashMap<String, Float> {
        val json = getSharedPrefs().getString(FLOAT_ATTRIBUTES_SHARED_PREFS, "")
        return if (json.isNullOrEmpty()) HashMap() else gson.fromJson(json, FloatAttributesToken().type)
    }

    private fun getStringAttributesFromSharedPrefs(): HashMap<String, String> {
        val json = getSharedPrefs().getString(STRING_ATTRIBUTES_SHARED_PREFS, "")
        return if (json.isNullOrEmpty()) HashMap() else gson.fromJson(json, StringAttributesToken().type)
    }

    private fun getOverrideSharedPrefs(): SharedPreferences {
        checkContext()
        return appContext.getSharedPreferences(LAUNCHDARKLY_OVERRIDE_SHARED_PREFS, Context.MODE_PRIVATE)
    }

    private fun getSharedPrefs(): SharedPreferences {
        checkContext()
        return appContext.getSharedPreferences(LAUNCHDARKLY_SHARED_PREFS, Context.MODE_PRIVATE)
    }

    private fun getOverrideEditor(): SharedPreferences.Editor {
        checkContext()
        return appContext.getSharedPreferences(
                LAUNCHDARKLY_OVERRIDE_SHARED_PREFS,
                Context.MODE_PRIVATE
        ).edit()
    }

    fun syncFlagsFromLaunchDarkly(
        onSuccess: (response: FlagsResponse) -> Unit = {},
        onError: (failure: GeoResult.Failure) -> Unit
    ): Job {
        // Launched on the scope from GeoApplication.getInstance(); the returned Job lets the
        // caller cancel or wait for the sync.
        return GeoApplication.getInstance().launch {
            // Attributes are rebuilt from scratch on every sync, so entries from an earlier sync
            // are not sent again; the boolean map stays empty on this path.
            clearUserAttributes()
            setStringUserAttribute("Platform", "android")

            // A forced version wins over the build version; each part is parsed as a float, so "3"
            // becomes 3.0f and a missing or unparsable part becomes 0f.
            if (getOverrideSharedPrefs().contains("Major Version")) {
                val major = getOverrideSharedPrefs().getString("Major Version", "0")?.toFloatOrNull()
                setFloatUserAttribute("Major Version", major ?: 0f)
                val minor = getOverrideSharedPrefs().getString("Minor Version", "0")?.toFloatOrNull()
                setFloatUserAttribute("Minor Version", minor ?: 0f)
                val hotFix = getOverrideSharedPrefs().getString("Hotfix Version", "0")?.toFloatOrNull()
                setFloatUserAttribute("Hotfix Version", hotFix ?: 0f)
            } else {
                setUserVersionAttributesFromBuild()
            }

            setStringUserAttribute("Version", "8.28.3")
            setStringUserAttribute("Product Name", "Geocaching")
            // Built only after every setter above, so the snapshot read back from prefs contains
            // all attributes just written.
            val body = LaunchDarklyRequestBody(
                CacheType.getDefaultCacheType(),
                buildFlagSnapshot()
            )
            val requestMessage = "Request:\n$body"
            when (val response = getFeatureFlags(body)) {
                is GeoResult.Success -> {
                    // Flags are stored before onSuccess runs, so the callback already reads the
                    // new values; on failure nothing is written and the previous flags stay.
                    storeResponseInSharedPrefs(response.value)
                    val storingMessage = "Storing ${response.value} in SharedPrefs"
                    withContext(Dispatchers.Main) {
                        onSuccess(response.value)
                    }
                }
                is GeoResult.Failure -> { withContext(Dispatchers.Main) {
                    onError(response) } }
            }
        }
    }

    // There are three major ways to determine if a flag is active //
    // 1. Return the Feature Flag boolean //
    // 2. Return a float for an AB Test, which will correspond to 1 variant //
    // 3. Return a String for a Tag flag, which will return 1 of the String flags defined //

    fun isFeatureFlagOn(flag: FeatureFlag): Boolean {
        // A flag absent from the synced file reads false even when an override exists for it.
        if (!getSharedPrefs().contains(flag.key)) {
            Log.w("LaunchDarkly", "Unable to find Flag Variant named: ${flag.key} Returning false")
            return false
        }
        // An override takes precedence over the synced value.
        val value = if (getOverrideSharedPrefs().contains(flag.key)) {
                            getOverrideSharedPrefs().getBoolean(flag.key, false)
                        } else {
                            getSharedPrefs().getBoolean(flag.key, false)
                        }
        val message = "${flag.key} $value"
        return value
    }

    /**
     * Removes synced flags, attribute maps, overrides and any forced version.
     */
    fun clearAll() {
        clearFlags()
        clearOverrides()
    }

    fun isFlagOverridden(flag: FeatureFlag): Boolean {
        return when (flag.flagType) {
            // A boolean override counts only when it differs from the synced value; an unsynced
            // flag reads false, so an override of true counts and an override of false does not.
            FlagType.Feature -> if (getOverrideSharedPrefs().contains(flag.key)
                    && getSharedPrefs().getBoolean(flag.key, false) !=
                    getOverrideSharedPrefs().getBoolean(flag.key, false)
            ) {
                true
            } else {
                false
            }
            is FlagType.AbTest -> {
                // -1f marks "not stored". Example: synced 2, override 2 gives false; override 1
                // gives true; nothing synced with override 0 gives true.
                val actualKey = getSharedPrefs().getFloat(flag.key, -1f)
                val overrideKey = getOverrideSharedPrefs().getFloat(flag.key, -1f)
                if (overrideKey == -1f) {
                    false
                } else {
                    if (actualKey == -1f) {
                        true
                    } else {
                        actualKey != overrideKey
                    }
                }
            }
            // Missing strings read as "", so an override of "" on an unsynced tag is not counted.
            FlagType.Tag -> {
                if (getOverrideSharedPrefs().contains(flag.key)) {
                    getSharedPrefs().getString(flag.key, "") != getOverrideSharedPrefs().getString(flag.key, "")
                } else {
                    false
                }
            }
        }
    }

    // these override flag values received from launchdarkly
    fun overrideBooleanFlag(flag: FeatureFlag, value: Boolean) {
        // Overrides live only in the override file, which a sync never writes, so they persist
        // until clearOverrides or clearAll.
        getOverrideEditor().putBoolean(flag.key, value).apply()
    }

    /**
     * Stored as a float so that getIntVariant and isFlagOverridden, which read with getFloat, find
     * it; 2 is stored as 2.0f.
     */
    fun overrideFloatVariant(flag: FeatureFlag, value: Int) {
        getOverrideEditor().putFloat(flag.key, value.toFloat()).apply()
    }

    fun overrideVersionNumber(newVersionNumber: String) {
        // a forced version number is kept in the override prefs and takes precedence over
        // the version of the build.

        with(getOverrideEditor()) {
            // Only the override strings change here; the float attributes sent to LaunchDarkly
            // pick them up at the next sync.
            putString("Major Version", getMajorVersion(this@FeatureFlagStore, newVersionNumber))
            putString("Minor Version", getMinorVersion(this@FeatureFlagStore, newVersionNumber))
            putString("Hotfix Version", getHotfixVersion(this@FeatureFlagStore, newVersionNumber))
            apply()
        }
    }

    // stores the boolean, number and string flags of the response //
    private fun storeResponseInSharedPrefs(response: FlagsResponse) {
        // Values go under their own flag keys; a null value is stored as false, -1f or "". Keys
        // absent from the response keep whatever an earlier sync stored.
        response.booleanFlags.keys.forEach { key ->
            getEditor().putBoolean(key, response.booleanFlags[key] ?: false).apply()
        }
        response.numberFlags.keys.forEach { key ->
            getEditor().putFloat(key, response.numberFlags[key] ?: -1f).apply()
        }
        response.stringFlags.keys.forEach { key ->
            getEditor().putString(key, response.stringFlags[key] ?: "").apply()
        }
    }

    /**
     * The presence of "Major Version" alone marks the version as forced, matching the check in the
     * sync and in getVersionString.
     */
    fun isForcedVersionNumber() = getOverrideSharedPrefs().contains("Major Version")

    fun resetVersionNumber() {
        getOverrideEditor().apply {
            remove("Major Version")
            remove("Minor Version")
            remove("Hotfix Version")
            apply()
        }

        // Rewrites the version attributes from the build at once, so getVersionString reflects the
        // build without waiting for a sync.
        setUserVersionAttributesFromBuild()
    }

    fun clearOverrides() {
        getOverrideEditor().clear().apply()
    }

    /**
     * Reads the whole map, replaces any earlier value under the same name and writes the map back
     * as JSON.
     */
    fun setStringUserAttribute(name: String, value: String) {
        val attributesMap = getStringAttributesFromSharedPrefs()
        val test = attributesMap.toString()
        attributesMap[name] = value

        getEditor().putString(STRING_ATTRIBUTES_SHARED_PREFS, gson.toJson(attributesMap).toString())
                .apply()
    }

    fun setFloatUserAttribute(name: String, value: Float) {
        val attributesMap = getFloatAttributesFromSharedPrefs()
        val test = attributesMap.toString()
        attributesMap[name] = value

        getEditor().putString(FLOAT_ATTRIBUTES_SHARED_PREFS, gson.toJson(attributesMap).toString())
                .apply()
    }

    /**
     * Reads the three maps from prefs, so it reflects whatever the setters last wrote.
     */
    private fun buildFlagSnapshot(): FlagSnapshot {
        return FlagSnapshot(
                getBooleanAttributesFromSharedPrefs(),
                getFloatAttributesFromSharedPrefs(),
                getStringAttributesFromSharedPrefs()
        )
    }

    private fun setUserVersionAttributesFromBuild() {
        setFloatUserAttribute("Major Version", getMajorVersion(this, "8.28.3").toFloatOrNull() ?: 0f)
        setFloatUserAttribute("Minor Version", getMinorVersion(this, "8.28.3").toFloatOrNull() ?: 0f)
        setFloatUserAttribute("Hotfix Version", getHotfixVersion(this, "8.28.3").toFloatOrNull() ?: 0f)
    }

    /**
     * getFloat throws ClassCastException when the key holds another type, such as a boolean flag;
     * that case returns 0.
     */
    fun getIntVariant(flag: FeatureFlag): Int {
        try {
            if (!getSharedPrefs().contains(flag.key)) {
                Log.w("LaunchDarkly", "Unable to find AB Variant flag named: ${flag.key}. Returning default: 0")
                return 0
            }
            // The override is read first. toInt truncates, so a stored 2.7f gives 2, and the -1f
            // sentinel gives 0.
            return if (getOverrideSharedPrefs().contains(flag.key)) {
                val value = getOverrideSharedPrefs().getFloat(flag.key, -1f)

                // -1 means that no value is stored for the flag.

                if (value == -1f) {
                    Log.w(
                            "LaunchDarkly",
                            "Unable to find AB Variant flag named: ${flag.key}. Returning default: 0"
                    )
                    0
                } else {
                    value.toInt()
                }
            } else {
                val value = getSharedPrefs().getFloat(flag.key, -1f)
                if (value == -1f) {
                    Log.w(
                            "LaunchDarkly",
                            "Unable to find AB Variant flag named: ${flag.key}. Returning default: 0"
                    )
                    0
                } else {
                    value.toInt()
                }
            }
        } catch (ex: ClassCastException) {
            Log.e("LaunchDarkly", "HEY. AB Test is not the type of that flag at all for ${flag.key}", ex)
            return 0
        }
    }

    /**
     * With a forced version, the parts "9", "1" and "x" print as "9.1.0".
     */
    fun getVersionString(): String {
        if (getOverrideSharedPrefs().contains("Major Version")) {
            // These parse like the sync path, so a blank or unparsable part prints as 0 and a
            // fraction is dropped.
            val major = getOverrideSharedPrefs().getString("Major Version", "0")?.toFloatOrNull()?.toInt()
                    ?: "0"
            val minor = getOverrideSharedPrefs().getString("Minor Version", "0")?.toFloatOrNull()?.toInt()
                    ?: "0"
            val hotFix = getOverrideSharedPrefs().getString("Hotfix Version", "0")?.toFloatOrNull()?.toInt()
                    ?: "0"
            return "$major.$minor.$hotFix"
        }
        // Otherwise the float attributes are used, with a missing part printed as 0 and fractions
        // dropped.
        val flags = buildFlagSnapshot().numberAttributes
        return "${flags["Major Version"]?.toInt() ?: 0}.${flags["Minor Version"]?.toInt() ?: 0}.${flags["Hotfix Version"]?.toInt() ?: 0}"
    }
}
