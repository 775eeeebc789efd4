/*
 * Abstract presenter for the geotour info screen. It handles the info action, opening the map with
 * an intent that reopens the screen, and retrying after an error.
 */
package com.pridetix.geocaching.intro.geotours;

import android.content.Intent;

import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.presenters.BasePresenter;

abstract public class GeotourInfoPresenter extends BasePresenter<GeotourInfoView> {

    abstract public void showInfo();

    abstract public void openMap(Activity activity, Intent mapIntent);

    abstract public void onRetry();
}
