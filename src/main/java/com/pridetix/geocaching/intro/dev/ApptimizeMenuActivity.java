/*
 * Shows a developer menu screen: after dependency injection and ButterKnife binding it enables the
 * action bar's home button, creates a DebugLogger tied to this activity, and has an
 * ApptimizeMenuBuilder fill the layout's root LinearLayout.
 */
package com.pridetix.geocaching.intro.dev;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.injection.ComponentHolder;

public final class ApptimizeMenuActivity extends Activity {

    public DebugLogger devSettings;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentHolder.getComponent().inject(this);

        setContentView(R.layout.activity_apptimize_menu);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }

        devSettings = new DebugLogger(this);

        // Needs the layout set by setContentView above, or findViewById finds no root_view to
        // attach the builder's entries to.
        new ApptimizeMenuBuilder().attachTo((LinearLayout)findViewById(R.id.root_view));
    }
}
