// Stand-in for the styling classes of custom-qr-generator (com.github.alexzhirkevich:custom-qr-generator, served only
// by JitPack): only what the profile's QR screen passes to QrOptions. QrGenerator draws with them.
package com.github.alexzhirkevich.customqrgenerator.style

import android.graphics.drawable.Drawable

/** A fill colour (ARGB). */
sealed class QrColor(val color: Int) {
    class Solid(color: Int) : QrColor(color)
}

/** The area behind the code, filled with [fill]. */
class QrBackground(val fill: QrColor)

/** A logo drawn in the centre: [size] and [padding] are fractions of the code's and the logo's size. */
class QrLogo(val drawable: Drawable, val size: Float, val padding: Float, val shape: QrLogoShape = QrLogoShape.Default)

sealed class QrLogoShape {
    object Default : QrLogoShape()
}

/** Dark modules drawn as circles. */
sealed class QrPixelShape {
    class Circle : QrPixelShape()
}

/** The 3x3 centre of a finder pattern; [corner] is the corner radius as a fraction of its side. */
sealed class QrBallShape(val corner: Float) {
    class RoundCorners(corner: Float) : QrBallShape(corner)
}

/** The 7x7 ring of a finder pattern; [corner] as for [QrBallShape]. */
sealed class QrFrameShape(val corner: Float) {
    class RoundCorners(corner: Float) : QrFrameShape(corner)
}

/** The outline of the whole image; [corner] as a fraction of its side. */
sealed class QrBackgroundShape(val corner: Float) {
    class RoundCorners(corner: Float) : QrBackgroundShape(corner)
}

class QrElementsShapes(
    val darkPixel: QrPixelShape,
    val ball: QrBallShape,
    val frame: QrFrameShape,
    val background: QrBackgroundShape
)
