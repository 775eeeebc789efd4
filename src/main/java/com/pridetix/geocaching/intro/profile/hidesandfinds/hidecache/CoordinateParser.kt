package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Parses raw coordinate input strings and counts digits in them.
 */
object CoordinateParser {

    /**
     * Count digits in a string.
     */
    private fun countDigits(s: String): Int = s.count { it.isDigit() }

    /**
     * Validate coordinate input format.
     *
     * Rules:
     *   - No digits in the trimmed input → always valid
     *   - Otherwise the input is split by [splitCoordinates]:
     *       ≥ 5 lat AND ≥ 5 lon digits are required.
     */
    fun isValidCoordinateInput(input: String): Boolean {
        val trimmed = input.trim()
        val totalDigits = countDigits(trimmed)

        // Input without digits, such as "" or "N", passes.
        if (totalDigits == 0) return true

        val (latDigits, lonDigits) = splitCoordinates(trimmed)
        // "N 47 36.123 W 122 19.456" splits at W into 7 latitude and 8 longitude digits, so it
        // passes.
        return (latDigits >= 5 && lonDigits >= 5)
    }

    /**
     * Split input into lat/lon segments and return digit counts.
     * Workflow: comma → E/W/N/S letter → 2+ whitespace → whitespace split (last resort).
     */
    fun splitCoordinates(s: String): Pair<Int, Int> {
        val localeSep = DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator

        // Comma separator, only when the locale does not use comma as decimal point
        val commaIdx = s.indexOf(',')
        // In a locale whose decimal separator is a comma, "47,5" is one number, so the comma split
        // is skipped there.
        if (commaIdx >= 0 && localeSep != ',') {
            return countDigits(s.take(commaIdx)) to countDigits(s.substring(commaIdx + 1))
        }

        // Both E/W and N/S letters present: split at the first E/W letter
        val ewMatch = Regex("(?i)[EW]").find(s)
        val nsMatch = Regex("(?i)[NS]").find(s)
        // Both letter groups are required so a lone E or W does not split the input. Text before
        // the first E/W letter counts as latitude.
        if (ewMatch != null && nsMatch != null) {
            return countDigits(s.take(ewMatch.range.first)) to
                   countDigits(s.substring(ewMatch.range.first))
        }

        // 2+ whitespace separator
        val twoWsIdx = s.indexOf("  ")
        if (twoWsIdx >= 0) {
            val latPart = s.take(twoWsIdx)
            val lonPart = s.substring(twoWsIdx + 2)
            val latDigits = countDigits(latPart)
            val lonDigits = countDigits(lonPart)
            // Used only when both sides have digits; otherwise the token split below decides.
            if (latDigits > 0 && lonDigits > 0) return latDigits to lonDigits
        }

        // Last resort: whitespace split
        val tokens = s.split(Regex("\\s+")).filter { it.isNotBlank() }
        // A single token falls through with 0 longitude digits and so fails validation.
        if (tokens.size >= 2) {
            // Five tokens led by N/S: first three tokens are the latitude
            val hasNS = tokens[0].equals("N", ignoreCase = true) || tokens[0].equals("S", ignoreCase = true)
            // "N 47 36.123 122 19.456" gives "N 47 36.123" as latitude (7 digits) and the rest as
            // longitude (8).
            if (hasNS && tokens.size == 5) {
                return countDigits(tokens.subList(0, 3).joinToString(" ")) to
                       countDigits(tokens.subList(3, tokens.size).joinToString(" "))
            }
            // An odd count gives the extra token to longitude: 3 tokens split 1 and 2.
            val half = tokens.size / 2
            return countDigits(tokens.subList(0, half).joinToString(" ")) to
                   countDigits(tokens.subList(half, tokens.size).joinToString(" "))
        }

        // Can't split — all digits treated as latitude
        return countDigits(s) to 0
    }
}
