/*
 * Presents a DraftImagePendingCreateDao as a KeyValueStore by forwarding each string get, set and
 * remove to the matching storage call.
 */
package app.storage

import app.privacy.KeyValueStore

internal class StorageAdapter(private val storage: DraftImagePendingCreateDao) : KeyValueStore {
    override fun removeValue(key: String) {
        storage.remove(key)
    }

    override fun getValue(key: String, defaultValue: String?): String? {
        return storage.getString(key, defaultValue)
    }

    override fun setValue(key: String, value: String) {
        storage.putString(key, value)
    }
}
