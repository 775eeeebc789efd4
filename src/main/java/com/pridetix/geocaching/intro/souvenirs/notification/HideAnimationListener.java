/*
 * Forwards the end of a hide animation to the AnimationState it was built with by calling
 * onHidden.
 */
package com.pridetix.geocaching.intro.souvenirs.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class HideAnimationListener extends AnimatorListenerAdapter {

    final NotificationAnimationUtil.AnimationState listener;

    HideAnimationListener(NotificationAnimationUtil.AnimationState l) {
        listener = l;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Animator also calls onAnimationEnd after a cancel, so onHidden runs even if the
        // slide-out was cut short.
        listener.onHidden();
    }
}
