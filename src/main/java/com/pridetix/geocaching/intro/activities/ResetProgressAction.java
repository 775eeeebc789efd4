/*
 * Runs as an Rx callback on the account request stream and re-enables the form through its
 * ProgressToggle.
 */
package com.pridetix.geocaching.intro.activities;

import rx.functions.Action0;

final class ResetProgressAction implements Action0 {
   final ProgressToggle $toggleSubmit;

   @Override
   public final void call() {
      this.$toggleSubmit.setInProgress(false);
   }

   ResetProgressAction(ProgressToggle toggle) {
      this.$toggleSubmit = toggle;
   }
}
