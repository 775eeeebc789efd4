/*
 * Declares injection into DeepLinkActivity and a module that wraps a UserProfile in a new
 * DeepLinkPresenter, exposed through the WaypointEditPresenter type.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.activities.DeepLinkActivity;
import com.pridetix.geocaching.intro.contract.WaypointEditPresenter;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.presenters.DeepLinkPresenter;

public interface DeepLinkComponent {
    void inject(DeepLinkActivity activity);

    final class DeepLinkModule {
        public final WaypointEditPresenter provideDeepLinkHandler(UserProfile user) {
            // A new presenter is built on every call.
            return new DeepLinkPresenter(user);
        }
    }
}
