/*
 * The display side of the onboarding map, driven by its presenter. It covers location changes,
 * showing the user with a cache, geocache lists, single caches and details, and paging. It also
 * covers empty and loading states, messages, the location layer and completion.
 */
package com.pridetix.geocaching.intro.onboarding;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData;
import com.pridetix.geocaching.intro.types.GeocacheStub;

import java.util.List;

public interface OnboardingMapView
{
    void onLocationChanged(Location location);

    void showUserAndCache(LatLng userLatLng, LatLng cacheLatLng);

    void showGeocaches(List<LiteGeocacheData> geocaches, boolean modifiedOrder);

    void showGeocache(GeocacheStub geocacheStub);

    void showGeocacheDetail(LiteGeocacheData liteGeocacheData, boolean showDirections);

    void showPage(int page, boolean animate);

    void showEmptyState();

    void showMessage(String messageResourceCode);

    void setMyLocationEnabled(boolean enable);

    void setLoading(boolean isLoading);

    void onComplete();
}
