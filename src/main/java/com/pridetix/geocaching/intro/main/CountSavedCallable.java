/*
 * Callable that returns MainActivity.getCountSaved from the activity given at construction,
 * calling it again each time call runs.
 */
package com.pridetix.geocaching.intro.main;

import java.util.concurrent.Callable;

public final class CountSavedCallable implements Callable {
    public final MainActivity activity;

    public CountSavedCallable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object call() {
        return activity.getCountSaved();
    }
}
