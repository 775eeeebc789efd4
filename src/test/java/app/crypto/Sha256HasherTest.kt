/*
 * Checks Sha256Hasher.hash against the well-known SHA-256 digest of "abc", written as 64 lowercase
 * hex characters.
 */
package app.crypto

import org.junit.Assert.assertEquals
import org.junit.Test

class Sha256HasherTest {

    @Test
    fun hashIsLowercaseHexDigest() {
        assertEquals(
            "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
            Sha256Hasher.hash("abc")
        )
    }
}
