/*
 * Hosts the debug menu screen. The view binding is inflated from the activity's layout inflater on
 * first access, and onCreate makes its root the content view and turns on the action bar's up
 * arrow when an action bar exists.
 */
package com.pridetix.geocaching.intro.debug;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import app.ui.binding.DebugMenuBinding;

import com.pridetix.geocaching.intro.activities.Activity;

import kotlin.Lazy;

import kotlin.LazyKt;

public final class DebugMenuActivity extends Activity {
    /**
     * Deferred so inflation happens on the first getBinding call in onCreate, after the activity
     * is set up, rather than during construction.
     */
    private final Lazy binding = LazyKt.lazy(() -> inflateBinding(this));

    private static final DebugMenuBinding inflateBinding(DebugMenuActivity debugMenuActivity) {
        return DebugMenuBinding.inflate(debugMenuActivity.getLayoutInflater());
    }

    private final DebugMenuBinding getBinding() {
        return (DebugMenuBinding) binding.getValue();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getBinding().getRoot());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
