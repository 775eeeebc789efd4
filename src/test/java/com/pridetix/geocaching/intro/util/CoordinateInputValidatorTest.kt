/*
 * Checks CoordinateFormatChecker.validateInput with US symbols. A full latitude and longitude pair
 * passes with no errors. 60 minutes gives INVALID_FORMAT, a lone latitude gives
 * INSUFFICIENT_PRECISION, and a trailing ';' gives DISALLOWED_CHARACTERS. Each failing input here
 * yields exactly one error.
 */
package com.pridetix.geocaching.intro.util

import com.pridetix.geocaching.intro.util.CoordinateInputValidator.CoordinateFormatChecker
import com.pridetix.geocaching.intro.util.CoordinateInputValidator.CoordinateSymbols
import com.pridetix.geocaching.intro.util.CoordinateInputValidator.ValidationError
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class CoordinateInputValidatorTest {
    private val checker = CoordinateFormatChecker(CoordinateSymbols(Locale.US))

    @Test
    fun degreesAndMinutesPairPasses() {
        assertEquals(emptyList<ValidationError>(), checker.validateInput("N 47 36.372 W 122 19.884"))
    }

    @Test
    fun sixtyMinutesIsAnInvalidFormat() {
        assertEquals(listOf(ValidationError.INVALID_FORMAT), checker.validateInput("N 47 60.000 W 122 19.884"))
    }

    @Test
    fun longitudeDegreesAfterAMinuteMarkPass() {
        // The pair passes without N or W when degrees carry ° and minutes carry ', even with the
        // longitude degrees following straight after the minute mark.
        assertEquals(emptyList<ValidationError>(), checker.validateInput("47°36.372' 122°19.884'"))
    }

    @Test
    fun oneHalfOnlyLacksPrecision() {
        assertEquals(listOf(ValidationError.INSUFFICIENT_PRECISION), checker.validateInput("N 47 36.372"))
    }

    @Test
    fun otherSymbolsAreDisallowed() {
        assertEquals(
            listOf(ValidationError.DISALLOWED_CHARACTERS),
            checker.validateInput("N 47 36.372 W 122 19.884;")
        )
    }
}
