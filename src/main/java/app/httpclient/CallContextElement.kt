/*
 * Wraps a coroutine context so it can sit inside another context and be looked up through the
 * companion Key.
 */
package app.httpclient

import kotlin.coroutines.CoroutineContext

/**
 * Stores a [CoroutineContext] of client as [CoroutineContext.Element]
 */
public class CallContextElement(public val callContext: CoroutineContext) :
    CoroutineContext.Element {
    override val key: CoroutineContext.Key<*>
        get() = Key

    public companion object Key : CoroutineContext.Key<CallContextElement>
}
