/*
 * Builds vertical slide animators that act on a view's translationY: one moves the view up by the
 * given height, the other places it there and brings it back to 0. Neither method starts the
 * animator, so the caller must start the returned object; with a null listener none is attached.
 */
package com.pridetix.geocaching.intro.support.animation;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import k.i0.d.q_2;

public final class TranslationAnimationsKt {
    public static final ObjectAnimator animateTranslationOut(View view, AnimatorListenerAdapter listener, float height, long duration) {
        q_2.b(view, "view");
    
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -1 * height);
        q_2.a(animator, "animator");
        animator.setDuration(duration);
        animator.removeAllListeners();
        if (listener != null) {
            animator.addListener(listener);
        }

        return animator;
    }

    public static final ObjectAnimator animateTranslationIn(View view, AnimatorListenerAdapter listener, float height, long duration) {
        q_2.b(view, "view");

        // Placing the view at -height first makes the slide begin from above; ofFloat with a
        // single value animates from the property's current value.
        view.setTranslationY(-1 * height);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f);
        q_2.a(animator, "animator");
        animator.setDuration(duration);
        animator.removeAllListeners();
        if (listener != null) {
            animator.addListener(listener);
        }

        return animator;
    }
}
