/*
 * Static provision step for the geocache presenter. It asks the given Factory module to create the
 * presenter from the three dependencies, then passes the result through NullChecks.checkNotNull
 * before returning it.
 */
package app.geocache.description;

import di.Factory;
import di.NullChecks;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.pridetix.geocaching.intro.util.NetworkMonitor;

public final class PresenterProvider implements Factory<GeocachePresenter> {
  public static GeocachePresenter provide(PresenterComponent.Factory factory, GeocacheFetcher geocacheApi,
      NetworkMonitor monitor, AnalyticsRepo analyticsRepo) {
    return NullChecks.checkNotNull(factory.create(geocacheApi, monitor, analyticsRepo));
  }

}
