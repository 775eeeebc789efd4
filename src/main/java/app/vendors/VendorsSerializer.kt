/*
 * Reads and writes a vendors value that is either a single Int or a list of Ints, typed as Any.
 * Decoding tries an Int first and then a list, and encoding picks the form from the runtime type.
 */
package app.vendors

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class VendorsSerializer : KSerializer<Any> {
    /**
     * The descriptor always reports Int, even when the value is a list.
     */
    override val descriptor: SerialDescriptor = Int.serializer().descriptor

    // Decodes a single Int, falling back to a list of Ints.
    override fun deserialize(decoder: Decoder): Any {
        // Any exception from decodeInt, not only a type mismatch, leads to the list attempt on the
        // same decoder.
        return runCatching { decoder.decodeInt() }
                .getOrElse { decoder.decodeSerializableValue(ListSerializer(Int.serializer())) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: Any) {
        // Lists are cast unchecked to List<Int>, so a wrong element type fails only during
        // encoding. Any other type throws IllegalStateException.
        when (value) {
            is Int -> encoder.encodeSerializableValue(Int.serializer(), value)
            is List<*> -> encoder.encodeSerializableValue(ListSerializer(Int.serializer()), value as List<Int>)
            else -> error("Unexpected vendors array serialization")
        }
    }
}
