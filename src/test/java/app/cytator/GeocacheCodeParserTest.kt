/*
 * Checks parseCode on GC codes: FFFF reads as hex 65535, G000 comes right after it at 65536, and a
 * code with a TB prefix throws.
 */
package app.cytator

import org.junit.Assert.assertEquals
import org.junit.Test

class GeocacheCodeParserTest {
    private val parser = GeocacheCodeParser()

    @Test
    fun shortCodesBelowGAreHexAndTheRestBase31() {
        assertEquals(0xFFFFL, parser.parseCode("GCFFFF"))
        assertEquals(0x10000L, parser.parseCode("GCG000"))
    }

    @Test(expected = Exception::class)
    fun codeWithoutGeocachePrefixIsRejected() {
        parser.parseCode("TB1234")
    }
}
