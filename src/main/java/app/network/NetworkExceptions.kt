/*
 * Creates a SocketTimeoutException that carries an underlying cause.
 */
package app.network

import java.net.SocketTimeoutException

fun timeoutWithCause(message: String, cause: Throwable?) =
  SocketTimeoutException(message).apply { initCause(cause) }
