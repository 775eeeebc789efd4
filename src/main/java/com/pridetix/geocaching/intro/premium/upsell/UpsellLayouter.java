package com.pridetix.geocaching.intro.premium.upsell;

public interface UpsellLayouter {
  // Qualified so the field, not a self-reference, names the nested class's instance
  Companion Companion = UpsellLayouter.Companion.INSTANCE;

  final class Companion {
    /**
     * The private constructor keeps this the only instance.
     */
    static final Companion INSTANCE = new Companion();

    private Companion() {}
  }
}
