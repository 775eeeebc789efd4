/*
 * Gesture callbacks for the souvenir notification view: an upward fling asks the notification to
 * hide with the manual-dismissal response, while downward flings and single taps are consumed with
 * no action.
 */
package com.pridetix.geocaching.intro.souvenirs.notification;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.pridetix.geocaching.intro.souvenirs.NotificationResponse;

public final class FlingDismissListener extends GestureDetector.SimpleOnGestureListener {

    private final SouvenirCustomNotification notification;

    public FlingDismissListener(SouvenirCustomNotification souvenirCustomNotification) {
        notification = souvenirCustomNotification;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // swiping closes the notification manually
        if (e1.getY() > e2.getY()) { // swiping up
            notification.animateHide(NotificationResponse.RESPONSE_NOTIFICATION_DISMISSED_MANUALLY);
        }

        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // single taps are consumed without any action
        return true;
    }
}
