package app.shapes

import com.google.zxing.qrcode.encoder.ByteMatrix

/**
 * Specifies logic for transforming a QRCode after encoding is done
 */
interface MatrixTransform {
    fun transform(byteMatrix: ByteMatrix): ByteMatrix

    /**
     * sometimes you don't need to draw a quiet zone module, because you're drawing something
     * there as part of the composition. Return false here if that is the case
     */
    fun accept(x: Int, y: Int, modifiedByteMatrix: ByteMatrix): Boolean

    /**
     * This returns the same matrix instance unchanged and accepts every coordinate, so every quiet
     * zone module is drawn.
     */
    object IdentityTransform : MatrixTransform {
        override fun transform(byteMatrix: ByteMatrix) = byteMatrix
        override fun accept(x: Int, y: Int, modifiedByteMatrix: ByteMatrix) = true
    }
}
