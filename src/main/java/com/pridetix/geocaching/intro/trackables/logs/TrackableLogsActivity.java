/*
 * Hosts a TrackableLogsFragment in the content frame for the geocache code passed in the
 * GEOCACHE_CODE extra.
 */
package com.pridetix.geocaching.intro.trackables.logs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pridetix.geocaching.intro.activities.Activity;

public class TrackableLogsActivity extends Activity {
    /**
     * The code is read again in onCreate and handed to the fragment as its reference code.
     */
    public static Intent createIntent(Context context, String geoCode) {
        Intent intent = new Intent(context, TrackableLogsActivity.class);
        intent.putExtra("GEOCACHE_CODE", geoCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            TrackableLogsFragment fragment = TrackableLogsFragment.newInstance(getIntent().getStringExtra("GEOCACHE_CODE"));

            // A fresh onCreate places a new fragment in the content frame; a restored one keeps its fragment.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }
}
