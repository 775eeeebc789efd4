/*
 * Binds the fragment's single list field to the ListView with id list inside the source view.
 * Unbind nulls that field and throws IllegalStateException if the binding was already cleared.
 */
package com.pridetix.geocaching.intro.trackables.logs;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import c2.b_2;

import com.pridetix.geocaching.intro.R;

public class TrackableLogsFragment_ViewBinding implements Unbinder {
  private TrackableLogsFragment target;

  public TrackableLogsFragment_ViewBinding(TrackableLogsFragment target, View source) {
    this.target = target;

    target.list = b_2.d(source, R.id.list, "field 'list'",
        ListView.class);
  }

  @Override
  public void unbind() {
    TrackableLogsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
