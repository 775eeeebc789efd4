// Stands in for io.iamjosephmj.flinger.configs.FlingConfiguration of the Flinger library (not served): the
// fling parameters that the app sets, kept for flingBehavior.
package io.iamjosephmj.flinger.configs

class FlingConfiguration private constructor(
    val decelerationRate: Float,
    val decelerationFriction: Float,
    val scrollViewFriction: Float,
) {
    class Builder {
        private var decelerationRate = 2.358f
        private var decelerationFriction = 0.84f
        private var scrollViewFriction = 0.015f

        fun decelerationRate(value: Float) = apply { decelerationRate = value }
        fun decelerationFriction(value: Float) = apply { decelerationFriction = value }
        fun scrollViewFriction(value: Float) = apply { scrollViewFriction = value }
        fun build() = FlingConfiguration(decelerationRate, decelerationFriction, scrollViewFriction)
    }
}
