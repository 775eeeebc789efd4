/*
 * Callbacks for entering a legacy geocache code: a search state, an error typed by
 * LegacyCodeError, or a result with its type and onboarding store. Permission handling is
 * inherited from PermissionView.
 */
package com.pridetix.geocaching.intro.contract;

import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.types.LegacyGeocache;

public interface LegacyCodeEntryView extends PermissionView {

    void showCodeError(LegacyCodeError error);

    void showCodeSearch();

    void showCodeResult(String code,
                        LegacyGeocache.GeocacheType type,
                        OnboardingStore onboarding);
}
