/*
 * Runnable that calls onListClick on the captured MainActivity each time it runs, and keeps no
 * other state.
 */
package com.pridetix.geocaching.intro.main;

public final class ListClickRunnable implements Runnable {
    public final MainActivity activity;

    public ListClickRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.onListClick();
    }
}
