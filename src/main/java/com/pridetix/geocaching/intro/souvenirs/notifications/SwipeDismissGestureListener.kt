/*
 * Dismisses a SouvenirCustomNotification with the manual-dismiss response when a fling ends higher
 * on screen than it started. Taps are consumed without any other action.
 */
package com.pridetix.geocaching.intro.souvenirs.notifications

import android.view.GestureDetector
import android.view.MotionEvent
import com.pridetix.geocaching.intro.souvenirs.NotificationResponse

class SwipeDismissGestureListener(private val notification: SouvenirCustomNotification) :
    GestureDetector.SimpleOnGestureListener() {

    /**
     * Returning true makes the detector report the tap as handled, although nothing else happens
     * here.
     */
    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return true
    }

    // An upward swipe dismisses the notification
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // Screen y grows downward, so e1.y > e2.y means an upward swipe. A null start event skips
        // dismissal, and flings that are downward or level are still consumed.
        if (e1 != null && e1.y > e2.y) {
            notification.dismiss(NotificationResponse.RESPONSE_NOTIFICATION_DISMISSED_MANUALLY)
        }
        return true
    }
}
