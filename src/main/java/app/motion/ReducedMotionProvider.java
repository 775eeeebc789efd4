/*
 * Returns the Lottie reduced-motion mode that applies to a given Context.
 */
package app.motion;

import android.content.Context;

import com.airbnb.lottie.configurations.reducemotion.ReducedMotionMode;

public interface ReducedMotionProvider {
    ReducedMotionMode getMotionMode(Context context);
}
