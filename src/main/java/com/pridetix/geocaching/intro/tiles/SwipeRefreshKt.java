/*
 * Gives a SwipeRefreshLayout's progress spinner four app colour resources, which it cycles through
 * in the listed order.
 */
package com.pridetix.geocaching.intro.tiles;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pridetix.geocaching.intro.R;

public final class SwipeRefreshKt {
    public static final void applyColorSchemeResources(SwipeRefreshLayout receiver) {
        receiver.setColorSchemeResources(R.color.gc_emerald, R.color.gc_ascent, R.color.gc_sky, R.color.gc_sunshine);
    }
}
