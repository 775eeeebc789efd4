package app.websocket

import java.nio.ByteBuffer
import kotlin.experimental.xor

/**
 * Xors the remaining bytes of this buffer in place with [other], repeating [other] as needed.
 */
internal fun ByteBuffer.xorMask(other: ByteBuffer) {
  // Slices leave both buffers' positions unchanged; the mask repeats, so with a 4-byte mask, byte
  // 5 uses mask byte 1.
  val dup = slice()
  val maskDup = other.slice()
  val maskLimit = maskDup.remaining()
  val count = dup.remaining()
  for (i in 0 until count) {
    dup.put(
      i,
      dup[i] xor maskDup[i % maskLimit],
    )
  }
}
