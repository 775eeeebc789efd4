/*
 * Dismiss handler for the email-sent info dialog that RecoverPasswordFragment shows on Success. It
 * starts the login screen through the dialog fragment itself and then tags an analytics event.
 */
package com.pridetix.geocaching.intro.recovery;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.pridetix.geocaching.intro.activities.LoginActivity;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.fragments.dialogs.InfoDialogFragment;

import k.i0.d.q_2;

final class EmailSentDismissListener implements DialogInterface.OnDismissListener {
   final InfoDialogFragment dialog;

   @Override
   public final void onDismiss(DialogInterface it) {
      Fragment fragment = this.dialog;
      LoginActivity.Companion companion = LoginActivity.Companion;
      // requireContext throws IllegalStateException if the dialog fragment is detached, which
      // stops the login screen from starting and skips the analytics tag.
      Context context = fragment.requireContext();
      q_2.a(context, "requireContext()");
      fragment.startActivity(companion.createIntent(context));
      Analytics.tagEvent("screen-reset-password_dialog-email-sent_display", new Analytics.EventAttribute[0]);
   }

   EmailSentDismissListener(InfoDialogFragment dialog) {
      this.dialog = dialog;
   }
}
