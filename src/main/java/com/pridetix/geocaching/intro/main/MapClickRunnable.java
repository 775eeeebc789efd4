/*
 * Runnable that invokes onMapClick on the captured MainActivity every time it runs, with no
 * arguments.
 */
package com.pridetix.geocaching.intro.main;

public final class MapClickRunnable implements Runnable {
    public final MainActivity activity;

    public MapClickRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.onMapClick();
    }
}
