package com.pridetix.geocaching.intro.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View
import kotlin.math.max

/**
 * A View Overlay that can be placed on top of another view with a hole dynamically punched in it
 * allowing the overlay view to show content under it
 */
class CoachmarkView(context: Context, private val rect: RectF, private val mode : Mode) : View(context, null) {

    /**
     * What type of shape hole to punch in the overlay
     */
    enum class Mode {
        OVAL, RECTANGLE, CIRCLE
    }

    private val paint = Paint()
    /**
     * DST_OUT with an opaque paint erases the scrim wherever the shape is drawn, which punches the
     * hole.
     */
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Alpha 178 of 255 is a scrim of about 70% black.
        val saveCount = canvas.saveLayer(null, null)
        canvas.drawARGB(178, 0, 0, 0)
        paint.isAntiAlias = true
        paint.setARGB(0xFF, 0, 0, 0)
        paint.style = Paint.Style.FILL
        paint.xfermode = xfermode
        when(mode) {
            Mode.OVAL -> canvas.drawOval(rect, paint)
            Mode.RECTANGLE -> canvas.drawRect(rect, paint)
            // The diameter is the longer side, so the circle covers the whole rect. A 100×40 rect
            // gives radius 50.
            Mode.CIRCLE -> canvas.drawCircle(rect.centerX(), rect.centerY(), max(rect.width(), rect.height()) / 2, paint)
        }
        canvas.restoreToCount(saveCount)
    }
}
