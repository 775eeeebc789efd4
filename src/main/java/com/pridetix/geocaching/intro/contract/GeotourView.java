/*
 * Screen for a single geotour: empty, loading, an error typed by CodeError, or the loaded geotour,
 * plus the inherited permission callbacks.
 */
package com.pridetix.geocaching.intro.contract;

import com.welviro.api.geotours.type.Geotour;

public interface GeotourView extends PermissionView {
    void showGeotourEmpty();

    void showGeotourLoading();

    void showGeotourError(CodeError errorType);

    void showGeotour(Geotour geotour);
}
