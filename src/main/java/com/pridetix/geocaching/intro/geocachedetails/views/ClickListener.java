/*
 * Wraps a no-argument function as a view click listener, running it on each click and ignoring
 * which view was clicked.
 */
package com.pridetix.geocaching.intro.geocachedetails.views;

import android.view.View;

import kotlin.jvm.functions.Function0;

final class ClickListener implements View.OnClickListener {
    final Function0 $action;

    ClickListener(Function0 action) {
        this.$action = action;
    }

    @Override
    public final void onClick(View view) {
        this.$action.invoke();
    }
}
