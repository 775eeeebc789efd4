/*
 * Builds the coroutine context for a single call and rejects requests that carry header names on
 * the unsafe list. createCallContext makes a child Job of the given parent and combines it with
 * the engine context and a call-context name. When the calling coroutine has a Job, it also links
 * that Job to the call job.
 */
package app.httpclient

import app.client.ClientConfig
import app.http.HttpHeaderNames
import app.request.RequestBuilder
import io.ktor.client.engine.HttpClientEngine
import io.ktor.http.UnsafeHeaderException
import io.ktor.util.AttributeKey
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

private val callContextKey: CoroutineName = CoroutineName("call-context")
val clientConfigKey: AttributeKey<ClientConfig<*>> =
    AttributeKey("client-config")

fun validateHeaders(headers: RequestBuilder) {
    checkUnsafeHeaders(headers)
}

suspend fun createCallContext(engine: HttpClientEngine, parent: Job): CoroutineContext {
    val callContextJob: CompletableJob = Job(parent)
    // Later elements replace earlier ones with the same key, so the new call job overrides any Job
    // in the engine context.
    val callContext: CoroutineContext = engine.coroutineContext + callContextJob + callContextKey
    // A JobCanceller for the call job runs once the caller's Job starts cancelling. The
    // registration handle goes to a JobDisposer that runs when the call job completes.
    coroutineContext[Job]?.let { clientJob ->
        val parentHandle: DisposableHandle =
            clientJob.invokeOnCompletion(
                onCancelling = true,
                handler = JobCanceller(callContextJob)
            )
        callContextJob.invokeOnCompletion(JobDisposer(parentHandle))
    }

    return callContext
}

private fun checkUnsafeHeaders(headers: RequestBuilder) {
    val unsafeHeaders: List<String> = headers.headers.names().mapNotNull { name ->
        name.takeIf { HttpHeaderNames.unsafeHeadersList.contains(name) }
    }

    // Every offending name is gathered first, so the message lists all of them in header order.
    if (unsafeHeaders.isNotEmpty()) throw UnsafeHeaderException(unsafeHeaders.toString())
}
