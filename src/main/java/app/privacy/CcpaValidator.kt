package app.privacy

import kotlin.text.Regex

/**
 * Validates that a "CCPA US Privacy String" is generally in the correct format.
 * The size of "^[1][nNyY-][nNyY-][nNyY-]$" is the length of the CCPA String
 */
object CcpaValidator {

    /**
     * Exactly four characters: a leading 1, then three of n, N, y, Y or -, e.g. "1YN-".
     */
    private val CCPA_PATTERN = Regex("^[1][nNyY-][nNyY-][nNyY-]$")

    fun isValid(ccpaString: String): Boolean {
        return CCPA_PATTERN.matches(ccpaString)
    }
}
