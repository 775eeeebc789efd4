/*
 * Builds file storage in the context's cache directory; a null context throws.
 */
package app.storage2

import android.content.Context
import com.usercentrics.sdk.v2.file.AndroidFileStorage

class StorageFactory {
    fun createStorage(context: Context?) : UsercentricsStorage {
        return AndroidFileStorage(context!!.cacheDir)
    }
}
