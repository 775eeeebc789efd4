/*
 * Wraps a copy-on-write list: each add copies the backing array, and iterators walk a snapshot.
 */
package app.concurrent

import java.util.concurrent.CopyOnWriteArrayList

class SafeList<T> : Iterable<T> {
    private val items = CopyOnWriteArrayList<T>()

    fun add(o: T): Boolean {
        return items.add(o)
    }

    override fun iterator(): Iterator<T> {
        return items.iterator()
    }
}
