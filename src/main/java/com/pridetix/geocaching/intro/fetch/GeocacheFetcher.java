/*
 * Provides the disk and network sources that Fetcher chains behind its memory cache for legacy
 * geocaches. Disk reads one stored row; network runs a legacy lookup, a geocache lookup and a
 * trackable listing, saving each result to the database as it arrives. The value emitted is the
 * legacy geocache re-read from the database after those saves, and Fetcher keeps each non-null
 * emitted value in memory.
 */
package com.pridetix.geocaching.intro.fetch;

import com.welviro.api.geocache.GeocacheService;
import com.welviro.api.type.Geocache;
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaignRepoKt;
import com.pridetix.geocaching.intro.db.DatabaseHelper;
import com.pridetix.geocaching.intro.network.GeocacheApi;
import com.pridetix.geocaching.intro.network.response.GeocachesResponse;
import com.pridetix.geocaching.intro.network.legacy.TrackableApi;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.types.Trackable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Fetch Legacy Geocaches
 */
public class GeocacheFetcher extends Fetcher<LegacyGeocache> {

    /**
     * Its access token is read when getNetworkObservable is called, not on subscription;
     * Fetcher.getWithStrategy calls that method even when the memory cache will answer.
     */
    private final UserProfile localStore;
    private final DatabaseHelper dbHelper;
    private final GeocacheApi api;
    private final TrackableApi trackableService;
    private final GeocacheService geocacheService;

    public GeocacheFetcher(GeocacheApi api, GeocacheService geocacheService,
                           DatabaseHelper dbHelper, UserProfile localStore,
                           TrackableApi trackableService) {
        this.api = api;
        this.geocacheService = geocacheService;
        this.dbHelper = dbHelper;
        this.localStore = localStore;
        this.trackableService = trackableService;
    }

    @Override
    public Observable<LegacyGeocache> getDiskObservable(final String code) {
        // Deferred so the database read happens on subscription, only once concat reaches this
        // source.
        return Observable.defer(new Func0<Observable<LegacyGeocache>>() {
            public Observable<LegacyGeocache> call() {
                return Observable.just(dbHelper.getGeocache(code));
            }
        }).filter(new Func1<LegacyGeocache, Boolean>() {
            @Override
            public Boolean call(LegacyGeocache cache) {
                return cache != null;
            }
        });
    }

    @Override
    public Observable<LegacyGeocache> getNetworkObservable(String code) {
        Observable<LegacyGeocache> lg = api.getCacheByCode(localStore.getAccessToken(), code)
                .map(new Func1<GeocachesResponse, LegacyGeocache>() {
                    @Override
                    public LegacyGeocache call(GeocachesResponse response) {
                        String message = "response: " + response.geocaches;
                        // An empty geocaches list makes get(0) throw, which surfaces as an error
                        // on this observable and so on both zips below.
                        return response.geocaches.get(0);
                    }
                });

        Observable<Geocache> ng = geocacheService.getGeocache(code);
        // Zip waits until both lookups have emitted; if either fails first, the function never
        // runs and nothing is saved.
        Observable<LegacyGeocache> zipped = Observable.zip(ng, lg,
                new Func2<Geocache, LegacyGeocache, LegacyGeocache>() {
                    @Override
                    public LegacyGeocache call(Geocache geocache, LegacyGeocache legacyGeocache) {
                        dbHelper.saveLegacyGeocaches(Collections.singletonList(legacyGeocache));
                        dbHelper.saveGeocaches(Collections.singletonList(geocache));
                        ArrayList treasures = geocache.getTreasureInfo();
                        String message = "Treasures in Geocache: " + treasures;

                        if (treasures != null) {
                            DigitalTreasureCampaignRepoKt
                                    .saveTreasures(treasures, geocache.getReferenceCode());
                        }
                        // Returns the row re-read by the new geocache's reference code after both
                        // saves, so callers get the stored form rather than the raw response.
                        LegacyGeocache legacyc =
                                dbHelper.getGeocache(geocache.getReferenceCode());
                        return legacyc;
                    }
                });
        // Each emitted list is written to the database before it reaches the final zip.
        Observable<List<Trackable>> trackables =
                trackableService.listGeocacheTrackables(code, 0, 30)
                        .doOnNext(new Action1<List<Trackable>>() {
                            @Override
                            public void call(List<Trackable> trackables) {
                                dbHelper.saveTrackables(trackables);
                            }
                        });

        // Emits only once the geocache pair and the trackable list have both arrived, so a failing
        // trackable request also fails the whole network fetch.
        return Observable.zip(zipped, trackables, new Func2<LegacyGeocache, List<Trackable>, LegacyGeocache>() {
            @Override
            public LegacyGeocache call(LegacyGeocache legacyGeocache, List<Trackable> trackables) {
                return attachTrackables(legacyGeocache, trackables);
            }

            private LegacyGeocache attachTrackables(LegacyGeocache cache,
                                                    List<Trackable> trackables) {
                return cache;
            }
        });

    }
}
