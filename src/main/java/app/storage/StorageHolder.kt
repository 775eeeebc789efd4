/*
 * Bundles two DraftImagePendingCreateDao storages so callers can pass both together.
 */
package app.storage

class StorageHolder(
    val defaultKeyValueStorage: DraftImagePendingCreateDao,
    val usercentricsKeyValueStorage: DraftImagePendingCreateDao) {
}
