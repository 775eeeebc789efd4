/*
 * Static provider with no instance state: create asks the given Factory for a MapEventHandler and
 * returns it.
 */
package com.pridetix.geocaching.intro.mainmap;

import com.pridetix.geocaching.intro.model.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.model.GeocacheNavigator;
import com.pridetix.geocaching.intro.model.GeocacheSearcher;
import com.pridetix.geocaching.intro.model.SuggestionFlowState;
import com.pridetix.geocaching.intro.model.UserProfile;

public final class NeoMapPresenterProvider implements g.a.a {

    public static MapEventHandler create(NeoMapComponent.Factory factory, UserProfile profile, GeocacheCollectionProvider geocacheProvider, GeocacheSearcher geocacheSearcher, SuggestionFlowState suggestionFlowState, GeocacheNavigator navigator) {
        MapEventHandler mapEventHandler = factory.create(profile, geocacheProvider, geocacheSearcher, suggestionFlowState, navigator);
        // The result, together with the message about not returning null from a non-@Nullable
        // @Provides method, is passed to dagger.a.g_2.c before being returned unchanged.
        dagger.a.g_2.c(mapEventHandler, "Cannot return null from a non-@Nullable @Provides method");
        return mapEventHandler;
    }
}
