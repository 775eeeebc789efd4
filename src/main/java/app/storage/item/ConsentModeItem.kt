/*
 * Item with id 7 whose reset restores the IABTCF_EnableAdvertiserConsentMode value in
 * defaultKeyValueStorage.
 */
package app.storage.item

import app.storage.StorageHolder

class ConsentModeItem(storageHolder: StorageHolder) : StorageItem(storageHolder, 7) {

    override fun reset() {
        // After reset the key holds the integer 1, whether or not it existed before.
        storageHolder.defaultKeyValueStorage.remove("IABTCF_EnableAdvertiserConsentMode")
        storageHolder.defaultKeyValueStorage.putInt("IABTCF_EnableAdvertiserConsentMode", 1)
    }
}
