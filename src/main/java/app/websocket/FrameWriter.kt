/*
 * Serializes queued websocket frames into byte buffers that the caller supplies. enqueue adds
 * frames to a queue of 1024, and put blocks when the queue is full. writeFrames first drains any
 * partly written payload. Then, for each queued frame whose header fits, it writes the header and
 * keeps the payload, masked if needed, as pending. It stops when the buffer fills or the queue
 * empties. lastFrameType tracks an unfinished fragmented message. setMasking controls whether
 * later frames get a fresh random 4-byte key.
 */
package app.websocket

import io.ktor.util.copy
import io.ktor.util.moveTo
import io.ktor.websocket.Frame
import io.ktor.websocket.FrameType
import java.nio.ByteBuffer
import java.util.concurrent.ArrayBlockingQueue
import kotlin.random.Random

/**
 * A helper class to generate a stream of bytes per websocket [Frame]s.
 */
internal class FrameWriter {
  /**
   * Outgoing frames waiting to be written
   */
  private val frameQueue = ArrayBlockingQueue<Frame>(1024)

  private var pending: ByteBuffer? = null

  private var outgoingMasking = false

  /**
   * Counts header bytes only. For example, a 200-byte payload with masking gives 4 + 4 = 8.
   */
  private fun frameSize(frame: Frame, masking: Boolean): Int {
    val c = frame.buffer.remaining()
    val size = when {
      c < 126 -> 2
      c <= Short.MAX_VALUE -> 4
      else -> 10
    }

    return size + maskSize(masking)
  }

  private fun maskSize(masking: Boolean) = if (masking) 4 else 0

  private fun writeHeader(frame: Frame, bb: ByteBuffer, outgoingMasking: Boolean) {
    val length = frame.buffer.remaining()
    // Lengths under 126 are stored inline. A mark of 126 means a 16-bit length follows, and 127
    // means a 64-bit length follows.
    val lengthMark = when {
      length < 126 -> length
      length <= 0xffff -> 126
      else -> 127
    }

    // For example, a non-final text frame sends the text opcode and records text. The following
    // text frames send 0, and the final one clears the record. Control frames may interleave, but
    // a different data type in the middle of a message throws.
    val opcode = when (lastFrameType) {
      null -> {
        if (!frame.fin) lastFrameType = frame.frameType
        frame.frameType.opcode
      }
      frame.frameType -> {
        if (frame.fin) lastFrameType = null
        0
      }
      else -> {
        if (!frame.frameType.controlFrame) {
          error("Can't continue with different data frame opcode")
        } else {
          frame.frameType.opcode
        }
      }
    }

    val finMark = if (frame.fin) 0x80 else 0
    val rsv1 = if (frame.rsv1) 0x40 else 0
    val rsv2 = if (frame.rsv2) 0x20 else 0
    val rsv3 = if (frame.rsv3) 0x10 else 0

    bb.run {
      put((finMark or rsv1 or rsv2 or rsv3 or opcode).toByte())
      // Sets the mask bit when masking is on. The key is written after any extended length.
      put(((if (outgoingMasking) 0x80 else 0) or lengthMark).toByte())
      when (lengthMark) {
        126 -> putShort(frame.buffer.remaining().toShort())
        127 -> putLong(frame.buffer.remaining().toLong())
      }

      this@FrameWriter.maskKey?.duplicate()?.moveTo(this)
    }
  }

  private var maskKey: ByteBuffer? = null

  private var lastFrameType: FrameType? = null

  private fun prepareMask(masking: Boolean) {
    maskKey = if (masking) {
      ByteBuffer.allocate(4).also {
        it.putInt(Random.nextInt())
        it.clear()
      }
    } else {
      null
    }
  }

  private fun writePending(bb: ByteBuffer): Boolean {
    val p = pending ?: return true

    // Copies as much as fits, and the rest stays pending for the next writeFrames call.
    p.moveTo(bb)

    if (!p.hasRemaining()) {
      pending = null
      return true
    }

    return false
  }

  fun enqueue(frame: Frame) {
    frameQueue.put(frame)
  }

  fun hasPendingFrames(): Boolean = frameQueue.isNotEmpty() || pending != null

  fun remainingCapacity(): Int = frameQueue.remainingCapacity()

  fun writeFrames(bb: ByteBuffer) {
    while (true) {
      if (!writePending(bb)) {
        break
      }

      val frame = frameQueue.peek() ?: break
      val masking = outgoingMasking
      // The key is prepared before sizing so writeHeader can emit it. A frame that does not fit
      // stays queued and gets a new key on the next call.
      prepareMask(masking)
      val total = frameSize(frame, masking)

      if (bb.remaining() < total) {
        break
      }

      writeHeader(frame, bb, masking)
      // The frame is removed only after its header is written, so a buffer that is too small never
      // drops it.
      frameQueue.remove()
      pending = applyMask(frame.buffer)
    }
  }

  /**
   * With a key, the payload is masked in a copy and frame.buffer stays untouched. Without a key,
   * the original buffer is sent as it is.
   */
  private fun applyMask(buffer: ByteBuffer): ByteBuffer {
    val key = maskKey
    return key?.let { mask ->
      buffer.copy().apply {
        xorMask(mask)
      }
    } ?: buffer
  }

  fun setMasking(b: Boolean) {
    outgoingMasking = b
  }
}
