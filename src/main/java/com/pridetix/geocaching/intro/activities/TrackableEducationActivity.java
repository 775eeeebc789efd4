/*
 * Fills a help screen with one non-expandable TrackableLogTypeView per listed log type, added to
 * the container in array order. Only the seven types in the array appear.
 */
package com.pridetix.geocaching.intro.activities;

import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.types.TrackableLogType;
import com.pridetix.geocaching.intro.views.TrackableLogTypeView;

public class TrackableEducationActivity extends Activity {

  @BindView(R.id.ll_log_types) ViewGroup groupLogTypes;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_trackable_education);
    // The up button is enabled and views are bound after setContentView, so groupLogTypes exists
    // before the loop adds to it.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    ButterKnife.bind(this);

    final TrackableLogType[] supportedLogTypes = new TrackableLogType[]{
        TrackableLogType.RETRIEVE,
        TrackableLogType.DISCOVER,
        TrackableLogType.VISIT,
        TrackableLogType.DROP,
        TrackableLogType.GRAB_USER,
        TrackableLogType.GRAB,
        TrackableLogType.WRITE_NOTE,
    };

    for (TrackableLogType logType : supportedLogTypes) {
      TrackableLogTypeView ltView = new TrackableLogTypeView(this, logType);
      // Setting expandable to false keeps each entry fixed in its display state.
      ltView.setExpandable(false);
      groupLogTypes.addView(ltView);
    }
  }
}
