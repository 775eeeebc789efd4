/*
 * Assigns SearchLandingActivity's cards field from the four CardView lookups, listed in order
 * button1 to button4, which is the order the activity relies on when indexing. unbind nulls the
 * list and the target, and a second unbind throws IllegalStateException.
 */
package com.pridetix.geocaching.intro.activities;

import android.support.annotation.CallSuper;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class SearchLandingActivity_ViewBinding<T extends SearchLandingActivity> implements Unbinder {
  protected T target;

  public SearchLandingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.cards = Utils.a(
        Utils.a(source, R.id.button1, "field 'cards'", CardView.class), 
        Utils.a(source, R.id.button2, "field 'cards'", CardView.class), 
        Utils.a(source, R.id.button3, "field 'cards'", CardView.class), 
        Utils.a(source, R.id.button4, "field 'cards'", CardView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once, so calling it again fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cards = null;

    this.target = null;
  }
}
