/*
 * Reports the down and up events of each touch to an interactor, then lets FrameLayout dispatch
 * the event as usual, so observing a touch never consumes it. Move and cancel events pass through
 * unreported, and both interactor methods do nothing by default.
 */
package com.pridetix.geocaching.intro.util

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

abstract class TouchInterceptLayout(
    context: Context,
    private val interactor: TouchableWrapperInteractor,
) : FrameLayout(context) {
    interface TouchableWrapperInteractor {
        fun onTouchDown(x: Int, y: Int) {}
        fun onTouchUp() {}
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN ->
                interactor.onTouchDown(event.x.toInt(), event.y.toInt())

            MotionEvent.ACTION_UP ->
                interactor.onTouchUp()
        }
        return super.dispatchTouchEvent(event)
    }
}
