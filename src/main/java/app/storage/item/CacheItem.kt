/*
 * Item with id 4 whose reset deletes the "cache" key from usercentricsKeyValueStorage.
 */
package app.storage.item

import app.storage.StorageHolder

class CacheItem(storageHolder: StorageHolder) : StorageItem(storageHolder, 4) {
    override fun reset() {
        storageHolder.usercentricsKeyValueStorage.remove("cache")
    }
}
