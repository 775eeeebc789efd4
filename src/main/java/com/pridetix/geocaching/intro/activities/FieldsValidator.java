/*
 * Decides whether the email, user and password fields all hold text, so the activity can combine
 * the three fields' text-change streams through the shared INSTANCE and enable the send button
 * only when the result is true.
 */
package com.pridetix.geocaching.intro.activities;

import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import rx.functions.Func3;

final class FieldsValidator<T1, T2, T3, R> implements Func3<T1, T2, T3, R> {
   public static final FieldsValidator INSTANCE = new FieldsValidator<>();

   @Override
   public Object call(Object email, Object user, Object password) {
      // Each argument is cast to an after-text-change event, so any other type throws
      // ClassCastException.
      return this.areFieldsFilled((TextViewAfterTextChangeEvent)email, (TextViewAfterTextChangeEvent)user, (TextViewAfterTextChangeEvent)password);
   }

   public final boolean areFieldsFilled(TextViewAfterTextChangeEvent email, TextViewAfterTextChangeEvent user, TextViewAfterTextChangeEvent password) {
      CharSequence emailText = email.view().getText();
      // Stops at the first empty field: for example, email "a" and user "" returns false without
      // reading the password.
      if(emailText.length() > 0) {
         CharSequence userText = user.view().getText();
         if(userText.length() > 0) {
            CharSequence passwordText = password.view().getText();
            if(passwordText.length() > 0) {
               return true;
            }
         }
      }

      return false;
   }
}
