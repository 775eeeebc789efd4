/*
 * Displays a single layout resource chosen by the caller, titled with a string resource, with an
 * up button in the action bar.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

// displays a layout
public class StaticLayoutActivity extends Activity {
    private static final String EXTRA_LAYOUT = "com.pridetix.geocaching.into.activities.StaticLayoutActivity.EXTRA_LAYOUT";
    private static final String EXTRA_TITLE = "com.pridetix.geocaching.into.activities.StaticLayoutActivity.EXTRA_TITLE";

    /**
     * Both values are resource ids; the intent is returned for the caller to start.
     */
    public static Intent createIntent(Context context, int titleRes, int layoutRes) {
        Intent intent = new Intent(context, StaticLayoutActivity.class);
        intent.putExtra(EXTRA_LAYOUT, layoutRes);
        intent.putExtra(EXTRA_TITLE, titleRes);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout extra is needed, since without it the default 0 reaches setContentView;
        // createIntent always sets it.
        setContentView(getIntent().getIntExtra(EXTRA_LAYOUT, 0));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is also read as an int resource id, so setTitle resolves it as a string
        // resource.
        setTitle(getIntent().getIntExtra(EXTRA_TITLE, 0));
    }
}
