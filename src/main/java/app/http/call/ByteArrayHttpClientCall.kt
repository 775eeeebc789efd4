package app.http.call

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import app.http.x_2

internal class ByteArrayHttpClientCall(
    client: HttpClient,
    request: pg.d_2,
    response: qg.c_2,
    responseBody: ByteArray
) : HttpClientCall(client) {

    private val bodyBytes = responseBody

    /**
     * Both wrappers are installed before the length check, which throws from the constructor on a
     * mismatch.
     */
    init {
        i(CallRequestWrapper(this, request))
        j(ByteArrayResponseData(this, responseBody, response))

        validateContentLength(
            contentLength = x_2.b(response),
            bytesReceived = responseBody.size.toLong(),
            method = request.getMethod()
        )
    }

    /**
     * Initialized after the init block, since initializers follow declaration order; b() returns
     * true once construction completes.
     */
    private val allowDoubleReceive: Boolean = true

    override fun b(): Boolean {
        return allowDoubleReceive
    }
}
