package com.pridetix.geocaching.intro.contract;

import android.content.Intent;

import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.presenters.BasePresenter;

/**
 * Bound to MapView2; the activity calls onStart and onStop with its own lifecycle and passes call
 * results into handleResult.
 */
public abstract class ActivityResultPresenter extends BasePresenter<MapView2> {

    /**
     * Called when the activity starts.
     */
    public abstract void onStart();

    /**
     * Called when the activity stops.
     */
    public abstract void onStop();

    /**
     * Handles a call result from the activity.
     *
     * @param activity the activity that created the call result
     * @param result   the activity's call result
     */
    public abstract void handleResult(Activity activity, Intent result);
}
