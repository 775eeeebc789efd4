/*
 * Loads one geocache by its code, either from the local database or from two network services
 * whose results are merged and stored locally. The network path fetches a search-API record and a
 * geocache-service record, saves both, saves any treasure campaigns and the cache's trackables,
 * then answers with the row read back through the same DAO lookup the database path uses. Both
 * paths therefore hand callers an object built by geocacheDao.getGeocacheWithDraft, whichever
 * source served it. The search request is authorised with the token from UserProfile.
 */
package com.pridetix.geocaching.intro.model;

import com.welviro.api.geocache.GeocacheService;
import com.welviro.api.type.Geocache;
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaignRepoKt;
import com.pridetix.geocaching.intro.net.PridetixApi;
import com.pridetix.geocaching.intro.net.json.response.SearchForGeocachesResponse;
import com.pridetix.geocaching.intro.api.TrackableService;
import com.pridetix.geocaching.intro.storage.GeocacheDatabaseHelper;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.types.Trackable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.c;
import rx.l.b;
import rx.l.f_2;
import rx.l.g_2;
import rx.l.h_2;

public class GeocacheFetcher extends Fetcher<LegacyGeocache> {
    private final GeocacheService geocacheService;
    private final PridetixApi searchApi;
    private final GeocacheDatabaseHelper geocacheDao;
    private final UserProfile modelRepository;
    private final TrackableService trackableRepository;

    public GeocacheFetcher(PridetixApi searchApi, GeocacheService geocacheService, GeocacheDatabaseHelper geocacheDao, UserProfile modelRepository, TrackableService trackableRepository) {
        this.searchApi = searchApi;
        this.geocacheService = geocacheService;
        this.geocacheDao = geocacheDao;
        this.modelRepository = modelRepository;
        this.trackableRepository = trackableRepository;
    }

    @Override
    public c<LegacyGeocache> fetchFromDatabase(final String key) {
        // The DAO read sits inside the factory handed to c.t, and the predicate below tests for
        // non-null, so a key with no stored geocache produces no item instead of a null one.
        return c.t(new f_2<c<LegacyGeocache>>() {
            @Override
            public c<LegacyGeocache> call() {
                return c.T(geocacheDao.getGeocacheWithDraft(key));
            }
        }).H(new g_2<LegacyGeocache, Boolean>() {
            @Override
            public Boolean call(LegacyGeocache geocache) {
                return geocache != null;
            }
        });
    }

    @Override
    public c<LegacyGeocache> fetchFromNetwork(final String code) {
        // Only the first entry of response.geocaches is kept: an empty list makes get(0) throw
        // IndexOutOfBoundsException, and a null list throws NullPointerException.
        c<LegacyGeocache> legacyGeocacheSingle = searchApi.searchForGeocaches(modelRepository.getToken(), code)
                .Y(new g_2<SearchForGeocachesResponse, LegacyGeocache>() {
                    @Override
                    public LegacyGeocache call(SearchForGeocachesResponse response) {
                        String message = "response: " + response.geocaches;
                        return response.geocaches.get(0);
                    }
                });
        c<Geocache> geocacheSingle = geocacheService.getGeocache(code);
        // The combiner needs one value from each source, so it runs only after both the
        // geocache-service record and the search record have arrived, and it does every write
        // before answering.
        c<LegacyGeocache> legacyGeocacheC = c.O0(geocacheSingle, legacyGeocacheSingle, new h_2<Geocache, LegacyGeocache, LegacyGeocache>() {
            @Override
            public LegacyGeocache a(Geocache geocache, LegacyGeocache geocacheToSave) {
                // Both records are stored before the read-back below, which looks the cache up by
                // the service record's reference code.
                geocacheDao.saveLegacyGeocaches(Collections.singletonList(geocacheToSave));
                geocacheDao.saveGeocaches(Collections.singletonList(geocache));
                // also save campaigns
                ArrayList treasures = geocache.getTreasureInfo();
                String message = "Treasures in Geocache: " + treasures;
                // A null treasure list skips the campaign write; a non-null list, even an empty
                // one, is passed on with the cache's reference code.
                if (treasures != null) {
                    DigitalTreasureCampaignRepoKt.mapAndWriteToDB(treasures, geocache.getReferenceCode());
                }
                // Answers with the stored row as fetchFromDatabase would return it, not with
                // either network object.
                return geocacheDao.getGeocacheWithDraft(geocache.getReferenceCode());
            }
        });
        // Trackables for the same code are joined in, so the final result also depends on that
        // request delivering a list.
        legacyGeocacheC = c.O0(legacyGeocacheC, trackableRepository.getGeocacheTrackables(code, 0, 30)
                .B(new b<List<Trackable>>() {
                    @Override
                    public void call(List<Trackable> trackables) {
                        geocacheDao.saveTrackables(trackables);
                    }
                }), new h_2<LegacyGeocache, List<Trackable>, LegacyGeocache>() {
            @Override
            public LegacyGeocache a(LegacyGeocache geocache, List<Trackable> trackables) {
                // The list is discarded; only the geocache from the first combine passes through.
                return geocache;
            }
        });
        return legacyGeocacheC;
    }


}
