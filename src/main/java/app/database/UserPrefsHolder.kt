package app.database

import app.prefs.UserPrefs
import gi.c_2

/**
 * Only holds the user preferences passed in and declares no members of its own.
 */
@c_2
class UserPrefsHolder(
    private val userSharedPrefs: UserPrefs
)
