package app.http.call

import app.http.y_2

internal fun validateContentLength(contentLength: Long?, bytesReceived: Long, method: y_2) {
  // A missing or negative length skips the check, as does the method y_2.b.d().
  if (contentLength == null || contentLength < 0) return
  if (method == y_2.b.d()) return

  // Content-Length 10 with 8 bytes received throws IllegalStateException.
  check(contentLength == bytesReceived) {
    "Content-Length mismatch: expected $contentLength bytes, but received $bytesReceived bytes"
  }
}
