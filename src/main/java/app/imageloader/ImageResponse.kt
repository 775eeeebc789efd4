/*
 * Holds a fetched body. isSvg compares only the first value under the exact key content-type.
 */
package app.imageloader

class ImageResponse(val payload: ByteArray, private val headers: Map<String, List<String>>) {
    val isSvg
        get() = headers["content-type"]?.first() == "image/svg+xml"
}
