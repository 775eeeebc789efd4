/*
 * Ktor client call whose response body is an array of bytes that has already been read, so the
 * body can be received more than once. Construction links a request wrapper and a byte-array
 * response to this call, then compares the array size with Content-Length.
 */
package app.http.call

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.HttpRequest
import io.ktor.client.statement.HttpResponse
import io.ktor.http.contentLength

internal class ByteArrayHttpClientCall(
    client: HttpClient,
    request: HttpRequest,
    response: HttpResponse,
    responseBody: ByteArray
) : HttpClientCall(client) {

    private val bodyBytes = responseBody

    init {
        this.request = CallRequestWrapper(this, request)
        this.response = ByteArrayResponseData(this, responseBody, response)

        // Runs after both wrappers are set, and throws IllegalStateException on a mismatch. For
        // example, Content-Length 120 with 100 bytes received throws, while a HEAD request or a
        // missing length skips the check.
        validateContentLength(
            contentLength = response.contentLength(),
            bytesReceived = responseBody.size.toLong(),
            method = request.method
        )
    }

    /**
     * Initialized after the init block, since initializers follow declaration order; it is
     * true once construction completes.
     */
    override val allowDoubleReceive: Boolean = true
}
