package com.pridetix.geocaching.intro;

/**
 * Constants of this build: the production flavor in its release build type ("app_productionRelease").
 */
public final class BuildConfig {
  public static final String FLAVOR = "production";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  /** Qualifier name under which the graph hands out the API consumer key. */
  public static final String CONSUMER_KEY_NAME = "consumerKey";

  private BuildConfig() {}
}
