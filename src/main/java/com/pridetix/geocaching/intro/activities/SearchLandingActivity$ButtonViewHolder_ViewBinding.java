/*
 * Fills a ButtonViewHolder's image, title and caption fields from one card view by id, and clears
 * them in unbind. After the first unbind the target is null, so calling unbind again throws
 * IllegalStateException.
 */
package com.pridetix.geocaching.intro.activities;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class SearchLandingActivity$ButtonViewHolder_ViewBinding<T extends SearchLandingActivity.ButtonViewHolder> implements Unbinder {
  protected T target;

  /**
   * source is the CardView passed to ButtonViewHolder's constructor, so the ids are resolved
   * inside that one card only.
   */
  public SearchLandingActivity$ButtonViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.image = Utils.a(source, R.id.card_image, "field 'image'", ImageView.class);
    target.title = Utils.a(source, R.id.card_title, "field 'title'", TextView.class);
    target.caption = Utils.a(source, R.id.card_caption, "field 'caption'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.title = null;
    target.caption = null;

    this.target = null;
  }
}
