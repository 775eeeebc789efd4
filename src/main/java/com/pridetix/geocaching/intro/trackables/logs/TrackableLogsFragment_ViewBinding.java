package com.pridetix.geocaching.intro.trackables.logs;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import c2.b_2;

import com.pridetix.geocaching.intro.R;

/**
 * Sets the fragment's list field from source with R.id.list, matching its BindView annotation.
 */
public class TrackableLogsFragment_ViewBinding implements Unbinder {
  public TrackableLogsFragment_ViewBinding(TrackableLogsFragment target, View source) {
    target.list = b_2.d(source, R.id.list, "field 'list'",
        ListView.class);
  }
}
