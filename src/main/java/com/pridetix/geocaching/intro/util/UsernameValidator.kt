/*
 * Extension on UsernameValidator that trims a username and returns either Valid with the trimmed
 * text or Invalid with one ValidationError. Checks run in order: length, then inner spaces, then a
 * per-character allow list, and the first failing check decides the result.
 */
package com.pridetix.geocaching.intro.util

fun UsernameValidator.validateUsername(username: String): ValidationResult {
    val stringToValidate = username.trim()
    return when {
        // Length is measured after trimming, so " a " becomes "a" with length 1 and is rejected
        // here.
        stringToValidate.length < 2 -> ValidationResult.Invalid(ValidationError.Blank)
        stringToValidate.length > 20 -> ValidationResult.Invalid(ValidationError.TooLong)
        // Trimming has already removed outer whitespace, so this only catches spaces inside, as in
        // "ab cd".
        stringToValidate.contains(" ") -> ValidationResult.Invalid(ValidationError.Empty)
        else -> {
            // Each character is matched on its own against the allow list; characters that fail
            // are deduplicated in first-seen order and joined with spaces, so "a!b!c?" gives "!
            // ?".
            val invalidCharacters = stringToValidate.fold(StringBuilder()) { charString, potentialInvalidChar ->
                val str = "$potentialInvalidChar"
                // ${'$'} puts a literal $ end anchor into the raw string.
                if (!"""^[_a-zA-Z0-9äöüëïÿæœßáéíóúýàèìòùâêîôûçñåůčěňřšžťøď]*${'$'}""".toRegex().matches(str)) {
                    charString.append(potentialInvalidChar)
                }
                charString
            }.toList().distinct().joinToString(" ")
            if (invalidCharacters.isEmpty()) {
                ValidationResult.Valid(stringToValidate)
            } else {
                ValidationResult.Invalid(ValidationError.InvalidCharacters(invalidCharacters))
            }
        } // regex check
    }
}
