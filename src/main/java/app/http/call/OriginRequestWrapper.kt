package app.http.call

import io.ktor.client.call.HttpClientCall
import io.ktor.http.Url
import io.ktor.util.Attributes
import kotlin.coroutines.CoroutineContext
import app.http.n_2
import app.http.y_2

/**
 * Delegates every request property to origin, except x1(), which returns the wrapping call instead
 * of origin's call.
 */
internal class OriginRequestWrapper(
    private val call: HttpClientCall,
    private val origin: pg.d_2
) : pg.d_2 {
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

    /**
     * Returning the wrapper keeps request and response pointing at the same call object.
     */
    override fun x1(): HttpClientCall {
        return call
    }
}
