/*
 * Abstract presenter contract for an onboarding screen backed by an OnboardingMapView. A subclass
 * reacts to the map becoming ready, page changes, the next action, and the start, resume and stop
 * lifecycle calls.
 */
package com.pridetix.geocaching.intro.onboarding;

import com.google.android.gms.maps.GoogleMap;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

import onboardingmap.OnboardingMapView;

public abstract class OnboardingPresenter extends BasePresenter<OnboardingMapView> {
    public abstract void onMapReady(GoogleMap googleMap);

    public abstract void onNext();

    public abstract void onPageSelected(int position);

    public abstract void onResume();

    public abstract void onStart();

    public abstract void onStop();
}
