package catalog

import android.content.ContentResolver
import android.content.Context
import app.icons.sizeLabel
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageInfo

/**
 * Example images for the spec screens.
 */
object AttributeCatalog {

    /**
     * The picture of a [size] container (its size drawable, addressed as an android.resource URI
     * so the image loaders can open it), titled with the size's label. Null when the size has no
     * picture (VIRTUAL, NOT_CHOSEN). A new list is built on each call.
     */
    fun buildImages(size: CacheSize, context: Context): List<ImageInfo>? {
        val label = size.sizeLabel()
        val iconRes = label.iconRes ?: return null
        val url = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.packageName + "/" + iconRes
        return listOf(ImageInfo(url = url, title = context.getString(label.labelRes)))
    }
}
