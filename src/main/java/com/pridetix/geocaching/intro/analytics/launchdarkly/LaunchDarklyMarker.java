package com.pridetix.geocaching.intro.analytics.launchdarkly;

// Marker interface
public interface LaunchDarklyMarker {}
