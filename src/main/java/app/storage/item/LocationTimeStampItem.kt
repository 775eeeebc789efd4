/*
 * Item with id 5 whose reset clears the stored location timestamp from
 * usercentricsKeyValueStorage.
 */
package app.storage.item

import app.storage.StorageHolder

class LocationTimeStampItem(storageHolder: StorageHolder) : StorageItem(storageHolder, 5) {
    override fun reset() {
        // REMOVE LOCATION TIMESTAMP
        storageHolder.usercentricsKeyValueStorage.remove("locationTimeStamp")
    }
}
