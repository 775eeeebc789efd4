package app.codeconverter

/**
 * Reads a code as a number written with the digits of [alphabet], most significant first.
 */
sealed class BaseConverter(private val alphabet: String) {
    fun decode(input: String): Long = input.uppercase().fold(0L) { value, c ->
        val digit = alphabet.indexOf(c)
        require(digit >= 0) { "'$c' is not a digit of this code" }
        value * alphabet.length + digit
    }

    class HexConverter : BaseConverter("0123456789ABCDEF")

    /**
     * Base 31: the letters I, L, O, S and U are left out.
     */
    class ExtendedConverter : BaseConverter("0123456789ABCDEFGHJKMNPQRTVWXYZ")
}
