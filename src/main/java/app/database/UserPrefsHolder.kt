/*
 * Holds a UserPrefs instance in a private field and exposes nothing else.
 */
package app.database

import app.prefs.UserPrefs

class UserPrefsHolder(
    private val userSharedPrefs: UserPrefs
)
