/*
 * Dismisses the notification on an upward fling, as the gesture listener does. A single tap is
 * also forwarded to the notification's onGestureDetectorClick, so this listener serves both
 * tapping and swiping.
 */
package com.pridetix.geocaching.intro.souvenirs.notifications

import android.view.GestureDetector
import android.view.MotionEvent
import com.pridetix.geocaching.intro.souvenirs.NotificationResponse

class SwipeDismissTapListener(private val notification: SouvenirCustomNotification) :
    GestureDetector.SimpleOnGestureListener() {

    /**
     * The tap is always passed on to the notification, and returning true marks the event as
     * consumed.
     */
    override fun onSingleTapUp(event: MotionEvent?): Boolean {
        notification.onGestureDetectorClick()
        return true
    }

    // An upward swipe dismisses the notification
    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // A start point below the end point in screen coordinates (y increases downward) means an
        // upward swipe. Flings that are downward or level return true but leave the notification
        // shown.
        if (e1.y > e2.y) {
            notification.dismiss(NotificationResponse.RESPONSE_NOTIFICATION_DISMISSED_MANUALLY)
        }
        return true
    }
}
