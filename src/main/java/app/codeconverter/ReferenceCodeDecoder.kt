package app.codeconverter

/**
 * Decodes the part of a reference code after its prefix into a numeric id.
 */
interface ReferenceCodeDecoder {
    fun decodeRef(input: String): Long
}
