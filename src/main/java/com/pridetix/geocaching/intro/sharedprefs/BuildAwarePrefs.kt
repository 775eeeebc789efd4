package com.pridetix.geocaching.intro.sharedprefs

interface BuildAwarePrefs : PrefContextProvider, FauxmiumUserPrefs {

  /**
   * isBetaBuild compares fixed literals, so it always returns false.
   */
  companion object {

    // the build's flavor and build type, compared with the staging flavor and the beta build type
    fun isBetaBuild() = "production" == "staging" || "release" == "beta"
  }
}
