/*
 * Request that ByteArrayHttpClientCall installs as its own, so code that goes from the request
 * back to its call reaches the byte-array call rather than the original one.
 */
package app.http.call

import io.ktor.client.request.HttpRequest
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent
import io.ktor.util.Attributes
import kotlin.coroutines.CoroutineContext

/**
 * Delegates request properties to origin, but call returns the byte-array call that owns this
 * wrapper.
 */
internal class CallRequestWrapper(
    override val call: ByteArrayHttpClientCall,
    private val origin: HttpRequest
) : HttpRequest {
    /**
     * Each getter reads origin on every access instead of copying the value at construction.
     */
    override val method: HttpMethod get() = origin.method
    override val url: Url get() = origin.url
    override val headers: Headers get() = origin.headers
    override val attributes: Attributes get() = origin.attributes
    override val content: OutgoingContent get() = origin.content
    override val coroutineContext: CoroutineContext get() = origin.coroutineContext
}
