/*
 * Stateless predicate, shared through INSTANCE, that yields TRUE only for a non-null geocache.
 */
package com.pridetix.geocaching.intro.presenters;

import com.pridetix.geocaching.intro.types.LegacyGeocache;

import rx.functions.Func1;

final class NonNullGeocacheFilter<T, R> implements Func1 {

    public static final NonNullGeocacheFilter INSTANCE = new NonNullGeocacheFilter();

    @Override
    public Object call(Object o) {
        // The argument is cast to LegacyGeocache, so a null passes the cast, while any other type
        // throws ClassCastException.
        return Boolean.valueOf(isNotNull(((LegacyGeocache) o)));
    }

    public final boolean isNotNull(LegacyGeocache geocache) {
        return geocache != null;
    }
}
