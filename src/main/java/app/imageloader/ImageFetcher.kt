/*
 * Downloads an image with a GET request over a performance-instrumented HttpURLConnection, using a
 * 10-second read timeout. It reads the whole body into memory along with the response headers.
 */
package app.imageloader

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.HttpURLConnection
import java.net.URL

class ImageFetcher : LinePrinterFactory {
    private fun HttpURLConnection.readResponse(): ImageResponse {
        try {
            connect()
            val headers = headerFields
            val payload = inputStream.readBytes()
            return ImageResponse(payload, headers!!)
        } finally {
            // Each cleanup step sits in runCatching, so a failure while closing or disconnecting
            // does not replace the result or exception of the try block.
            runCatching { inputStream.close() }
            runCatching { disconnect() }
        }
    }

    override fun createPrinter(imageUrl: String): ImageResponse {
        return (FirebasePerfUrlConnection.instrument(URL(imageUrl).openConnection()) as HttpURLConnection)
            .apply {
                requestMethod = "GET"
                readTimeout = 10000
            }.readResponse()
    }

    companion object
}
