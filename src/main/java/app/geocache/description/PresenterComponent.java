/*
 * Dagger subcomponent that injects the geocache description dialog fragment. Its Factory module is
 * built with a type string, and when a GeocachePresenter is requested it builds a
 * GeocacheDescriptionPresenter from the injected fetcher, network monitor and analytics repository
 * plus that string.
 */
package app.geocache.description;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.pridetix.geocaching.intro.util.NetworkMonitor;

import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;

@Subcomponent(modules = PresenterComponent.Factory.class)
public interface PresenterComponent {
    void inject(GeocacheDescriptionDialogFragment fragment);

    @Module
    public class Factory {

        public Factory(String type) {
            this.type = type;
        }

        /**
         * Set once by the constructor and passed to each presenter this module creates.
         */
        String type;

        @Provides
        public GeocachePresenter create(GeocacheFetcher geocacheApi, NetworkMonitor monitor, AnalyticsRepo analyticsRepo) {
            return new GeocacheDescriptionPresenter(geocacheApi, monitor, analyticsRepo, type);
        }

    }
}
