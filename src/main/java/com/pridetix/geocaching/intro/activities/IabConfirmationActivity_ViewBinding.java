/*
 * Assigns IabConfirmationActivity's title, message and continue button from the platform ids
 * text1, text2 and button1, so that activity's layout must use those android.R ids; a missing or
 * mistyped view throws with the quoted field name. unbind clears the fields once and throws on a
 * repeat call.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IabConfirmationActivity_ViewBinding implements Unbinder {
  private IabConfirmationActivity target;

  public IabConfirmationActivity_ViewBinding(IabConfirmationActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, android.R.id.text2, "field 'message'", TextView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, android.R.id.button1, "field 'btnContinue'", Button.class);
  }

  @Override
  public void unbind() {
    IabConfirmationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.message = null;
    target.btnContinue = null;
  }
}
