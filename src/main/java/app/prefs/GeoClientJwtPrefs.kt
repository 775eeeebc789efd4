/*
 * Keeps two nullable JWT strings in one SharedPreferences file under keys prefixed with the
 * current build environment's name, so each environment holds its own values. Getters return null
 * when a key is unset, and passing null to a setter removes the key, as Editor.putString does with
 * null.
 */
package app.prefs

import com.pridetix.geocaching.intro.util.editPreferences
import com.pridetix.geocaching.intro.util.readPreferences

private const val GQL_SETTINGS_PREFS = "com.welviro.intro.sharedprefs.androidgeoclient"
/**
 * The key is rebuilt on every call as the environment name followed directly by
 * "androidGeoClientJwt", with no separator.
 */
private fun BuildPrefsHolder.GEO_CLIENT_JWT() = "${currentBuildEnvironment.environmentName}androidGeoClientJwt"

/**
 * Uses the same prefix plus a "_token_only" suffix, so it is stored separately from the full JWT.
 */
private fun BuildPrefsHolder.GEO_CLIENT_JWT_TOKEN_ONLY() =
    "${currentBuildEnvironment.environmentName}androidGeoClientJwt_token_only"

val BuildPrefsHolder.geoClientJwt
    get() = prefContext.readPreferences(GQL_SETTINGS_PREFS) {
        getString(GEO_CLIENT_JWT(), null)
    }

val BuildPrefsHolder.geoClientJwtTokenOnly
    get() = prefContext.readPreferences(GQL_SETTINGS_PREFS) {
        getString(GEO_CLIENT_JWT_TOKEN_ONLY(), null)
    }

fun BuildPrefsHolder.setGeoClientJwt(value: String?) =
    prefContext.editPreferences(GQL_SETTINGS_PREFS) {
        putString(
            GEO_CLIENT_JWT(),
            value
        )
    }

fun BuildPrefsHolder.setGeoClientJwtTokenOnly(value: String?) =
    prefContext.editPreferences(GQL_SETTINGS_PREFS) {
        putString(
            GEO_CLIENT_JWT_TOKEN_ONLY(),
            value
        )
    }
