/*
 * Carries a QR byte matrix with the padding, pixel size, shape growth, frame and ball shapes and
 * error value used to render it.
 */
package app.qrcode

import com.google.zxing.qrcode.encoder.ByteMatrix

data class QrRenderResult(val bitMatrix: ByteMatrix, val padding: Int, val pixelSize: Int,
                          val shapeIncrease: Int, val frame: QrShape,
                          val ball: QrShape, val error: Int)
