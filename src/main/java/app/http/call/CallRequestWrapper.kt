package app.http.call

import io.ktor.http.Url
import io.ktor.util.Attributes
import kotlin.coroutines.CoroutineContext
import app.http.n_2
import app.http.y_2

/**
 * Delegates request properties to origin, but x1() returns the byte-array call that owns this
 * wrapper.
 */
internal class CallRequestWrapper(
    private val call: ByteArrayHttpClientCall,
    request: pg.d_2
) : pg.d_2 {

    private val origin: pg.d_2 = request

    override fun x1(): ByteArrayHttpClientCall {
        return call
    }

    override fun getMethod(): y_2 {
        return origin.getMethod()
    }

    override fun getUrl(): Url {
        return origin.getUrl()
    }

    override fun getHeaders(): n_2 {
        return origin.getHeaders()
    }

    override fun getAttributes(): Attributes {
        return origin.getAttributes()
    }

    override fun getCoroutineContext(): CoroutineContext {
        return origin.getCoroutineContext()
    }
}
