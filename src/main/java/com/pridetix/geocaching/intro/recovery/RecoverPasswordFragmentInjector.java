/*
 * Static setter that assigns a password-type RecoveryPresenter to a RecoverPasswordFragment's
 * presenter field.
 */
package com.pridetix.geocaching.intro.recovery;

public final class RecoverPasswordFragmentInjector {
  public static void setCallback(RecoverPasswordFragment instance,
      RecoveryPresenter<RecoveryType.PasswordType> callback) {
    instance.presenter = callback;
  }
}
