package com.pridetix.geocaching.intro.analytics.launchdarkly

/**
 * hasFlagChanged switches with a statement when, so a new subtype reports false.
 */
sealed class FlagValue {
  object BooleanType : FlagValue()
  /**
   * @param variants The names of what each variation represents, such as "original" and "test"
   */
  class AbTestType(val variants: List<AbTestVariant>) : FlagValue()

  object StringType : FlagValue()
}
