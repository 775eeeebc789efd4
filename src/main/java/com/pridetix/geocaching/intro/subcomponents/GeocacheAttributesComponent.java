/*
 * Declares injection into GeocacheAttributesActivity and a module that combines a geocache code,
 * fixed at construction, with an injected GeocacheDatabase. Together they build a new
 * GeocacheAttributesPresenter per call, exposed as AttributeFilterPresenter.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.activities.GeocacheAttributesActivity;
import com.pridetix.geocaching.intro.contract.AttributeFilterPresenter;
import com.pridetix.geocaching.intro.presenters.GeocacheAttributesPresenter;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;

public interface GeocacheAttributesComponent {
    void inject(GeocacheAttributesActivity activity);

    public class GeocacheAttributesModule {
        private final String geocacheCode;

        public GeocacheAttributesModule(String geocacheCode) {
            this.geocacheCode = geocacheCode;
        }

        public AttributeFilterPresenter provideAttributesPresenter(GeocacheDatabase settings) {
            // Every presenter from this module gets the same geocacheCode.
            return new GeocacheAttributesPresenter(this.geocacheCode, settings);
        }
    }

}
