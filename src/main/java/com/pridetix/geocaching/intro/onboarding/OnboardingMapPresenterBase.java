/*
 * Abstract presenter for the onboarding map, tied to OnboardingMapView, with callbacks for
 * receiving the GoogleMap, lifecycle events, page selection and finishing.
 */
package com.pridetix.geocaching.intro.onboarding;

import com.google.android.gms.maps.GoogleMap;
import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class OnboardingMapPresenterBase extends BasePresenter<OnboardingMapView>
{
    public abstract void setMap(GoogleMap googleMap);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onFinish();

    public abstract void onPageSelected(int position);

    public abstract void onDestroy();
}
