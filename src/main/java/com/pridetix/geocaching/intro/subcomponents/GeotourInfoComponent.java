/*
 * Declares injection into the geotour info activity and a module that holds four strings set at
 * construction: infoId, code, source and subsource. Each providePresenter call passes them, after
 * four services, into a new info presenter.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.welviro.api.geotours.GeotourService;
import com.pridetix.geocaching.intro.activities.GeotourInfoActivity;
import com.pridetix.geocaching.intro.contract.ActivityResultPresenter;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.presenters.GeotourInfoPresenter;
import com.pridetix.geocaching.intro.storage.OnboardingStore;

public interface GeotourInfoComponent {
    void inject(GeotourInfoActivity activity);

    public static class GeotourInfoModule {
        private final String infoId;
        private final String code;
        private final String source;
        private final String subsource;

        /**
         * No value is checked, so nulls pass straight to the presenter. All four parameters are
         * plain Strings, so swapping two of them at a call site would still compile and silently
         * mix up the values.
         */
        public GeotourInfoModule(String infoId, String code, String source, String subsource) {
            this.infoId = infoId;
            this.code = code;
            this.source = source;
            this.subsource = subsource;
        }

        public ActivityResultPresenter providePresenter(GeotourService geotourService,
                                                 GeocacheCollectionProvider geocacheProvider,
                                                 UserProfile userProfile, OnboardingStore onboardingStore) {
            return new GeotourInfoPresenter(geotourService, geocacheProvider, userProfile, onboardingStore,
                    infoId, code, source, subsource);
        }
    }
}
