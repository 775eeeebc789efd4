/*
 * Rejects codes that lack the prefix key, uppercases what follows the first occurrence of the key,
 * and passes it to the subclass's decodeRef. A zero or negative result becomes an Invalid
 * reference code exception.
 */
package app.cytator

import app.codeconverter.ReferenceCodeDecoder
import com.pridetix.geocaching.intro.cytator.CodePrefixes

abstract class ReferenceCodeParser<TBaseConverter> : ReferenceCodeDecoder {
    open val prefix: CodePrefixes = CodePrefixes.Geocache
    abstract override fun decodeRef(input: String): Long
    open fun parseCode(code: String): Long {
        when {
            !hasValidPrefix(code) -> throw Exception("Code name must start with ${prefix.key} to be valid")
            else -> {
                val decodePart = code.uppercase().substringAfter(prefix.key)
                return decodeRef(decodePart).takeIf { it > 0L } ?: throw Exception("Invalid reference code")
            }
        }
    }

    /**
     * The check runs on the code as given, before any uppercasing, so it is case-sensitive.
     */
    open fun hasValidPrefix(code: String) = code.startsWith(prefix.key)
}
