/*
 * Binds four views of MainActivity's layout to its fields by resource id and clears them again on
 * unbind; a binding may be unbound only once.
 */
package com.pridetix.geocaching.intro.main;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.pridetix.geocaching.intro.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;
    /**
     * Each lookup fails with an exception naming the field when the id is absent from the view
     * tree or the view has another type, so the layout must contain all four.
     */
    public MainActivity_ViewBinding(MainActivity target, View view) {
        this.target = target;
        target.navigationView = Utils.findRequiredViewAsType(view, R.id.navigation_drawer, "field 'navigationView'",
                NavigationView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.drawerLayout = Utils.findRequiredViewAsType(view, R.id.drawer_layout, "field 'drawerLayout'",
                DrawerLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a second unbind throw instead of repeating.
        this.target = null;
        target.navigationView = null;
        target.progressBar = null;
        target.toolbar = null;
        target.drawerLayout = null;
    }
}
