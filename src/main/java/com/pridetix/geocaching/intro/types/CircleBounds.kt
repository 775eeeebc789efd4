package com.pridetix.geocaching.intro.types

class CircleBounds {
    companion object {
        /**
         * Applied as a multiplier, it turns a radius of 1000 into 800.
         */
        const val BOUNDS_CIRCLE_RADIUS_MULTIPLIER = 0.8
    }
}
