package app.http.call

import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.util.InternalAPI
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import kotlin.coroutines.CoroutineContext

/**
 * Copies origin's metadata into fields at construction, so later changes to origin are not seen.
 */
internal class ByteArrayResponseData(
    override val call: ByteArrayHttpClientCall,
    private val body: ByteArray,
    origin: HttpResponse
) : HttpResponse() {

    override val version: HttpProtocolVersion = origin.version
    override val status: HttpStatusCode = origin.status
    override val requestTime: GMTDate = origin.requestTime
    override val responseTime: GMTDate = origin.responseTime
    override val headers: Headers = origin.headers
    override val coroutineContext: CoroutineContext = origin.coroutineContext

    // A fresh channel over the same array on every read, so each read starts at the first byte
    // and the body can be received repeatedly.
    @OptIn(InternalAPI::class)
    override val content: ByteReadChannel
        get() = ByteReadChannel(body)
}
