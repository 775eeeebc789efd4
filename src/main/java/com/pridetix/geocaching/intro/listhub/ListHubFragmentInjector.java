/*
 * Writes dependencies straight into ListHubFragment fields, one static method per field. Each
 * overwrites its field with no null check.
 */
package com.pridetix.geocaching.intro.listhub;

import androidx.lifecycle.z0_2;

import app.remoteconfig.RemoteConfigDebugPrefs;

public final class ListHubFragmentInjector {
  public static void injectNavigator(ListHubFragment instance, RemoteConfigDebugPrefs navigator) {
    // The navigator argument lands in remoteConfigSharedPrefs.
    instance.remoteConfigSharedPrefs = navigator;
  }

  public static void injectViewModelFactory(ListHubFragment instance,
      z0_2.c_2 viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
