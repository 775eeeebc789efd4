/*
 * Sort orders, each paired with the lowercase, unseparated string that getApiName returns.
 */
package com.welviro.ktor.geocaches;

public enum CacheSort {
    DISTANCE("distance"),
    FAVORITE_POINTS("favoritepoints"),
    CACHE_NAME("cachename");

    private final String apiName;

    CacheSort(String apiName) {
        this.apiName = apiName;
    }

    public final String getApiName() {
        return this.apiName;
    }
}
