package app.websocket

import io.ktor.util.moveTo
import java.nio.ByteBuffer

/**
 * Reads and accumulates a frame's payload.
 */
class FramePayloadReader {
  private var payload: ByteBuffer? = null
  private var remaining = 0
  private val maskBuffer = ByteBuffer.allocate(4)

  /**
   * [true] if we still have something to read to [payload]
   */
  val isPayloadRemaining: Boolean
    get() = remaining > 0

  /**
   * Read more data into current frame's payload
   */
  fun readInto(bb: ByteBuffer) {
    // Moves at most the bytes still owed, leaving later frames' bytes in bb.
    val readCount = bb.moveTo(payload!!, remaining)
    remaining -= readCount
  }

  /**
   * Begin reading of a new frame's payload
   */
  fun startPayload(length: Int, bb: ByteBuffer) {
    // The previous payload must be fully read before a new one starts.
    check(remaining == 0) { "remaining should be 0" }
    remaining = length

    // The buffer is reused across frames when large enough; clear resets position and limit.
    if (payload == null || payload!!.capacity() < length) {
      payload = ByteBuffer.allocate(length)
    }
    payload!!.clear()
    readInto(bb)
  }

  /**
   * Unmask and return the accumulated frame's payload
   */
  fun finish(mask: Int?): ByteBuffer {
    @Suppress("NAME_SHADOWING")
    val payload = payload!!
    payload.flip()

    val dup = payload.slice()

    if (mask != null) {
      maskBuffer.run {
        clear()
        // The int is written in the buffer's default big-endian order.
        asIntBuffer().put(mask)
        clear()
      }

      dup.xorMask(maskBuffer)
    }

    // The returned slice shares this buffer, so dropping it keeps the next frame from overwriting
    // it.
    this.payload = null
    return dup.asReadOnlyBuffer()
  }
}
