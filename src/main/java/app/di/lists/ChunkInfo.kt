package app.di.lists

import java.io.StringReader

/**
 * Holds the information of a single chunk.
 *
 * @param offset the offset of the chunk
 * @param header reader over the header of the chunk
 * @param payload the chunk data
 */
data class ChunkInfo(
    val offset: Int,
    val header: StringReader,
    val payload: ByteArray,
) {
    /**
     * Payload is compared by content, not by reference as generated data class equality would do
     * for a ByteArray; hashCode follows the same rule.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChunkInfo

        if (offset != other.offset) return false
        if (header != other.header) return false
        if (!payload.contentEquals(other.payload)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = offset
        result = 31 * result + header.hashCode()
        result = 31 * result + payload.contentHashCode()
        return result
    }
}
