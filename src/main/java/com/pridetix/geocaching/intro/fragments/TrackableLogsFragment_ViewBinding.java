/*
 * Assigns the fragment's list field from the inflated logs layout, which must hold a ListView with
 * that id, and clears it in unbind; a second unbind throws.
 */
package com.pridetix.geocaching.intro.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class TrackableLogsFragment_ViewBinding<T extends TrackableLogsFragment> implements Unbinder {
  protected T target;

  public TrackableLogsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;

    this.target = null;
  }
}
