/*
 * Locks or unlocks the sign-up form while an account request runs. setInProgress(true) disables
 * the email, user and password fields and the send button and shows the signing-up label, and
 * setInProgress(false) undoes both. The activity sets it before sending the request, and
 * ResetProgressAction, attached to the request stream, clears it.
 */
package com.pridetix.geocaching.intro.activities;

import android.widget.Button;
import android.widget.EditText;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ProgressToggle extends Lambda implements Function1 {
   final CreateAccountActivity activity;

   @Override
   public Object invoke(Object value) {
      // The cast unboxes the argument, so a null or non-Boolean value throws.
      this.setInProgress((Boolean)value);
      return Unit.INSTANCE;
   }

   public final void setInProgress(boolean inProgress) {
      EditText emailText = (EditText)this.activity.inflateSouvenirView(ViewIds.edit_email);
      emailText.setEnabled(!inProgress);
      EditText userText = (EditText)this.activity.inflateSouvenirView(ViewIds.edit_user);
      userText.setEnabled(!inProgress);
      EditText passwordText = (EditText)this.activity.inflateSouvenirView(ViewIds.edit_password);
      passwordText.setEnabled(!inProgress);
      Button sendButton = (Button)this.activity.inflateSouvenirView(ViewIds.button_send);
      sendButton.setEnabled(!inProgress);
      // This is the same button as sendButton, found again through the activity's id cache.
      Button sendLabel = (Button)this.activity.inflateSouvenirView(ViewIds.button_send);
      String label;
      if(inProgress) {
         label = this.activity.getString(R.string.signing_up);
      } else {
         label = this.activity.getString(R.string.sign_up);
      }

      sendLabel.setText(label);
   }

   ProgressToggle(CreateAccountActivity activity) {
      // Arity 1 marks this as a one-argument Kotlin function.
      super(1);
      this.activity = activity;
   }
}
