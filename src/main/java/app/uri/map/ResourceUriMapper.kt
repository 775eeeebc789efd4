/*
 * Rewrites android.resource URIs of the form package/type/name into package/numeric-id form for
 * Coil, and returns null for any other URI.
 */
package app.uri.map

import android.content.ContentResolver
import android.net.Uri
import coil.map.Mapper
import coil.request.Options

class ResourceUriMapper : Mapper<Uri, Uri> {

    private fun isAndroidResourceUri(uri: Uri): Boolean {
        return ContentResolver.SCHEME_ANDROID_RESOURCE == uri.scheme &&
            uri.authority?.isNotBlank() == true &&
            uri.pathSegments.size == 2
    }

    override fun map(data: Uri, options: Options): Uri? {
        if (!isAndroidResourceUri(data)) return null

        val pkg = data.authority.orEmpty()

        val packageResources = options.context.packageManager.getResourcesForApplication(pkg)
        // pathSegments[0] is the resource type and [1] its name, for example drawable/icon.
        // getIdentifier returns 0 when nothing matches, which the check turns into an
        // IllegalStateException.
        val id = packageResources.getIdentifier(data.pathSegments[1], data.pathSegments[0], pkg)
        check(id != 0) { "Invalid android.resource URI: $data" }

        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$pkg/$id")
    }
}
