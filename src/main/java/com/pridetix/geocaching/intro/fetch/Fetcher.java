package com.pridetix.geocaching.intro.fetch;

import androidx.core.util.Pair;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * A source of elements of type T.
 */
public abstract class Fetcher<T> {

    protected Map<String, Pair<T, Long>> cache;

    Fetcher() {
        // The third argument (true) makes the map access-ordered, so a read moves an entry to the
        // end and the eldest is the least recently used one. The map is synchronized so concurrent
        // reads and puts don't corrupt that ordering.
        cache = Collections.synchronizedMap(
                new LinkedHashMap<String, Pair<T, Long>>(10, (float) 1.0, true) {

                    // This runs only after a put and removes at most that one eldest entry. For
                    // example, the 11th key evicts the least recently used one, and an expired
                    // entry elsewhere stays until getCached filters it out.
                    protected boolean removeEldestEntry(Map.Entry<String, Pair<T, Long>> eldest) {
                        return size() > 10 ||
                                eldest.getValue().second + 60_000 < System
                                        .currentTimeMillis(); // expire after 1 minute
                    }
                }
        );
    }

    /**
     * Get the element associated with code
     *
     * @param code identifier of the element
     * @return an observable emitting the element with code from memory, disk and network
     */
    public Observable<T> get(final String code) {
        return getWithStrategy(code, 0);
    }


    public Observable<T> getFirst(final String code) {
        // first() unsubscribes after the first value, so once memory or disk emits, the later
        // sources are never subscribed.
        return getWithStrategy(code, 0).first();
    }

    /**
     * get the cached item
     *
     * @param code code of the item
     * @return observable with the result if it exists in the cache and is less than 60 seconds old
     */
    public Observable<T> getCached(final String code) {
        // defer does the lookup at subscription, not when getCached is called. A missing key gives
        // null, which the filter drops, so the observable completes empty.
        return Observable.defer(new Func0<Observable<Pair<T, Long>>>() {
            @Override
            public Observable<Pair<T, Long>> call() {
                return Observable.just(cache.get(code));
            }
        }).filter(new Func1<Pair<T, Long>, Boolean>() {
            @Override
            public Boolean call(Pair<T, Long> tPair) {
                // This uses the same 60 000 ms (1 minute) window as the eviction check.
                return tPair != null && tPair.second + 60_000 > System.currentTimeMillis();
            }
        }).map(new Func1<Pair<T, Long>, T>() {
            @Override
            public T call(Pair<T, Long> tPair) {
                return tPair.first;
            }
        });
    }

    /**
     * this will refresh from the network and the disk, ignoring the memory cache
     *
     * @param code Key of the item to fetch
     * @return Observable returning the T
     */
    public Observable<T> refresh(final String code) {
        Observable<T> disk = getDiskObservable(code).doOnNext(
                new Action1<T>() {
                    @Override
                    public void call(T t) {
                        put(code, t);
                    }
                }
        ).take(1);
        Observable<T> network = getNetworkObservable(code).doOnNext(
                new Action1<T>() {
                    @Override
                    public void call(T t) {
                        put(code, t);
                    }
                }
        ).take(1);
        // Network runs first. If it errors, the concat terminates and disk is never read. Both
        // sources update the memory entry.
        return network.concatWith(disk);
    }

    /**
     * @param code     Key of the item to fetch
     * @param strategy whether the fetcher will consider the memory and disk caches
     * @return an Observable returning the T
     */
    public Observable<T> getWithStrategy(final String code, int strategy) {
        // Each source is cut to one value by take(1) and stores what it emits. concat subscribes
        // to the next source only after the previous one completes, so get() can emit up to three
        // values.
        Observable<T> inMemory = getCached(code);
        Observable<T> disk = getDiskObservable(code).doOnNext(
                new Action1<T>() {
                    @Override
                    public void call(T t) {
                        put(code, t);
                    }
                }
        ).take(1);
        Observable<T> network = getNetworkObservable(code).doOnNext(
                new Action1<T>() {
                    @Override
                    public void call(T t) {
                        put(code, t);
                    }
                }
        ).take(1);
        // 0: memory, disk and network; 1: disk and network; 2 and above: network only
        if (strategy >= 2)
            return network;
        if (strategy == 1)
            return Observable.concat(disk, network);
        return Observable.concat(inMemory, disk, network);
    }

    abstract public Observable<T> getDiskObservable(String code);

    abstract public Observable<T> getNetworkObservable(String code);

    public void put(String key, T value) {
        // Null values are never stored, so a null from the map always means the key is absent.
        if (value == null) {
            return;
        }
        cache.put(key, new Pair<>(value, System.currentTimeMillis()));
    }

}
