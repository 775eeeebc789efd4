package app.http.call

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.utils.io.ByteReadChannel

internal class WrappedHttpClientCall(
    client: HttpClient,
    originCall: HttpClientCall,
    responseContent: (HttpResponse) -> ByteReadChannel,
    responseHeaders: Headers,
) : HttpClientCall(client) {

    /**
     * The wrappers receive this call while its constructor is still running; they only store the
     * reference and return it as their call.
     */
    init {
        request = OriginRequestWrapper(
            call = this,
            origin = originCall.request
        )
        response = WrappedResponseData(
            call = this,
            origin = originCall.response,
            readContent = responseContent,
            headers = responseHeaders
        )
    }
}
