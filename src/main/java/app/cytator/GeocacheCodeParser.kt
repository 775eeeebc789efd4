/*
 * Decodes geocache reference codes by normalizing the input and then letting the base parser check
 * and strip the prefix before calling decodeRef.
 */
package app.cytator

import app.codeconverter.BaseConverter
import java.util.Locale

class GeocacheCodeParser : ReferenceCodeParser<Any>() {
    override fun decodeRef(input: String): Long {
        val code = input.uppercase()
        return when {
            // Length is measured on the uppercased code but the first character comes from the raw
            // input. For example, FFFF decodes as hex. An empty input throws from substring.
            code.length < 5 && input.substring(0, 1).toCharArray()[0] < 'G' ->
                BaseConverter.HexConverter().decode(input)
            else ->
                BaseConverter.ExtendedConverter().decode(input) - 411120
        }
    }

    override fun parseCode(code: String): Long {
        return super.parseCode(normalizeCode(code))
    }

    /**
     * Normalizes the whole code, prefix included, so gc1o becomes GC10 before the prefix check.
     */
    fun normalizeCode(code: String): String {
        return code
            .uppercase(Locale.getDefault())
            .replace("S", "5")
            .replace("O", "0")
    }
}
