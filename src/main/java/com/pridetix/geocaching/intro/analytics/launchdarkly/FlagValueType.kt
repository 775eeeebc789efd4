/*
 * Sealed set of value kinds a flag can hold; isFlagChanged in LaunchDarkly switches on it
 * exhaustively, so a new subtype must be handled there and in toString.
 */
package com.pridetix.geocaching.intro.analytics.launchdarkly

/**
 * Flag definition of what type the flag holds
 */
sealed class FlagValueType {
    object FeatureFlagType : FlagValueType()
    class AbTestFlagType protected constructor() : FlagValueType() {
        /**
         * Must be assigned before any read, or Kotlin throws UninitializedPropertyAccessException.
         */
        lateinit var variants: List<AbTestVariant>
    }
    object TagFlagType : FlagValueType()
    object NumberFlagType : FlagValueType()

    override fun toString(): String {
        return when(this) {
            FeatureFlagType -> "Feature"
            is AbTestFlagType -> super.toString()
            TagFlagType -> "Tag"
            NumberFlagType -> "Number"
        }
    }
}
