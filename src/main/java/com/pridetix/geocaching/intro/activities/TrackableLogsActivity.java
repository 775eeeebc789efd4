package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pridetix.geocaching.intro.fragments.TrackableLogsFragment;

public class TrackableLogsActivity extends Activity {
    public static Intent createIntent(Context context, String code) {
        Intent i = new Intent(context, TrackableLogsActivity.class);
        // The key must match the one read in onCreate; a missing extra reaches the fragment as
        // null.
        i.putExtra("GEOCACHE_CODE", code);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        TrackableLogsFragment log = TrackableLogsFragment.newInstance(getIntent().getStringExtra("GEOCACHE_CODE"));
        // Replacing android.R.id.content puts the fragment in the window's content area, so no
        // layout of its own is set. A restored activity keeps its restored fragment.
        getFragmentManager().beginTransaction().replace(android.R.id.content, log).commit();
    }
}
