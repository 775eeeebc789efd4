/*
 * Derives the reduced-motion mode from the device animation scale, which it reads through Lottie's
 * Utils.
 */
package app.motion;

import android.content.Context;

import com.airbnb.lottie.configurations.reducemotion.ReducedMotionMode;
import com.airbnb.lottie.utils.Utils;

public class SystemReducedMotionProvider implements ReducedMotionProvider {

    @Override
    public ReducedMotionMode getMotionMode(Context context) {
        // A null context falls through to standard motion, and only an animation scale of exactly
        // 0 selects reduced motion.
        if (context != null && Utils.getAnimationScale(context) == 0f) {
            return ReducedMotionMode.REDUCED_MOTION;
        } else {
            return ReducedMotionMode.STANDARD_MOTION;
        }
    }
}
