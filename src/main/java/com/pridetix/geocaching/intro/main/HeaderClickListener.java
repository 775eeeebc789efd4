/*
 * Routes each click on the view it is attached to into MainActivity.onHeaderClick, passing the
 * clicked View along.
 */
package com.pridetix.geocaching.intro.main;

import android.view.View;

public final class HeaderClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public HeaderClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onHeaderClick(view);
    }
}
