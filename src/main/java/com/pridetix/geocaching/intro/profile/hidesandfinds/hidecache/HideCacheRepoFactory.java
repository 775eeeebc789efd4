/*
 * Produces HideCacheRepo objects through bg.d_2. create only stores the api and dao providers, and
 * each get() reads both providers, api first, then constructs a new HideCacheRepo from the two
 * values.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache;

import bg.h_2;

import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheDao;

public final class HideCacheRepoFactory implements bg.d_2<HideCacheRepo> {
private final h_2<HideCacheApi> apiProvider;
private final h_2<LiteGeocacheDao> daoProvider;

    private HideCacheRepoFactory(h_2<HideCacheApi> provider, h_2<LiteGeocacheDao> provider2) {
        this.apiProvider = provider;
        this.daoProvider = provider2;
    }

    public static HideCacheRepoFactory create(h_2<HideCacheApi> provider, h_2<LiteGeocacheDao> provider2) {
        return new HideCacheRepoFactory(provider, provider2);
    }

    /**
     * Skips the providers entirely and is the single place in this class that calls the
     * HideCacheRepo constructor.
     */
    public static HideCacheRepo newInstance(HideCacheApi hideCacheApi, LiteGeocacheDao liteGeocacheDao) {
        return new HideCacheRepo(hideCacheApi, liteGeocacheDao);
    }

    @Override
    public HideCacheRepo get() {
        return newInstance(this.apiProvider.get(), this.daoProvider.get());
    }
}
