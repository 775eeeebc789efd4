/*
 * Concrete map presenter that reuses all of MapBasePresenter's behaviour and only answers
 * getNavigator() from its own field. That field receives the same navigator the base class stores,
 * so add-to-list sees the object passed at construction either way.
 */
package com.pridetix.geocaching.intro.mainmap;

import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.GeocacheNavigator;
import com.pridetix.geocaching.intro.fetch.GeocacheSearcher;
import com.pridetix.geocaching.intro.fetch.SuggestionFlowState;
import com.pridetix.geocaching.intro.fetch.UserProfile;

import kotlin.jvm.internal.Intrinsics;

public class NavigatorMapPresenter extends MapBasePresenter {
    private final GeocacheNavigator navigator2;

    public NavigatorMapPresenter(UserProfile user,
                        GeocacheCollectionProvider geocacheCollectionProvider,
                        GeocacheSearcher geocacheSearcher,
                        SuggestionFlowState suggestionFlowState,
                        GeocacheNavigator navigator
    ) {
        super(user, geocacheCollectionProvider, geocacheSearcher, suggestionFlowState, navigator);
        // These checks repeat the base constructor's, which has already run and would have thrown
        // first on a null argument.
        Intrinsics.checkParameterIsNotNull(user, "user");
        Intrinsics.checkParameterIsNotNull(geocacheCollectionProvider, "geocacheCollectionProvider");
        Intrinsics.checkParameterIsNotNull(geocacheSearcher, "geocacheSearcher");
        Intrinsics.checkParameterIsNotNull(suggestionFlowState, "suggestionFlowState");
        Intrinsics.checkParameterIsNotNull(navigator, "navigator");
        this.navigator2 = navigator;
    }

    @Override
    public GeocacheNavigator getNavigator() {
        return this.navigator2;
    }
}
