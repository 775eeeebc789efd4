package app.http.call

import io.ktor.client.call.HttpClientCall
import io.ktor.utils.io.ByteReadChannel
import app.http.n_2

/**
 * Headers default to this call's own; content is called with the original response object each
 * time its body is read.
 */
internal fun HttpClientCall.wrapCall(
    headers: n_2 = f().getHeaders(),
    content: (qg.c_2) -> ByteReadChannel,
): HttpClientCall {
    return WrappedHttpClientCall(
        client = c(),
        originCall = this,
        responseContent = content,
        responseHeaders = headers,
    )
}
