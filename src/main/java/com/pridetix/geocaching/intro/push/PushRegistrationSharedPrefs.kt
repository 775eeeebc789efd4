/*
 * Stores when push registration was last refreshed and reports it expired once 30 days have
 * passed; an unset time reads as 0 and counts as not expired, so resetRegistrationExpiration
 * starts the clock.
 */
package com.pridetix.geocaching.intro.push

import com.pridetix.geocaching.intro.sharedprefs.SharedPrefsContextProvider
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs

interface PushRegistrationSharedPrefs : SharedPrefsContextProvider {

    fun PushRegistrationSharedPrefs.registrationIsExpired() : Boolean {
        val lastUpdated = context.getSharedPrefs(NAME) { getLong(KEY_LAST_UPDATED,0) }
        // Never registered.
        if(lastUpdated == 0L) return false

        // Expired once the expiration time has passed since the last update
        return  System.currentTimeMillis() > lastUpdated + EXPIRATIONDAYS * 24 * 60 * 60 * 1000
    }

    fun PushRegistrationSharedPrefs.resetRegistrationExpiration() {
        context.editSharedPrefs(NAME) { putLong(KEY_LAST_UPDATED, System.currentTimeMillis()) }
    }

    companion object {
        const val NAME = "PushRegistrationSharedPrefs.NAME"
        const val KEY_LAST_UPDATED = "PushRegistrationSharedPrefs.LAST_UPDATED"
        /**
         * Thirty days is 2,592,000,000 ms, beyond Int range, and this Long keeps the whole product
         * in Long arithmetic.
         */
        private const val EXPIRATIONDAYS = 30L
    }
}
