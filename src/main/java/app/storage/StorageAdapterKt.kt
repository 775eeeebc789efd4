/*
 * Wraps this storage in a new StorageAdapter, giving a KeyValueStore view.
 */
package app.storage

import app.privacy.KeyValueStore

fun DraftImagePendingCreateDao.toAdapter() : KeyValueStore {
    return StorageAdapter(this)
}
