package com.pridetix.geocaching.intro.util

import android.content.Context
import android.content.res.Configuration
import com.pridetix.geocaching.intro.R
import java.text.DecimalFormatSymbols
import java.util.Locale

object CoordinateInputValidator {
    /**
     * Loads the compass headings for the given locale.
     */
    fun loadCompassHeadings(context: Context, locale: Locale): Array<String> {
        // The configuration is copied so that setLocale does not change the caller's context.
        val config = Configuration(context.resources.configuration).apply {
            setLocale(locale)
        }
        val playerContext = context.createConfigurationContext(config)

        // Callers index this array as 0 north, 1 east, 2 south, 3 west. It must hold at least four
        // entries.
        return playerContext.resources.getStringArray(R.array.compass_headings_primary)
    }

    /** Kinds of problems found in coordinate input. */
    enum class ValidationError {
        DISALLOWED_CHARACTERS,
        INVALID_FORMAT,
        INSUFFICIENT_PRECISION,
    }

    /**
     * Validates the coordinate input and returns a list of validation errors.
     */
    fun validate(context: Context, input: String, locale: Locale): List<ValidationError> {
        // Each call builds a new checker, so the direction regex is built again per call.
        return CoordinateFormatChecker(
            CoordinateSymbols.loadSymbols(context, locale)
        ).validateInput(input)
    }

    class CoordinateFormatChecker(private val symbols: CoordinateSymbols = CoordinateSymbols()) {
        // Decimal separator of the symbols' locale.
        private val decimalSeparator = DecimalFormatSymbols.getInstance(symbols.locale).decimalSeparator

        // Cache the direction regex so it is built lazily once.
        private val directionRegex: Regex by lazy { buildDirectionRegex(this) }

        private fun findDirections(input: String): List<MatchResult> = directionRegex.findAll(input).toList()

        // Extract coordinate numeric parts and compute decimal-degrees.
        private fun parseDecimalDegrees(part: String): Double? {
            val numbers = parseNumbers(part)
            if (numbers.isEmpty()) return null
            val deg = numbers.getOrElse(0) { 0.0 }
            val min = numbers.getOrElse(1) { 0.0 }
            val sec = numbers.getOrElse(2) { 0.0 }
            // Degrees, minutes and seconds become decimal degrees: "39 30 36" gives 39 + 30/60 +
            // 36/3600 = 39.51.
            return deg + (min / 60.0) + (sec / 3600.0)
        }

        // Count significant digits in a numeric string: digits after the leading zeros.
        // E.g. "000.01" -> 2, "00000.12345" -> 5
        private fun countSignificantDigits(s: String): Int {
            // Only zeros before the first nonzero digit are skipped. Later zeros count even after
            // the point, so "N 47 12.305" counts 7.
            var i = s.indexOfFirst { it.isDigit() }
            if (i == -1) return 0
            // skip leading zeros
            while (i < s.length && s[i] == '0') i++
            return s.substring(i).count { it.isDigit() }
        }

        // Detects characters that are not valid in coordinate input. Currently, only accepts
        // letters, numbers, white space, commas, periods, hyphens, and unicode symbols for
        // minutes, seconds, and degrees.
        fun containsIllegalCharacters(input: String): Boolean {
            for (char in input) {
                when {
                    char.isLetterOrDigit() -> continue
                    char.isWhitespace() -> continue
                    char == ',' -> continue
                    char == '.' -> continue
                    char == '\'' -> continue
                    char == '′' -> continue
                    char == '"' -> continue
                    char == '″' -> continue
                    char == '°' -> continue
                    char == '-' -> continue
                    else -> return true
                }
            }
            return false
        }

        /** Returns true if either part contains sexagesimal numbers >= 60 in minutes or seconds. */
        private fun hasSexagesimalOverflow(input: String, parts: List<String>): Boolean {
            // Check number followed by unit (e.g., "39°60.000'")
            for (m in numberThenUnitPattern.findAll(input)) {
                // A decimal comma is normalised to '.' before parsing, so "59,5" reads as 59.5.
                val valStr = m.groupValues[1].replace(',', '.')
                val unit = m.groupValues[3]
                val v = valStr.toDoubleOrNull() ?: continue
                // Only a number before a minute or second mark must be below 60. A number before
                // '°' is degrees and is checked by hasOutOfRangeDegrees.
                if (unit == "'" || unit == "′" || unit == "\"" || unit == "″") {
                    if (v >= 60.0) return true
                }
            }
            // Check unit followed by number (e.g., "N,39°60.000'")
            for (m in unitThenNumberPattern.findAll(input)) {
                val valStr = m.groupValues[2].replace(',', '.')
                val unit = m.groupValues[1]
                // A number followed by '°' starts the next coordinate's degrees.
                if (input.substring(m.range.last + 1).trimStart().startsWith("°")) continue
                val v = valStr.toDoubleOrNull() ?: continue
                // Here '°' counts too, because the number after the degree sign is minutes, as in
                // "39°60'".
                if (unit == "°" || unit == "'" || unit == "′" || unit == "\"" || unit == "″") {
                    if (v >= 60.0) return true
                }
            }
            // Also inspect each part when there are 2-3 numbers and no explicit unit symbols.
            for (part in parts) {
                // Parts with these unit symbols were already covered by the two pattern scans
                // above.
                if (part.any { it == '°' || it == '\'' || it == '"' || it == '″' }) continue
                val nums = parseNumbers(part)
                if (nums.size >= 2) {
                    // In a plain "39 60 00" part, index 1 is minutes and index 2 is seconds.
                    if (nums[1] >= 60.0) return true
                    if (nums.size >= 3 && nums[2] >= 60.0) return true
                }
            }
            return false
        }

        /**
         * Returns true if any segment contains a token that looks like a number but cannot be parsed,
         * such as "51.34.5".
         */
        private fun hasUnparseableNumber(parts: List<String>): Boolean {
            val splitRegex = if (decimalSeparator == ',') separatorPattern else separatorWithCommaPattern
            for (part in parts) {
                val tokens = part.trim().split(splitRegex).filter { t -> t.any { it.isDigit() } }
                for (token in tokens) {
                    val cleaned = token.filter { it.isDigit() || it == '.' || it == ',' }.replace(',', '.')
                    // Only attempt parse when the token contains digits; if parse fails -> invalid
                    if (cleaned.toDoubleOrNull() == null) return true
                }
            }
            return false
        }

        private fun parseNumbers(part: String): List<Double> {
            val segments = if (decimalSeparator == ',') {
                part.trim().split(separatorPattern)
            } else {
                // If decimal separator is a period, commas are thousands separators - treat them as separators.
                part.trim().split(separatorWithCommaPattern)
            }
            val tokens = segments.filter { t -> t.any { it.isDigit() } }
            return tokens.map { token ->
                val cleaned = token.filter { ch -> ch.isDigit() || ch == '.' || ch == ',' }
                    .replace(',', '.')
                // A token that still fails to parse counts as 0.0 here. hasUnparseableNumber
                // reports those tokens separately as INVALID_FORMAT.
                cleaned.toDoubleOrNull() ?: 0.0
            }
        }

        /** Returns true if any segment has latitude/longitude degree magnitudes outside limits */
        private fun hasOutOfRangeDegrees(parts: List<String>): Boolean {
            // Determine each part corresponding to lon/lat using existing logic
            for (i in parts.indices) {
                val p = parts[i]
                // Both the locale's symbol and the English letter are accepted as a suffix.
                val containsEast = p.endsWith(symbols.east, ignoreCase = true) || p.endsWith("E", ignoreCase = true)
                val containsWest = p.endsWith(symbols.west, ignoreCase = true) || p.endsWith("W", ignoreCase = true)
                var containsNorth = p.endsWith(symbols.north, ignoreCase = true) || p.endsWith("N", ignoreCase = true)
                var containsSouth = p.endsWith(symbols.south, ignoreCase = true) || p.endsWith("S", ignoreCase = true)
                // A part with no direction suffix is taken as latitude at index 0 and longitude at
                // index 1.
                val isLongitude = containsEast || containsWest || (i == 1 && !containsNorth && !containsSouth)
                val isLatitude = containsNorth || containsSouth || (i == 0 && !containsEast && !containsWest)
                val value = parseDecimalDegrees(p) ?: continue
                if (isLongitude && value > 180.0) return true
                // Limits apply to magnitudes: 90 for latitude, 180 for longitude. A value equal to
                // the limit passes.
                if (isLatitude && value > 90.0) return true
            }
            return false
        }

        /** Returns true if there are multiple commas and decimal sep is '.', suggesting ambiguity */
        fun hasAmbiguousDecimalComma(input: String): Boolean {
            // If decimal separator is comma (e.g. de), multiple commas are allowed. If decimal
            // separator is '.' and multiple commas are present, assume ambiguous usage.
            if (decimalSeparator == '.') {
                val commaCount = input.count { it == ',' }
                // With a '.' decimal mark, one comma separates latitude from longitude. A second
                // comma, as in "47,5, 8,3", cannot be read safely.
                if (commaCount > 1) return true
            }
            return false
        }

        // Returns true if both pieces of the input have sufficient precision.
        // Each piece must have at least 5 significant digits.
        private fun hasSufficientPrecision(parts: List<String>): Boolean {
            // With a single part, the second count is 0, so the input always lacks precision.
            val (first, second) = countDigitsPerPart(parts)
            if (first < 5) return false
            if (second < 5) return false
            return true
        }

        private fun countDigitsPerPart(parts: List<String>): Pair<Int, Int> {
            if (parts.size >= 2) {
                return countSignificantDigits(parts[0]) to countSignificantDigits(parts[1])
            }
            val digits = countSignificantDigits(parts.getOrElse(0) { "" })
            return digits to 0
        }

        // Splits the input into its two coordinate parts.
        private fun splitCoordinates(input: String, matches: List<MatchResult>): List<String> {
            val s = input.trim()
            if (s.isEmpty()) return listOf(s)

            // A comma separates the coordinates when it is not the decimal separator.
            val commaIdx = s.indexOf(',')
            // Only the first comma splits, and only when ',' is not the decimal mark. With a '.'
            // locale, "47.1, 8.2" gives ["47.1", "8.2"]. With a ',' locale, commas stay inside the
            // numbers.
            if (commaIdx >= 0 && decimalSeparator != ',') {
                val first = s.take(commaIdx).trim()
                val second = s.substring(commaIdx + 1).trim()
                return listOf(first, second)
            }

            // Case 1: at least two direction matches.
            if (matches.size >= 2) {
                val firstMatch = matches[0]
                // range.last is inclusive, so firstMatchEnd + 1 is the first index after the
                // matched direction.
                val firstMatchEnd = firstMatch.range.last
                val i = s.indexOfFirst { it.isLetter() || it.isDigit() }
                val firstMatchStart = firstMatch.range.first
                // If the input starts with the first match, split at the last later match
                // that has a digit between it and the first match.
                if (i >= 0 && firstMatchStart == i) {
                    // Input starts with a direction, e.g. "N 47 12.345 E 008 30.123". The split
                    // falls before the last later direction that has a digit between it and the
                    // first one, here before "E".
                    val later = matches.filter { it.range.first > firstMatchEnd }
                    var chosen: MatchResult? = null
                    for (m in later.asReversed()) {
                        val between = s.substring(firstMatchEnd + 1, m.range.first)
                        if (between.any { it.isDigit() }) {
                            chosen = m
                            break
                        }
                    }
                    // If no such match was found, split at the middle match.
                    val used = chosen
                    // With no digit between the directions, the split falls at the middle match,
                    // matches.size / 2.
                    val splitIdx = when {
                        used != null -> used.range.first
                        else -> matches[matches.size / 2].range.first
                    }
                    return listOf(s.take(splitIdx).trim(), s.substring(splitIdx).trim())
                } else {
                    // Otherwise the split point is the character after the first match.
                    val splitIdx = firstMatchEnd + 1
                    return listOf(s.take(splitIdx).trim(), s.substring(splitIdx).trim())
                }
            }

            // Case 2: a double space separates the coordinates.
            val doubleSpaceIdx = s.indexOf("  ")
            if (doubleSpaceIdx >= 0) {
                return listOf(
                    s.take(doubleSpaceIdx).trim(),
                    s.substring(doubleSpaceIdx + 2).trim()
                )
            }
            // Case 3: split the whitespace-separated pieces into two halves.
            val pieces = s.split(whitespacePattern).filter { it.isNotBlank() }
            if (pieces.size >= 2) {
                // If first piece starts with a letter (N/S), allow grouping of [dir + first number]
                if (pieces[0].isNotEmpty() && pieces[0][0].isLetter() && pieces.size == 5) {
                    // e.g., N 27 30.190 081 59.266
                    // -> [N 27 30.190] [081 59.266]
                    val left = pieces.subList(0, 3).joinToString(" ")
                    val right = pieces.subList(3, pieces.size).joinToString(" ")
                    return listOf(left, right)
                }
                // Default even split by tokens
                val mid = pieces.size / 2
                val left = pieces.subList(0, mid).joinToString(" ")
                val right = pieces.subList(mid, pieces.size).joinToString(" ")
                return listOf(left, right)
            }

            // No split found; return the input whole segment
            return listOf(s)
        }

        fun validateInput(input: String): List<ValidationError> {
            val trimmed = input.trim()
            val errors = ArrayList<ValidationError>()

            if (containsIllegalCharacters(trimmed)) {
                errors.add(ValidationError.DISALLOWED_CHARACTERS)
            }

            val directionMatches = findDirections(trimmed)
            val hasAmbiguousComma = hasAmbiguousDecimalComma(trimmed)
            // Sum up total letters in the input and subtract the number of letters in
            // the detected directions. If anything remains, treat as invalid format.
            val lettersInInput = trimmed.count { it.isLetter() }
            val lettersInDirections = directionMatches.sumOf { it.value.count { ch -> ch.isLetter() } }

            val splitCoords = splitCoordinates(trimmed, directionMatches)
            // Letters left over after removing direction matches mean words other than compass
            // symbols. More than two directions cannot form one coordinate pair.
            if (((lettersInInput - lettersInDirections) > 0) ||
                (directionMatches.size > 2) ||
                hasAmbiguousComma ||
                hasUnparseableNumber(splitCoords) ||
                hasSexagesimalOverflow(trimmed, splitCoords) ||
                hasOutOfRangeDegrees(splitCoords)
            )
            {
                errors.add(ValidationError.INVALID_FORMAT)
            }

            // Precision is not judged for input without digits or with ambiguous commas. An empty
            // input therefore returns an empty list.
            if (trimmed.any { it.isDigit() } &&
                !hasAmbiguousComma && !hasSufficientPrecision(splitCoords)
            ) {
                errors.add(ValidationError.INSUFFICIENT_PRECISION)
            }

            return errors
        }

        private class LengthComparator : Comparator<String> {
            /**
             * Sorts longest first. Alternation tries options left to right, so this keeps a longer
             * symbol from being matched by a shorter one at the same position.
             */
            override fun compare(a: String, b: String): Int = b.length.compareTo(a.length)
        }

        companion object {
            private fun escapeLiteral(s: String): String = Regex.escape(s)

            // Builds a regex that matches locale-provided compass symbols (case-insensitive),
            // preferring longer tokens when they appear at the same position.
            private fun buildDirectionRegex(checker: CoordinateFormatChecker): Regex {
                // Blank symbols are dropped, because an empty alternative would match at every
                // position.
                val options = listOf(
                    checker.symbols.north,
                    checker.symbols.south,
                    checker.symbols.east,
                    checker.symbols.west,
                    "N", "S", "E", "W",
                ).filter { it.isNotBlank() }
                    .sortedWith(LengthComparator())
                    .joinToString("|") { escapeLiteral(it) }
                // The match is case-insensitive and not bound to word edges. Letters inside any
                // word can count as directions.
                return "(?i)($options)".toRegex()
            }
        }
    }

    data class CoordinateSymbols(
        val locale: Locale = Locale.getDefault(),
        val north: String = "N",
        val south: String = "S",
        val east: String = "E",
        val west: String = "W"
    ) {
        companion object {
            /**
             * Builds the symbols from the compass headings of the given locale.
             */
            fun loadSymbols(context: Context, locale: Locale): CoordinateSymbols {
                val compassHeadings = loadCompassHeadings(context, locale)
                return CoordinateSymbols(
                    locale = locale,
                    north = compassHeadings[0],
                    east = compassHeadings[1],
                    south = compassHeadings[2],
                    west = compassHeadings[3],
                )
            }
        }

        fun getDirectionSymbol(isLatitude: Boolean, isPositive: Boolean) : String {
            return if (isLatitude) {
                if (isPositive) north else south
            } else {
                if (isPositive) east else west
            }
        }
    }

    // Reuse regexes for performance
    private val numberThenUnitPattern = Regex("(\\d+([.,]\\d+)?)\\s*([°'′\"″])")
    private val unitThenNumberPattern = Regex("([°'′\"″])\\s*(\\d+([.,]\\d+)?)")
    /**
     * '-' is a separator, so a sign is dropped and only magnitudes are parsed. "-91" is read as
     * 91.
     */
    private val separatorPattern = Regex("[\\s°'′\"″-]+")
    private val separatorWithCommaPattern = Regex("[\\s,°'′\"″-]+")
    private val whitespacePattern = "\\s+".toRegex()

}
