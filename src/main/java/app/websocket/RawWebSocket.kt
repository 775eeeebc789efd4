/*
 * Creates a Ktor RawWebSocket session over the given byte channels. By default it does not mask
 * outgoing frames and limits frames to Int.MAX_VALUE bytes.
 */
package app.websocket

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.websocket.RawWebSocket
import io.ktor.websocket.WebSocketSession
import kotlin.coroutines.CoroutineContext

internal fun newRawWebSocket(
  input: ByteReadChannel,
  output: ByteWriteChannel,
  maxFrameSize: Long = Int.MAX_VALUE.toLong(),
  masking: Boolean = false,
  coroutineContext: CoroutineContext
): WebSocketSession = RawWebSocket(
  input,
  output,
  maxFrameSize,
  masking,
  coroutineContext
)
