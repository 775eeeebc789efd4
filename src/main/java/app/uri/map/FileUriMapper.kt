package app.uri.map

import android.content.ContentResolver
import android.net.Uri
import coil.map.Mapper
import coil.request.Options
import java.io.File

class FileUriMapper : Mapper<Uri, File> {

    /**
     * Accepts only a missing or "file" scheme with an absolute path that is not an asset and has a
     * first path segment.
     */
    private fun isValidFileUri(uri: Uri): Boolean {
        return !(uri.scheme == ContentResolver.SCHEME_FILE && uri.pathSegments.firstOrNull() == "android_asset") &&
            (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) &&
            uri.path.orEmpty().startsWith('/') &&
            uri.pathSegments.firstOrNull() != null
    }

    override fun map(data: Uri, options: Options): File? {
        if (!isValidFileUri(data)) return null

        // A "file" URI gives its path alone, so the scheme prefix never becomes part of the file
        // name.
        return if (data.scheme == ContentResolver.SCHEME_FILE) {
            data.path?.let(::File)
        } else {
            // Without a scheme the whole string is taken as a path on disk.
            File(data.toString())
        }
    }
}
