/*
 * Keeps two nullable JWT strings per account in one named preferences file, with each key starting
 * with the account's prefix so several accounts can share the file. Each getter returns null when
 * its key was never written.
 */
package com.pridetix.geocaching.intro.sharedprefs

import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs

private const val GC_APP_PREF_NAME = "com.welviro.intro.sharedprefs.androidgeoclient"

internal fun AccountContext.getAndroidGeoClientJwt(): String? =
        context.getSharedPrefs(GC_APP_PREF_NAME) { getString(account.prefix + "androidGeoClientJwt", null) }

/**
 * The token-only value uses its own key (the full key plus a suffix), so both values are stored
 * side by side.
 */
internal fun AccountContext.getAndroidGeoClientJwtTokenOnly(): String? =
        context.getSharedPrefs(GC_APP_PREF_NAME) { getString(account.prefix + "androidGeoClientJwt_token_only", null) }

internal fun AccountContext.setAndroidGeoClientJwt(value: String?) =
        context.editSharedPrefs(GC_APP_PREF_NAME) { putString(account.prefix + "androidGeoClientJwt", value) }

internal fun AccountContext.setAndroidGeoClientJwtTokenOnly(value: String?) =
        context.editSharedPrefs(GC_APP_PREF_NAME) { putString(account.prefix + "androidGeoClientJwt_token_only", value) }
