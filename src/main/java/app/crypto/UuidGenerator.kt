/*
 * Returns a fresh random version-4 UUID string on each call.
 */
package app.crypto

import java.util.UUID

object UuidGenerator {
    fun generate(): String {
        return UUID.randomUUID().toString()
    }
}
