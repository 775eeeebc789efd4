package com.pridetix.geocaching.intro.util

import com.pridetix.geocaching.intro.util.UsernameValidationError as ValidationError
import com.pridetix.geocaching.intro.util.UsernameValidationResult as ValidationResult
import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * Email pattern: no leading dot and no consecutive dots, a local part ending in a letter, digit, _, ', + or -,
 * and a domain whose last label has at least two letters. Case-insensitive.
 */
private val emailPattern = Regex(
    "^(?!\\.)(?!.*\\.\\.)([a-z0-9_'+\\-.]*)([a-z0-9_'+\\-])@([a-z0-9][a-z0-9\\-]*\\.)+[a-z]{2,}$",
    RegexOption.IGNORE_CASE
)

/**
 * Validates an email address format.
 * Valid: "user@example.com"
 * Invalid: "invalid", "test.com" (no @)
 */
fun TimeSource.isValidEmail(email: String): Boolean {
    return emailPattern.matches(email)
}

/**
 * Validates a username after trimming it.
 * - Minimum 2 characters
 * - Maximum 20 characters
 * - Must not contain spaces
 * - Can only contain: letters, numbers, _, and international characters (äöüëïÿæœß áéíóú etc.)
 * Invalid characters are reported once each, separated by spaces.
 */
fun TimeSource.validateUsername(username: String): ValidationResult {
    // Length limits count the trimmed text, so " ab " passes as "ab".
    val trimmed = username.trim()
    return when {
        trimmed.length < 2 -> ValidationResult.Invalid(ValidationError.TooShort.INSTANCE)
        trimmed.length > 20 -> ValidationResult.Invalid(ValidationError.TooLong.INSTANCE)
        // After trimming, only inner spaces can reach this check.
        trimmed.contains(" ") -> ValidationResult.Invalid(ValidationError.NoSpacesAllowed.INSTANCE)
        else -> {
            val invalidChars = trimmed
                .filter { !"^[_a-zA-Z0-9äöüëïÿæœßáéíóúýàèìòùâêîôûçñåůčěňřšžťøď]*$".toRegex().matches(it.toString()) }
            val invalidCharsText = invalidChars.toList().distinct().joinToString(" ")
            if (invalidChars.isEmpty()) ValidationResult.Valid(trimmed)
            else ValidationResult.Invalid(ValidationError.InvalidCharacters(invalidCharsText))
        }
    }
}
