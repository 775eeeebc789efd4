/*
 * Gives a static route to a description presenter: the supplied factory builds it from the fetcher
 * and toggle status, and the result is passed through v5.f_2.d before it is returned. The class
 * keeps no state.
 */
package com.pridetix.geocaching.intro.geocachedetails.subpages.description;

import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.pridetix.geocaching.intro.util.ToggleStatus;

public final class DescriptionPresenter_Factory implements z6.a_2 {

    public DescriptionPresenter_Factory() {
    }

    public static DescriptionPresenter newInstance(DescriptionComponent.DescriptionFactory descriptionFactory, GeocacheFetcher geocacheFetcher, ToggleStatus toggleStatus) {
        return v5.f_2.d(descriptionFactory.createPresenter(geocacheFetcher, toggleStatus));
    }

}
