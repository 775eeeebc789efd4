package com.pridetix.geocaching.intro.sharedprefs

import android.content.Context
import com.pridetix.geocaching.intro.util.editSharedPrefs

class UserMapPrefs(val prefContext : Context) {

    companion object {
        private const val NAMESPACE = "UserMapPrefs.NAMESPACE"

        fun clearAll(context: Context) {
            // Removes every key stored under this namespace.
            context.editSharedPrefs(NAMESPACE) {
                clear()
            }
        }
    }

    val namespace: String
        get() = NAMESPACE
}
