/*
 * Assigns TrackableInventoryFragment's @BindView fields from views in its inflated layout and
 * clears them again; ButterKnife.bind in onCreateView creates it.
 */
package com.pridetix.geocaching.intro.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class TrackableInventoryFragment_ViewBinding<T extends TrackableInventoryFragment> implements Unbinder {
  protected T target;

  /**
   * Looks up each id in source and stores the view in the matching field; the quoted text names
   * the field in the error raised when an id is missing or has the wrong view type.
   */
  public TrackableInventoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyButton = Utils.findRequiredView(source, R.id.empty_button, "field 'emptyButton'");
    target.onboarding = Utils.findRequiredView(source, R.id.onboarding, "field 'onboarding'");
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.close = Utils.findRequiredView(source, R.id.close, "field 'close'");
  }

  /**
   * Nulls every bound field so the fragment stops holding the views; a second call throws because
   * target is already null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.emptyText = null;
    target.emptyView = null;
    target.emptyButton = null;
    target.onboarding = null;
    target.message = null;
    target.close = null;

    this.target = null;
  }
}
