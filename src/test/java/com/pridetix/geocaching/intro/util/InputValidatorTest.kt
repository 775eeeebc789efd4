/*
 * Exercises validateUsername and isValidEmail on EmailPattern.INSTANCE. validateUsername returns
 * Valid holding the trimmed name, or Invalid holding one error.
 */
package com.pridetix.geocaching.intro.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The username and email rules that creating an account rests on. */
class InputValidatorTest {
    private val rules = EmailPattern.INSTANCE

    @Test
    fun usernameLengthAndSpacesCountTheTrimmedText() {
        // " ab " trims to two characters and passes, while " a " trims to one and is too short.
        // Twenty-one characters is too long, and a space inside the name is refused.
        assertEquals(UsernameValidationResult.Valid("ab"), rules.validateUsername(" ab "))
        assertEquals(UsernameValidationResult.Invalid(UsernameValidationError.TooShort.INSTANCE), rules.validateUsername(" a "))
        assertEquals(UsernameValidationResult.Invalid(UsernameValidationError.TooLong.INSTANCE), rules.validateUsername("a".repeat(21)))
        assertEquals(UsernameValidationResult.Invalid(UsernameValidationError.NoSpacesAllowed.INSTANCE), rules.validateUsername("ana maria"))
    }

    @Test
    fun eachInvalidCharacterIsReportedOnce() {
        // "a!b!c#" reports "!" once and then "#", joined by a space. Accented letters, ñ, digits
        // and underscore all pass.
        assertEquals(UsernameValidationResult.Invalid(UsernameValidationError.InvalidCharacters("! #")), rules.validateUsername("a!b!c#"))
        assertEquals(UsernameValidationResult.Valid("Jörg_ñ1"), rules.validateUsername("Jörg_ñ1"))
    }

    @Test
    fun emailNeedsADomainAndNoDoubleDots() {
        // An apostrophe, a plus and an inner dot are allowed before the @. A domain with no dot, a
        // leading dot, two dots in a row, or no @ each fail.
        assertTrue(rules.isValidEmail("ana.o'neil+geo@example.co"))
        assertFalse(rules.isValidEmail("ana@example"))
        assertFalse(rules.isValidEmail(".ana@example.com"))
        assertFalse(rules.isValidEmail("ana..b@example.com"))
        assertFalse(rules.isValidEmail("example.com"))
    }
}
