/*
 * Implements DraftImagePendingCreateDao on one SharedPreferences file. Each single write opens its
 * own editor and applies it. The bulk methods gather all changes in one editor and apply once. The
 * matching methods read a snapshot of all entries through getAll and test each key for a
 * substring.
 */
package app.storage

import android.content.SharedPreferences

class SharedPreferencesStorage(private val preferences: SharedPreferences): DraftImagePendingCreateDao {
    override fun clear() {
    }

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    /**
     * Each key containing pattern is removed unless the text after pattern is in values, and other
     * keys are untouched. For pattern "img_" and values {"1"}, "img_1" stays, while "img_2" and
     * "draft_img_3" are removed.
     */
    override fun removeMatching(pattern: String, values: Set<String>) {
        val editor = preferences.edit()
        val keys = preferences.all.keys
        for (key in keys) {
            if (key.contains(pattern)) {
                // substringAfter cuts at the first occurrence of pattern only.
                val suffix = key.substringAfter(pattern)
                if (values.contains(suffix)) {
                    // keep the key
                    continue
                }
                editor.remove(key)
            }
        }
        editor.apply()
    }

    override fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    /**
     * Only String and Int values are written, all in one apply; any other type, such as Long or
     * Boolean, is skipped without error.
     */
    override fun putAll(values: Map<String, Any>) {
        val editor = preferences.edit()
        for (entry in values.entries) {
            when (val value = entry.value) {
                is String -> {
                    editor.putString(entry.key, value)
                }

                is Int -> {
                    editor.putInt(entry.key, value)
                }

                else -> {
                    // ignore unsupported types
                }
            }
        }
        editor.apply()
    }

    override fun contains(key: String): Boolean {
        return preferences.contains(key)
    }

    override fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return preferences.getInt(key, defaultValue)
    }

    override fun getString(key: String, defaultValue: String?): String? {
        return preferences.getString(key, defaultValue)
    }

    /**
     * Keys containing pattern but holding Int values are left out of the result.
     */
    override fun getStringsMatching(pattern: String): Map<String, String> {
        val result = mutableMapOf<String, String>()
        val allPrefs = preferences.all
        for ((key, value) in allPrefs) {
            if (key.contains(pattern) && value is String) {
                result[key] = value
            }
        }
        return result
    }

    /**
     * Keys are kept only on an exact match in exceptions, so an empty list removes every entry in
     * the file.
     */
    override fun removeExcept(exceptions: List<String>) {
        val editor = preferences.edit()
        val allPrefs = preferences.all
        val keysToRemove = allPrefs.keys.filterNot { exceptions.contains(it) }
        for (key in keysToRemove) {
            editor.remove(key)
        }
        editor.apply()
    }
}
