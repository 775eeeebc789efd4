package com.pridetix.geocaching.intro.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import androidx.cardview.widget.CardView;

import com.pridetix.geocaching.intro.util.SimpleAnimatorListener;

import java.util.List;

import rx.functions.Func0;

/**
 * utility class to provide standard animations on our "cards"
 */
public class CardAnimator {

    /**
     * animate card views from the bottom of the screen up into view
     *
     * @param cardList - list of the cards to be animated
     * @param onEnd    - callback for when the final animation card has ended
     * @param numCards - number of cards to animated - will take the top N cards
     *                 from the list passed in. Set it to max number to animate all of them
     */
    public static void animateCardsIn(List<CardView> cardList, final Func0<Void> onEnd, int numCards) {
        // A numCards larger than the list animates every card. The list must not be empty because
        // the next line reads its first card.
        int totalCards = Math.min(cardList.size(), numCards);
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) cardList.get(0)
                .getContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(metrics);
        // Cards start one full screen height below their resting place and slide up to offset 0.
        int height = metrics.heightPixels;
        for (int i = 0; i < totalCards; i++) {
            final CardView card = cardList.get(i);
            ObjectAnimator cardAnim = ObjectAnimator.ofFloat(card, View.TRANSLATION_Y, height, 0f);
            cardAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            //stagger the animation start times a bit
            cardAnim.setDuration(800 + (i * 100));

            // Made visible before start, so the card shows while still offset below the screen.
            card.setVisibility(View.VISIBLE);
            // Only the last card gets the end callback because its duration is the longest. If
            // totalCards is 0 or less, onEnd never runs.
            if (i == totalCards - 1) {
                cardAnim.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        card.setLayerType(View.LAYER_TYPE_NONE, null);
                        if (onEnd != null) {
                            onEnd.call();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The hardware layer is only switched on for this last card, and both end
                        // and cancel switch it off.
                        card.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        card.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                });
            }

            cardAnim.start();
        }
    }

    /**
     * animate visible card views down out of the screen
     *
     * @param cardList - list of the cards to be animated
     * @param onEnd    - callback for when the final animation card has ended
     */
    public static void animateCardsOut(List<CardView> cardList, final Func0<Void> onEnd) {
        for (int i = 0; i < cardList.size(); i++) {
            final CardView card = cardList.get(i);
            if (card.getVisibility() == View.VISIBLE) {

                // Cards slide from their place down by the root view's height.
                ObjectAnimator cardAnim = ObjectAnimator.ofFloat(card, View.TRANSLATION_Y, 0f, card.getRootView()
                        .getHeight());
                cardAnim.setInterpolator(new AccelerateInterpolator());
                //stagger the animation start times a bit
                cardAnim.setDuration(Math.max(0, 700 - (i * 100)));

                // The callback hangs on card 0 because it runs longest. If card 0 is not visible,
                // onEnd is never called.
                if (i == 0) {
                    cardAnim.addListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            card.setLayerType(View.LAYER_TYPE_NONE, null);
                            if (onEnd != null) {
                                onEnd.call();
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            card.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            card.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                    });
                }

                cardAnim.start();
            }
        }
    }
}
