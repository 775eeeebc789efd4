/*
 * Maps a pull distance to indicator geometry and writes it into a Slingshot that is remembered
 * across recompositions. The outer and inner replaceable groups must stay paired in this order.
 * For example, with _distanceFraction 80, totalDistance 100 and startDistance 0, the code gives
 * distanceFraction 0.8, adjustedPercent about 0.667, tension 0, targetY 80, rotation about 0.0083
 * and arrowScale about 0.667.
 */
package com.google.accompanist.swiperefresh;

import androidx.compose.runtime.Composer;

import util.MvpPresenter;

public final class SlingshotKt {
    public static final float MaxProgressArc = 0.8f;

    public static final Slingshot rememberUpdatedSlingshot(float _distanceFraction,
                                                           float totalDistance,
                                                           int startDistance,
                                                           Composer $composer,
                                                           int $changed) {
        $composer.startReplaceableGroup(-2065431239);
        float distanceFraction = Math.min(1.0f, _distanceFraction / totalDistance);
        float adjustedPercent = Math.max(distanceFraction - 0.4f, 0.0f) * 5 / 3;
        float extraOS = Math.abs(_distanceFraction) - totalDistance;
        float slingshotDist = totalDistance;
        // Tension is only above zero once the pull passes totalDistance, and the excess is capped
        // at twice that distance.
        float tensionSlingshotPercent = Math.max(0f, Math.min(extraOS, slingshotDist * 2) / totalDistance);
        float tensionPercent = (tensionSlingshotPercent / 4 - (float) Math.pow(tensionSlingshotPercent / 4, 2)) * 2;
        int targetY = (int) (totalDistance * distanceFraction + slingshotDist * tensionPercent * 2) + startDistance - startDistance;
        float openTriangle = MvpPresenter.lerp(MaxProgressArc * adjustedPercent, MaxProgressArc);
        float rotation = (-0.25f + 0.4f * adjustedPercent + tensionPercent * 2) * 0.5f;
        float arrowScale = Math.min(1f, adjustedPercent);

        $composer.startReplaceableGroup(-3687241);
        Object remembered = $composer.rememberedValue();
        // On the first composition the slot is Empty, so a new Slingshot is created and stored.
        // Later passes reuse the same instance and only update its values.
        if (remembered == Composer.Companion.getEmpty()) {
            remembered = new Slingshot();
            $composer.updateRememberedValue(remembered);
        }

        $composer.endReplaceableGroup();
        Slingshot state = (Slingshot) remembered;
        state.setOffset(targetY);
        state.setStartTrim(0f);
        state.setEndTrim(openTriangle);
        state.setRotation(rotation);
        state.setArrowScale(arrowScale);
        $composer.endReplaceableGroup();
        return state;
    }

}
