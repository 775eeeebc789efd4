/*
 * Lets the user zoom this image view with a pinch and pan it with one finger. Every touch event
 * goes first to the scale detector, whose onScale changes the shared scale and zoom matrix;
 * single-finger moves translate the same matrix while scale is above 1. applyZoom then lays zoom
 * over a centred fit of the drawable under a matrix scale type, and restores the earlier scale
 * type once scale is back at 1.
 */
package com.pridetix.geocaching.intro.util.animation

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that the user zooms with two fingers (between 1x and [MAX_SCALE], around the
 * pinch's focus) and pans with one finger while zoomed in.
 */
class ImagePinchZoom @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val zoom = Matrix()
    private var scale = 1f
    private var lastX = 0f
    private var lastY = 0f
    private var unzoomedScaleType: ScaleType? = null

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The clamp keeps the product in 1..4 and factor applies only what remains: scale 3.5
            // with scaleFactor 1.5 gives 5.25, clamped to 4, so factor is 4 / 3.5, about 1.14.
            val newScale = (scale * detector.scaleFactor).coerceIn(1f, MAX_SCALE)
            val factor = newScale / scale
            scale = newScale
            zoom.postScale(factor, factor, detector.focusX, detector.focusY)
            // At exactly 1 the matrix is cleared, dropping any leftover pan so the image returns
            // to its plain fit.
            if (scale == 1f) zoom.reset()
            applyZoom()
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            // Panning waits while a pinch runs or more than one finger is down, so the two
            // gestures do not fight.
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                if (scale > 1f) {
                    zoom.postTranslate(event.x - lastX, event.y - lastY)
                    applyZoom()
                }
                // The last point moves on even when unzoomed, so a pan after zooming starts from
                // where the finger is.
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Panning goes on from the finger that stays down.
                val remaining = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(remaining)
                lastY = event.getY(remaining)
            }
        }
        return true
    }

    /** The zoom is laid over a centred fit of the image, so an unzoomed image looks as usual. */
    private fun applyZoom() {
        if (scale == 1f) {
            unzoomedScaleType?.let { scaleType = it }
            unzoomedScaleType = null
            return
        }
        // Only the first zoomed call saves the scale type; later calls would save MATRIX.
        if (unzoomedScaleType == null) unzoomedScaleType = scaleType
        val fitted = Matrix()
        drawable?.let {
            // View 1000x500 with a 200x200 image: fit is min(5, 2.5) = 2.5, giving 500x500,
            // shifted 250 right and 0 down.
            val fit = minOf(width.toFloat() / it.intrinsicWidth, height.toFloat() / it.intrinsicHeight)
            fitted.setScale(fit, fit)
            fitted.postTranslate((width - it.intrinsicWidth * fit) / 2f, (height - it.intrinsicHeight * fit) / 2f)
        }
        // Zoom applies after the fit, in view pixels, matching the detector's focus coordinates.
        fitted.postConcat(zoom)
        scaleType = ScaleType.MATRIX
        imageMatrix = fitted
    }

    private companion object {
        const val MAX_SCALE = 4f
    }
}
