/*
 * Shows a trackable with its guid, an empty state or an ActivationError, plus the permission
 * callbacks inherited from PermissionView.
 */
package com.pridetix.geocaching.intro.contract;

import com.pridetix.geocaching.intro.types.Trackable;

public interface TrackableView extends PermissionView {
    void showTrackableEmpty();

    void showActivationError(ActivationError errorType);

    void showTrackable(Trackable trackable, String guid);
}
