/*
 * Maps an animation progress value x through a pair of accelerate and decelerate functions and a
 * scale factor derived from them, and callers pick a shared instance by integer id through fromId.
 * The accelerate-decelerate variant wraps Android's AccelerateInterpolator and
 * DecelerateInterpolator built with the same factor, while the linear variant returns x unchanged
 * from both functions and keeps the base scale of 1.
 */
package app.animation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class InterpolationCurve {
    public static final InterpolationCurve ACCELERATE_DECELERATE = new AccelerateDecelerateCurve();
    public static final InterpolationCurve LINEAR = new LinearCurve();
    public abstract float accelerate(float x);
    public abstract float decelerate(float x);
    /**
     * The base scale is a constant 1, which LinearCurve inherits.
     */
    public float getScale(float x) { return 1.0f; }

    public static class AccelerateDecelerateCurve extends InterpolationCurve {
        private final Interpolator accelerator;
        private final Interpolator decelerator;

        public AccelerateDecelerateCurve() {
            // A factor of 3.0 is what the shared ACCELERATE_DECELERATE instance uses.
            this(3.0f);
        }

        public AccelerateDecelerateCurve(float factor) {
            accelerator = new AccelerateInterpolator(factor);
            decelerator = new DecelerateInterpolator(factor);
        }

        @Override
        public float accelerate(float x) {
            return accelerator.getInterpolation(x);
        }

        @Override
        public float decelerate(float x) {
            return decelerator.getInterpolation(x);
        }

        @Override
        public float getScale(float x) {
            // With factor 3 at x = 0.5, accelerate gives 0.015625 and decelerate gives 0.984375,
            // so the denominator is 1.96875 and the scale is about 0.508. At x = 0 and at x = 1
            // both curves are equal, so the scale is 1.
            return 1 / (1 - accelerate(x) + decelerate(x));
        }
    }

    public static class LinearCurve extends InterpolationCurve {
        @Override
        public float accelerate(float x) {
            return x;
        }

        @Override
        public float decelerate(float x) {
            return x;
        }
    }

    /**
     * Returns shared singletons rather than new objects, and any id other than 0 or 1 throws.
     */
    public static InterpolationCurve fromId(int id) {
        switch (id) {
            case 0:
                return ACCELERATE_DECELERATE;
            case 1:
                return LINEAR;
            default:
                throw new IllegalArgumentException("Unknown id: " + id);
        }
    }
}
