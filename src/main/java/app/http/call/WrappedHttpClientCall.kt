package app.http.call

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.utils.io.ByteReadChannel
import app.http.n_2

internal class WrappedHttpClientCall(
    client: HttpClient,
    originCall: HttpClientCall,
    responseContent: (qg.c_2) -> ByteReadChannel,
    responseHeaders: n_2,
) : HttpClientCall(client) {

    /**
     * The wrappers receive this call while its constructor is still running; they only store the
     * reference and return it from x1().
     */
    init {
        i(
            OriginRequestWrapper(
                call = this,
                origin = originCall.e()
            )
        )
        j(
            WrappedResponseData(
                call = this,
                origin = originCall.f(),
                content = responseContent,
                headers = responseHeaders
            )
        )
    }
}
