/*
 * Writes longs and shorts into a byte array in big-endian order, most significant byte at the
 * given index.
 */
package app.crypto2

import java.nio.ByteBuffer

val EMPTY_BUFFER: ByteBuffer = ByteBuffer.allocate(0)

fun ByteArray.putLong(index: Int, value: Long) {
    for (n in 0..7) {
        // For n = 0 the shift is 56, so the top byte lands at index; n = 7 shifts by 0.
        val shiftAmount: Int = 8 * (7 - n)
        this[n + index] = (value ushr shiftAmount).toByte()
    }
}

fun ByteArray.putShort(index: Int, value: Short) {
    for (n in 0..1) {
        val shiftAmount: Int = 8 * (1 - n)
        this[n + index] = (value.toInt() ushr shiftAmount).toByte()
    }
}
