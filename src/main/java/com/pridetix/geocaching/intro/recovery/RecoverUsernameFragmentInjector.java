/*
 * Static setter that assigns a username-type RecoveryPresenter to a RecoverUsernameFragment's
 * presenter field.
 */
package com.pridetix.geocaching.intro.recovery;

public final class RecoverUsernameFragmentInjector {
  public static void setCallback(RecoverUsernameFragment instance,
      RecoveryPresenter<RecoveryType.UsernameType> callback) {
    instance.presenter = callback;
  }
}
