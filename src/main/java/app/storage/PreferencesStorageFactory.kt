/*
 * Builds DraftImagePendingCreateDao storages backed by private SharedPreferences files, either
 * under a given name or under a default name derived from the package name.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * context is nullable, but every method dereferences it with !!, so a factory built with null
 * throws NullPointerException on first use.
 */
class PreferencesStorageFactory(private val context: Context?) {

    private fun getPreferences(prefsName: String): SharedPreferences {
        return context!!.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    private fun getDefaultPreferences(): SharedPreferences {
        val name = getDefaultPreferencesName()
        return context!!.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * For example, package com.example gives the file name com.example_preferences.
     */
    private fun getDefaultPreferencesName(): String {
        // this package name is used to generate the default shared preference file name
        return context!!.packageName + "_preferences"
    }

    fun createStorage(preferencesName: String) : DraftImagePendingCreateDao {
        return SharedPreferencesStorage(getPreferences(preferencesName))
    }

    fun createDefaultStorage() : DraftImagePendingCreateDao {
        return SharedPreferencesStorage(getDefaultPreferences())
    }
}
