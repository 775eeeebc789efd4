package app.http.call

import io.ktor.utils.io.ByteReadChannel
import kotlin.coroutines.CoroutineContext
import app.http.a0_2
import app.http.b0_2
import app.http.n_2

/**
 * Copies origin's metadata into fields at construction, so later changes to origin are not seen.
 */
internal class ByteArrayResponseData(
    private val call: ByteArrayHttpClientCall,
    private val body: ByteArray,
    origin: qg.c_2
) : qg.c_2() {

    private val version: b0_2 = origin.e()
    private val status: a0_2 = origin.f()
    private val requestTime: dh.c_2 = origin.b()
    private val responseTime: dh.c_2 = origin.c()
    private val headers: n_2 = origin.getHeaders()
    private val responseContext: CoroutineContext = origin.getCoroutineContext()

    override fun a(): ByteReadChannel {
        // A fresh channel over the same array on every call, so each read starts at the first byte
        // and the body can be received repeatedly.
        return ByteReadChannel(body)
    }

    override fun b(): dh.c_2 {
        return requestTime
    }

    override fun c(): dh.c_2 {
        return responseTime
    }

    override fun e(): b0_2 {
        return version
    }

    override fun f(): a0_2 {
        return status
    }

    override fun x1(): ByteArrayHttpClientCall {
        return call
    }

    override fun getCoroutineContext(): CoroutineContext {
        return responseContext
    }

    override fun getHeaders(): n_2 {
        return headers
    }
}
