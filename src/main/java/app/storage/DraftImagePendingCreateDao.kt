package app.storage

/**
 * A key-value store over one preferences file, as SharedPreferencesStorage implements it and
 * StorageAdapter exposes it.
 */
interface DraftImagePendingCreateDao {
    fun clear()
    fun remove(key: String)
    fun removeMatching(pattern: String, values: Set<String>)
    fun putString(key: String, value: String)
    fun putAll(values: Map<String, Any>)
    fun contains(key: String): Boolean
    fun putInt(key: String, value: Int)
    fun getInt(key: String, defaultValue: Int): Int
    fun getString(key: String, defaultValue: String?): String?
    fun getStringsMatching(pattern: String): Map<String, String>
    fun removeExcept(exceptions: List<String>)
}
