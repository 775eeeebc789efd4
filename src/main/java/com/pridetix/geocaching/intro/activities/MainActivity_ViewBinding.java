/*
 * Assigns MainActivity's navigation drawer, progress bar, toolbar and drawer layout fields from
 * lookups of their ids in the source view, and unbind sets them all back to null.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;

import butterknife.Unbinder;

import com.pridetix.geocaching.intro.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.navigationView = butterknife.a.c_2.a(source, R.id.navigation_drawer, "field 'navigationView'", android.support.design.widget.NavigationView.class);
        target.progressBar = butterknife.a.c_2.a(source, R.id.progress_bar, "field 'progressBar'", android.widget.ProgressBar.class);
        target.toolbar = butterknife.a.c_2.a(source, R.id.toolbar, "field 'toolbar'", android.support.v7.widget.Toolbar.class);
        target.drawerLayout = butterknife.a.c_2.a(source, R.id.drawer_layout, "field 'drawerLayout'", android.support.v4.widget.DrawerLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws because the first one cleared target; clearing it also drops this
        // binding's reference to the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationView = null;
        target.progressBar = null;
        target.toolbar = null;
        target.drawerLayout = null;
    }
}
