/*
 * Static setter that assigns an email-type RecoveryPresenter to a ResendEmailFragment's presenter
 * field.
 */
package com.pridetix.geocaching.intro.recovery;

public final class ResendEmailFragmentInjector {
  public static void setCallback(ResendEmailFragment instance,
      RecoveryPresenter<RecoveryType.EmailType> callback) {
    instance.presenter = callback;
  }
}
