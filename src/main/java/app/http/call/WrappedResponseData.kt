/*
 * Response for a wrapped call that takes its headers and body from the wrapper's arguments and
 * everything else from the original response. Time, version and status are getters over origin,
 * while coroutineContext is copied once when the object is built.
 */
package app.http.call

import io.ktor.client.call.HttpClientCall
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.util.InternalAPI
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import kotlin.coroutines.CoroutineContext

internal class WrappedResponseData(
    override val call: HttpClientCall,
    private val origin: HttpResponse,
    private val readContent: (HttpResponse) -> ByteReadChannel,
    override val headers: Headers,
) : HttpResponse() {

    override val coroutineContext: CoroutineContext = origin.coroutineContext

    override val requestTime: GMTDate get() = origin.requestTime
    override val responseTime: GMTDate get() = origin.responseTime
    override val version: HttpProtocolVersion get() = origin.version
    override val status: HttpStatusCode get() = origin.status

    // readContent runs on every read, so each read gets whatever channel it builds from origin.
    @OptIn(InternalAPI::class)
    override val content: ByteReadChannel get() = readContent(origin)
}
