/*
 * Holds the Context that the hides and finds preference extensions read through. clearPrefs
 * removes every key in the private FILE_NAME file, committing with an asynchronous apply.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import android.content.Context

class HidesFindsPrefsStore(val prefContext: Context) {

    companion object {
        internal const val FILE_NAME = "com.pridetix.geocaching.intro.profile.hidesandfinds"

        fun clearPrefs(context: Context) {
            context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply()
        }
    }
}
