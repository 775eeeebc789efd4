package com.pridetix.geocaching.intro.sharedprefs

import android.content.Context
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.util.editSharedPrefs

interface FilterSharedPrefs : SharedPrefsOwner {
    override fun getDatabase(): GeoDatabase = GeoDatabase.instance()

    companion object {
        // Removes every key stored under "Filters.NAMESPACE" in a single edit.
        fun clearAll(context: Context) {
            context.editSharedPrefs("Filters.NAMESPACE") {
                clear()
            }
        }
    }
}
