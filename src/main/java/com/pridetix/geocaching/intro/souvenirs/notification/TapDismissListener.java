/*
 * Gesture callbacks for the souvenir notification view that treat a single tap as a click on the
 * notification and an upward fling as a manual dismissal; downward flings are consumed without
 * action.
 */
package com.pridetix.geocaching.intro.souvenirs.notification;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.pridetix.geocaching.intro.souvenirs.NotificationResponse;

public final class TapDismissListener extends GestureDetector.SimpleOnGestureListener {

    private final SouvenirCustomNotification notification;

    public TapDismissListener(SouvenirCustomNotification souvenirCustomNotification) {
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
        notification.onNotificationClick();
        return true;
    }
}
