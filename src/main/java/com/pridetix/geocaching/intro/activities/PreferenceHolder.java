/*
 * Marks a type as a preference context provider and exposes one shared companion instance, created
 * once by the nested class's static field.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.sharedprefs.PrefContextProvider;

public interface PreferenceHolder extends PrefContextProvider {
  CompanionObject Companion = CompanionObject.instance;

  final class CompanionObject {
    private CompanionObject() {}
    static final CompanionObject instance = new CompanionObject();
  }
}
