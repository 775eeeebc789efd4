/*
 * Forwards the end of a show animation to the AnimationState it was built with by calling onShown.
 */
package com.pridetix.geocaching.intro.souvenirs.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ShowAnimationListener extends AnimatorListenerAdapter {

    final NotificationAnimationUtil.AnimationState listener;

    ShowAnimationListener(NotificationAnimationUtil.AnimationState l) {
        listener = l;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Animator also calls onAnimationEnd after a cancel, so onShown runs even if the slide-in
        // was cut short.
        listener.onShown();
    }
}
