package app.http.call

import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.HttpRequest
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent
import io.ktor.util.Attributes
import kotlin.coroutines.CoroutineContext

/**
 * Delegates every request property to origin, except call, which returns the wrapping call instead
 * of origin's call.
 */
internal class OriginRequestWrapper(
    // Returning the wrapper keeps request and response pointing at the same call object.
    override val call: HttpClientCall,
    private val origin: HttpRequest
) : HttpRequest {
    override val method: HttpMethod get() = origin.method
    override val url: Url get() = origin.url
    override val headers: Headers get() = origin.headers
    override val attributes: Attributes get() = origin.attributes
    override val content: OutgoingContent get() = origin.content
    override val coroutineContext: CoroutineContext get() = origin.coroutineContext
}
