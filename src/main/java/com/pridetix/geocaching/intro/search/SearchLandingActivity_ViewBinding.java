/*
 * Fills SearchLandingActivity's cards list from the four button views in its layout, and unbind
 * clears the list again.
 */
package com.pridetix.geocaching.intro.search;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.pridetix.geocaching.intro.R;

public class SearchLandingActivity_ViewBinding implements Unbinder {
  private SearchLandingActivity target;

  public SearchLandingActivity_ViewBinding(SearchLandingActivity target, View source) {
    this.target = target;

    // All four lookups are required, so a successful construction always leaves four cards in
    // button1 to button4 order.
    target.cards = butterknife.internal.Utils.listFilteringNull(new CardView[]{
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button1, "field 'cards'", CardView.class), 
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button2, "field 'cards'", CardView.class), 
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button3, "field 'cards'", CardView.class), 
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button4, "field 'cards'", CardView.class)});
  }

  @Override
  public void unbind() {
    SearchLandingActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cards = null;
  }
}
