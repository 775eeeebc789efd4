/*
 * Permission callbacks inherited by GeotourLocationView, GeotourView, LegacyCodeEntryView and
 * TrackableView; the permission message arrives through an rx Observable.
 */
package com.pridetix.geocaching.intro.contract;

import rx.Observable;

public interface PermissionView {

    void requestPermissions(String[] permissions);

    void showPermissionRationale(boolean shouldShow);

    void openPermissionSettings();

    void setPermissionGranted(boolean granted);

    Observable<String> getPermissionMessage();
}
