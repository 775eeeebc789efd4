/*
 * Base for storage items, each with an integer id and reset.
 */
package app.storage.item

import app.storage.StorageHolder

abstract class StorageItem(protected val storageHolder: StorageHolder, val id: Int) {

    /**
     * For id 4 this gives 3, and for id 0 it gives -1.
     */
    val previousId: Int get() =id - 1

    abstract fun reset()
}
