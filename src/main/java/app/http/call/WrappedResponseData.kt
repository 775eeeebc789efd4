package app.http.call

import io.ktor.client.call.HttpClientCall
import io.ktor.utils.io.ByteReadChannel
import kotlin.coroutines.CoroutineContext
import app.http.a0_2
import app.http.b0_2
import app.http.n_2

/**
 * Keeps origin's metadata but substitutes the given headers, and builds the body through content.
 */
internal class WrappedResponseData(
    private val call: HttpClientCall,
    private val origin: qg.c_2,
    private val content: (qg.c_2) -> ByteReadChannel,
    private val headers: n_2,
) : qg.c_2() {

    /**
     * Captured once at construction; later reads do not go back to origin.
     */
    private val responseContext: CoroutineContext = origin.getCoroutineContext()

    override fun b(): dh.c_2 {
        return origin.b()
    }

    override fun c(): dh.c_2 {
        return origin.c()
    }

    override fun e(): b0_2 {
        return origin.e()
    }

    override fun f(): a0_2 {
        return origin.f()
    }

    override fun getCoroutineContext(): CoroutineContext {
        return responseContext
    }

    override fun getHeaders(): n_2 {
        return headers
    }

    override fun x1(): HttpClientCall {
        return call
    }

    /**
     * content runs on every read, so each read gets whatever channel it builds from origin.
     */
    override fun a(): ByteReadChannel {
        return content(origin)
    }
}
