/*
 * Rewraps an existing call as a WrappedHttpClientCall on the same client, with new response
 * headers (the original ones by default) and a content function that builds the body from the
 * original response.
 */
package app.http.call

import io.ktor.client.call.HttpClientCall
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.utils.io.ByteReadChannel

internal fun HttpClientCall.wrapCall(
    headers: Headers = response.headers,
    content: (HttpResponse) -> ByteReadChannel,
): HttpClientCall {
    return WrappedHttpClientCall(
        client = client,
        originCall = this,
        responseContent = content,
        responseHeaders = headers,
    )
}
