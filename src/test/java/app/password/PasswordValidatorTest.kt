/*
 * Checks validate(password, username, email). A strong password is valid. One built from the email
 * is invalid, with two of its six flags false. A blank email yields PasswordValidation.blank(),
 * and isLongEnough is judged after trimming.
 */
package app.password

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PasswordValidatorTest {

    @Test
    fun strongPasswordPassesEveryRule() {
        assertTrue(validate("Trail-Mix42!", "cacher", "cacher@example.com").isValid())
    }

    @Test
    fun passwordMadeFromEmailFailsOnlyThatRule() {
        val result = validate("Jane.Doe@example1", "cacher", "jane.doe@example1.com")
        // The first and last of the six flags are false and the four between them true.
        assertEquals(PasswordValidation(false, true, true, true, true, false), result)
        assertFalse(result.isValid())
    }

    @Test
    fun blankEmailGivesBlankResult() {
        assertEquals(PasswordValidation.blank(), validate("Trail-Mix42!", "cacher", " "))
    }

    @Test
    fun lengthCountsAfterTrimming() {
        // Trimming turns the 11-character input into the 7-character Ab1!xyz, which isLongEnough
        // rejects.
        assertFalse(validate("  Ab1!xyz  ", "cacher", "cacher@example.com").isLongEnough)
    }
}
