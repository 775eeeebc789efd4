/*
 * Hosts the waypoint list for one geocache. Companion.start puts the reference code into the
 * launching Intent under REFERENCE_CODE, and onCreate reads it back. onCreate then builds a
 * full-screen frame in code, with no layout file, and places a WaypointsListFragment for that code
 * inside it.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.fragments.WaypointsListFragment;

public final class GeocacheWaypointsActivity extends Activity {
  /**
   * Extra key written by Companion.start and read in onCreate; both sides must use this same
   * constant.
   */
  private static final String REFERENCE_CODE = "com.pridetix.geocaching.intro.activities.GeocacheWaypointsActivity.REFERENCE_CODE";
  public static final GeocacheWaypointsActivity.Companion Companion = new GeocacheWaypointsActivity.Companion();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActionBar actionBar = this.getSupportActionBar();
    if (actionBar != null) {
      actionBar.d(true);
    }

    FrameLayout frame = new FrameLayout(this);
    // This id must match the container id given to the fragment transaction below, or the fragment
    // has nowhere to go.
    frame.setId(R.id.frame);
    // -1 for width and height is MATCH_PARENT, so the frame fills the window.
    frame.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    this.setContentView(frame);
    FragmentTransaction transaction = this.getSupportFragmentManager().b();
    // If the activity was launched without Companion.start, the extra is absent and null is passed
    // to newInstance.
    String referenceCode = this.getIntent().getStringExtra(REFERENCE_CODE);
    transaction.b(R.id.frame, WaypointsListFragment.newInstance(referenceCode));
    transaction.a();
  }

  public static final class Companion {
    public final void start(Context context, String referenceCode) {
      Intent intent = new Intent(context, GeocacheWaypointsActivity.class);

      intent.putExtra(GeocacheWaypointsActivity.REFERENCE_CODE, referenceCode);
      context.startActivity(intent);
    }

    /**
     * Private, so the static Companion field holds the only instance.
     */
    private Companion() {
    }
  }
}
