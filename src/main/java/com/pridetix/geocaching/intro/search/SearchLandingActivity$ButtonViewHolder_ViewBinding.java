/*
 * Connects a SearchLandingActivity.ButtonViewHolder to the image, title and caption views inside
 * its card, and unbind drops those references again.
 */
package com.pridetix.geocaching.intro.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pridetix.geocaching.intro.R;

public class SearchLandingActivity$ButtonViewHolder_ViewBinding implements Unbinder {
  private SearchLandingActivity.ButtonViewHolder target;

  public SearchLandingActivity$ButtonViewHolder_ViewBinding(SearchLandingActivity.ButtonViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the view is missing or of another type, and names the quoted field in
    // the message.
    target.image = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.card_image, "field 'image'", ImageView.class);
    target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.card_title, "field 'title'", TextView.class);
    target.caption = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.card_caption, "field 'caption'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchLandingActivity.ButtonViewHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.caption = null;
  }
}
