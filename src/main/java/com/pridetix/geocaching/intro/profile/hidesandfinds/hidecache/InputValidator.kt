package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import java.text.DecimalFormatSymbols
import java.util.Locale

object InputValidator {

    /**
     * Checks whether the string contains characters that are not allowed in latitude/longitude coordinates.
     * Allowed characters: letters, digits, decimal point, comma, minus sign, degree symbol, minute symbol, seconds symbol, and whitespace characters.
     * Examples of acceptable coordinate formats:
     * 34.123456, -118.123456
     * 34°7'24"N, 118°7'24"W
     * @param input The string to be validated
     * @return true if a disallowed character is found, false otherwise.
     */
    @JvmStatic
    fun containsInvalidChars(input: String): Boolean {
        // Stops at the first disallowed char, so an empty string is valid. Letters are allowed for
        // N/S/E/W, and isLetterOrDigit also accepts non-ASCII letters and digits.
        input.forEach { char ->
            if (!char.isLetterOrDigit() && !char.isWhitespace() &&
                char != ',' && char != '.' && char != '\'' && char != '"' && char != '°' && char != '-'
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Checks if the provided coordinate contains multiple ',' when the decimal separator is '.'.
     *
     * @param input The coordinate string to evaluate.
     * @param locale The locale used for determining the decimal separator (default is the system locale).
     * @return true if the coordinate is ambiguous, false otherwise.
     */
    @JvmStatic
    fun hasAmbiguousSeparators(input: String, locale: Locale = Locale.getDefault()): Boolean {
        val decimalSeparator = decimalSeparator(locale)
        // A comma can only be read as the lat/lon divider when '.' is the decimal separator.
        // Elsewhere commas may be decimals, so nothing is flagged.
        if (decimalSeparator != '.') {
            return false
        }

        // "34,1,118,2" has three commas and gives true. "34.1, -118.2" has one and gives false.
        return input.count { it == ',' } > 1
    }

    /**
     * Returns the Decimal Separator for the locale.
     */
    private fun decimalSeparator(locale: Locale): Char {
        val decimalFormat = DecimalFormatSymbols.getInstance(locale)
        return decimalFormat.decimalSeparator
    }
}
