/*
 * Keeps one list head per event definition in a shared map. raise walks that list and calls each
 * Subscription node's handler with the event. It collects any handler failures and rethrows them
 * only after every node has been visited. Subscription nodes live in the list, and dispose calls
 * j() on them.
 */
package events

import bj.Disposable

import ch.SharedMap

import io.ktor.util.internal.LockFreeLinkedListNode
import io.ktor.util.internal.b_2

class EventRaiser {
    private val listeners = SharedMap<EventDefinition<*>, b_2>()

    @Suppress("UNCHECKED_CAST")
    fun <T> raise(definition: EventDefinition<T>, event: T) {
        val head = listeners.get(definition)
        var exception: Throwable? = null
        if (head != null) {
            // Walks the circular list from the head's successor until it comes back to the head
            var node = head.f() as LockFreeLinkedListNode
            while (node != head) {
                // Nodes that are not Subscription are stepped past without being called.
                if (node is Subscription) {
                    try {
                        (node.handler as (T) -> Unit).invoke(event)
                    } catch (cause: Throwable) {
                        // The first failure is kept and later ones are attached to it as
                        // suppressed, so one throwing handler does not stop the rest.
                        if (exception != null) {
                            exception.addSuppressed(cause)
                        } else {
                            exception = cause
                        }
                    }
                }
                node = node.g()
            }
        }
        if (exception != null) {
            throw exception
        }
    }

    private class Subscription : LockFreeLinkedListNode(), Disposable {
        var handler: Function1<*, Unit>? = null
            private set

        override fun dispose() {
            j()
        }
    }
}
