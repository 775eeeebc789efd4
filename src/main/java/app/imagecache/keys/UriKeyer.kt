/*
 * Builds a cache key for a Uri from its string form, adding a hyphen and a configuration-derived
 * part for android.resource URIs.
 */
package app.imagecache.keys

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options
import coil.util.i_2

class UriKeyer : Keyer<Uri> {
    override fun key(data: Uri, options: Options): String {
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            return data.toString() + '-' + i_2.k(options.context.resources.configuration)
        } else {
            data.toString()
        }
    }
}
