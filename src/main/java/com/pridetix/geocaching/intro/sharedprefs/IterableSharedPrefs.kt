/*
 * Keeps an Iterable JWT and its expiration as strings in one named shared-preferences file. Each
 * getter reads the key fresh and yields null when nothing is stored, and each setter overwrites
 * the key.
 */
package com.pridetix.geocaching.intro.sharedprefs

import android.content.Context
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs

class IterableSharedPrefs(prefContext: Context) {
    private val context: Context

    val iterableJwtExpirationPref: String?
        get() = context.getSharedPrefs(PREFS_NAME) {
            getString(ITERABLE_JWT_EXPIRATION, null)
        }

    val iterableJwtSavedPref: String?
        get() = context.getSharedPrefs(PREFS_NAME) {
            getString(
                ITERABLE_JWT,
                null
            )
        }

    /**
     * Passing null to putString removes the key, so the getter then returns null again.
     */
    fun setIterableJwtExpirationPref(jwtExpiration: String?) {
        context.editSharedPrefs(PREFS_NAME) {
            putString(ITERABLE_JWT_EXPIRATION, jwtExpiration)
        }
    }

    fun setIterableJwtSavedPref(jwt: String?) {
        context.editSharedPrefs(PREFS_NAME) { putString(ITERABLE_JWT, jwt) }
    }

    companion object {
        private const val PREFS_NAME = "com.welviro.intro.sharedprefs.androidgeoapplication"
        private const val ITERABLE_JWT_EXPIRATION = "Iterable.JWT_EXPIRATION"
        private const val ITERABLE_JWT = "Iterable.JWT"

        /**
         * Needs no instance and erases every key in this preferences file, not only the two JWT
         * entries.
         */
        fun clearAll(context: Context) {
            context.editSharedPrefs(PREFS_NAME) { clear() }
        }
    }

    init {
        this.context = prefContext
    }
}
