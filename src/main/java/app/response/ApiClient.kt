package app.response

import app.prefs.BuildPrefsHolder
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.network.api.lists.toUrlCacheKey
import java.io.File
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * The "try local" interceptor: a GET for a file that a list download already saved (under
 * photos/<reference code>/<url cache key>, as TryLocalWebViewClient reads them) is answered from
 * that file. Requests to the API host of the build environment, and files not saved, go to the
 * network.
 */
class ApiClient(
    private val application: GeoApplication,
    private val prefs: BuildPrefsHolder
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.method == "GET" && request.url.host != prefs.currentBuildEnvironment.host) {
            val key = request.url.toString().toUrlCacheKey()
            val saved = File(application.filesDir, "photos").listFiles()
                ?.map { File(it, key) }
                ?.firstOrNull { it.isFile }
            if (saved != null) {
                // Saved files are served as JPEG, as TryLocalWebViewClient does.
                return Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("OK")
                    .body(saved.readBytes().toResponseBody("image/jpeg".toMediaType()))
                    .build()
            }
        }
        return chain.proceed(request)
    }
}
