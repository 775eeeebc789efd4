// Stands in for io.iamjosephmj.flinger.flings.flingBehavior of the Flinger library (not served): a fling that
// decays exponentially, more friction (scrollViewFriction over decelerationRate) giving a shorter fling.
package io.iamjosephmj.flinger.flings

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import io.iamjosephmj.flinger.configs.FlingConfiguration
import kotlin.math.abs

@Composable
fun flingBehavior(configuration: FlingConfiguration): FlingBehavior = remember(configuration) {
    val friction = configuration.scrollViewFriction / configuration.decelerationRate
    DecayFlingBehavior(exponentialDecay(frictionMultiplier = friction.coerceAtLeast(0.01f)))
}

private class DecayFlingBehavior(private val decay: DecayAnimationSpec<Float>) : FlingBehavior {
    override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
        if (abs(initialVelocity) <= 1f) return initialVelocity
        var velocityLeft = initialVelocity
        var lastValue = 0f
        AnimationState(initialValue = 0f, initialVelocity = initialVelocity).animateDecay(decay) {
            val delta = value - lastValue
            val consumed = scrollBy(delta)
            lastValue = value
            velocityLeft = velocity
            // The list hit its end: stop the fling.
            if (abs(delta - consumed) > 0.5f) cancelAnimation()
        }
        return velocityLeft
    }
}
