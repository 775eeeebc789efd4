package app.storage.item

import app.storage.StorageHolder

/**
 * Uses id 2; reset deliberately clears nothing.
 */
class NoopItem(storageHolder: StorageHolder) : StorageItem(storageHolder, 2) {
    override fun reset() {
        // Nothing to reset for this item.
    }
}
