/*
 * Returns the SHA-256 digest of the string's UTF-8 bytes as lowercase hex. %02x pads each byte,
 * giving 64 characters.
 */
package app.crypto

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Sha256Hasher {
    @Throws(NoSuchAlgorithmException::class)
    fun hash(input: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(input.toByteArray())
        var retVal = ""
        bytes.forEach { value ->
            retVal += String.format("%02x", value)
        }
        return retVal
    }
}
