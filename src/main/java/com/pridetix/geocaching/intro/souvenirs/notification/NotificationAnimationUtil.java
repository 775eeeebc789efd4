/*
 * Slides the souvenir notification view in and out with translation animators and reports the end
 * of each slide through one AnimationState, shared by a show listener and a hide listener. Both
 * directions use the view's current height as the distance and a duration read from resources.
 * showNotification makes the view visible right after starting its animator, while
 * hideNotification leaves visibility unchanged.
 */
package com.pridetix.geocaching.intro.souvenirs.notification;

import android.animation.ObjectAnimator;
import android.view.View;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.support.animation.TranslationAnimationsKt;

/**
 * Delegate to handle animating the entering and exiting of the custom souvenir notification
 */
public final class NotificationAnimationUtil {

    private final ShowAnimationListener showAnimationListener;
    private final HideAnimationListener hideAnimationListener;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    public NotificationAnimationUtil(AnimationState listener) {
        showAnimationListener = new ShowAnimationListener(listener);
        hideAnimationListener = new HideAnimationListener(listener);
    }

    public final void hideNotification(View n) {
        hideAnimator = TranslationAnimationsKt.animateTranslationOut(n, hideAnimationListener,
                n.getHeight(), n.getContext().getResources().
                        getInteger(R.integer.duration_animation_notification));
        // The result of the translation helper is checked for null, so start is only called when
        // an animator came back.
        if (hideAnimator != null) {
            hideAnimator.start();
        }
    }

    public final void showNotification(View n) {
        showAnimator = TranslationAnimationsKt.animateTranslationIn(n, showAnimationListener,
                n.getHeight(), n.getContext().getResources().
                        getInteger(R.integer.duration_animation_notification));
        if (showAnimator != null) {
            showAnimator.start();
        }
        // A view that has not been laid out reports height 0, which would make the slide distance
        // above 0.
        n.setVisibility(View.VISIBLE);
    }

    /**
     * Both callbacks default to no-ops so a subclass overrides only the event it needs.
     */
    public abstract static class AnimationState {
        // no-op
        public void onShown() {
        }

        // no-op
        public void onHidden() {
        }
    }
}
