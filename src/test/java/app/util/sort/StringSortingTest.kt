/*
 * Checks that sortedBy ignores case by default (a, b, C) but puts uppercase C first when
 * isCaseSensitive is true, and that emptyToNull turns only "" into null, not a space.
 */
package app.util.sort

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class StringSortingTest {

    @Test
    fun sortIgnoresCaseUnlessAsked() {
        val names = listOf("b", "C", "a")

        assertEquals(listOf("a", "b", "C"), names.sortedBy { it })
        assertEquals(listOf("C", "a", "b"), names.sortedBy(isCaseSensitive = true) { it })
    }

    @Test
    fun onlyEmptyStringBecomesNull() {
        assertNull(emptyToNull(""))
        assertEquals(" ", emptyToNull(" "))
    }
}
