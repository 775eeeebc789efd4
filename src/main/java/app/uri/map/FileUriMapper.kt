package app.uri.map

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options
import coil.util.i_2
import java.io.File

class FileUriMapper : Mapper<Uri, File> {

    /**
     * Accepts only a missing or "file" scheme with an absolute path, and also requires both i_2
     * checks to pass.
     */
    private fun isValidFileUri(uri: Uri): Boolean {
        return !i_2.q(uri) &&
            (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) &&
            uri.path.orEmpty().startsWith('/') &&
            i_2.h(uri) != null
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
