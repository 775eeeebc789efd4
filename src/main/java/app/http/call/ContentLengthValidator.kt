package app.http.call

import io.ktor.http.HttpMethod

internal fun validateContentLength(contentLength: Long?, bytesReceived: Long, method: HttpMethod) {
  // A missing or negative length skips the check, as does a HEAD request.
  if (contentLength == null || contentLength < 0) return
  if (method == HttpMethod.Head) return

  // Content-Length 10 with 8 bytes received throws IllegalStateException.
  check(contentLength == bytesReceived) {
    "Content-Length mismatch: expected $contentLength bytes, but received $bytesReceived bytes"
  }
}
