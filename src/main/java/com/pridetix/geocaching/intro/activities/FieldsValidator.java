package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import rx.functions.Func3;

/**
 * Combines the email, user and password events into the flag that enables the send button.
 */
final class FieldsValidator<T1, T2, T3, R> implements Func3<T1, T2, T3, R> {
   public static final FieldsValidator INSTANCE = new FieldsValidator<>();

   @Override
   public Object call(Object email, Object user, Object password) {
      return this.areFieldsFilled((TextViewAfterTextChangeEvent)email, (TextViewAfterTextChangeEvent)user, (TextViewAfterTextChangeEvent)password);
   }

   /**
    * True only when all three texts are non-empty; text of only spaces counts as filled.
    */
   public final boolean areFieldsFilled(TextViewAfterTextChangeEvent email, TextViewAfterTextChangeEvent user, TextViewAfterTextChangeEvent password) {
      View emailView = email.view();
      CharSequence emailText = ((TextView)emailView).getText();
      if(emailText.length() > 0) {
         View userView = user.view();
         CharSequence userText = ((TextView)userView).getText();
         if(userText.length() > 0) {
            View passwordView = password.view();
            CharSequence passwordText = ((TextView)passwordView).getText();
            if(passwordText.length() > 0) {
               return true;
            }
         }
      }

      return false;
   }
}
