/*
 * Supplies the disk and network sources for trackables. The disk source combines two database
 * lookups, one by id and one by code, and accepts a stored record only when it passes a freshness
 * test. The network source's callback writes each searched trackable into the same database, so
 * later disk reads can find it.
 */
package com.pridetix.geocaching.intro.fetch;

import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.network.legacy.TrackableApi;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.types.Trackable;
import com.pridetix.geocaching.intro.util.MiscUtils;

import q.e_2;
import q.o.b;
import q.o.o_2;

public class TrackableRepository extends Fetcher<Trackable> {

    private final TrackableApi remoteSource;
    private final GeocacheDatabase localStore;

    public TrackableRepository(TrackableApi source, GeocacheDatabase store){
        remoteSource = source;
        localStore = store;
    }

    public void saveTrackable(Trackable t) {
        localStore.saveTrackable(t);
    }

    @Override
    public e_2<Trackable> getDiskObservable(String code) {
        final e_2<Trackable> guid = localStore.observeTrackableById(code).c(1);
        final e_2<Trackable> tbc = localStore.observeTrackable(code).c(1);
        return e_2.a(guid, tbc).b(new o_2<Trackable, Boolean>() {
            @Override
            public Boolean call(Trackable trackable) {
                // Null is rejected, and offline any stored record is accepted. Online, a record is
                // accepted only if it was modified in the last 60 000 ms. Example: at time 1 000
                // 000, a lastModified of 950 000 passes because it is at least 940 000.
                final boolean hasData = trackable != null;
                if (hasData) { // stale?
                    final boolean connectedToWeb = MiscUtils.isConnected(GeoApplication.appContext);
                    if (connectedToWeb) {
                        final long oneMinuteAgo = System.currentTimeMillis() - 60 * 1000;
                        return trackable.lastModified >= oneMinuteAgo;
                    }
                }
                return hasData;
            }
        }).c(1);
    }

    @Override
    public e_2<Trackable> getNetworkObservable(String trackingCode) {
        return remoteSource.searchTrackable(trackingCode)
                .b(new b<Trackable>() {
                    @Override
                    public void call(Trackable t) {
                        // Saving here keeps the disk copy current for the next disk lookup.
                        saveTrackable(t);
                    }
                });
    }
}
