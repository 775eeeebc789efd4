/*
 * Implements SyncTarget around a cache that maps collection names to key sets, with attribute
 * persistence delegated to an AttributeSyncer. The constructor registers one JSON-object attribute
 * with a ReloadListener, binds an ExperimentHandler to the registry store through BindingBuilder,
 * and then reloads stored attributes. putKeys and retainKeys copy the cache, change the copy, and
 * save it as a new unmodifiable map before recording an event with the new checksum, so a map
 * already returned by getCache is never changed. The syncer's persist step calls back into
 * saveTimestamp, which sends the current checksum.
 */
package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public class SyncManager implements SyncTarget {
    static final String tag = SyncManager.class.getSimpleName();
    private final SyncTaskHandler listener;
    private final AttributeSyncer syncer;
    private final ServiceRegistry settings;
    private ExperimentHandler persister;

    /**
     * Starts as the immutable empty map and is only ever replaced as a whole, never changed in
     * place.
     */
    Map<String, Set<String>> cache = Collections.emptyMap();
    HandlerSource callback;
    final ActivityRunner clock;
    final ExecutorService executor;
    final JsonHttpClient storage;

    public SyncManager(Database database, ServiceRegistry settings, JsonHttpClient storage,
                       ActivityRunner clock, ExecutorService executor) {
        this.syncer = new AttributeSyncer(this, database, settings);
        this.storage = storage;
        this.listener = new SyncTaskHandler(this, null);
        this.settings = settings;
        this.executor = executor;
        this.clock = clock;

        this.syncer.registerAttribute(AttributeSyncer.jsonObjectKey, new ReloadListener(this));

        // If the reflective lookup throws NoSuchMethodException, the error is logged and
        // construction continues with persister left unset.
        try {
            persister = new BindingBuilder(this)
                    .addMethod(strings[1], SyncManager.class.getDeclaredMethod("", Map.class))
                    .bindTo(settings.getStore());
        }
        catch(NoSuchMethodException e) {
            Logger2.errorThrown(tag, strings[2], e);
        }

        // reload runs last, after the attribute is registered, so loadAttributes sees it.
        reload();
    }

    /**
     * Walks the request with a LazyFilter around an ItemCollector. A true result from accept is
     * treated as failure and throws SyncException; otherwise the collector's gathered keys are
     * returned.
     */
    static Set<String> collectKeys(ContentRequest request, SyncOutcome data) {
        ItemCollector collector = new ItemCollector(data);

        if(request.accept(new LazyFilter(collector)))
            throw new SyncException(strings[3]);

        return collector.collected;
    }

    @Override
    public void saveTimestamp() {
        // This method is not synchronized; getTimestamp takes the lock while it computes the
        // value.
        persister.sendTime(getTimestamp());
    }

    @Override
    public synchronized long getTimestamp() {
        // The timestamp is computed from the cache contents by Encoder.checksumMap, not read from
        // a clock.
        return Encoder.checksumMap(cache);
    }

    @Override
    public synchronized void reload() {
        syncer.loadAttributes();
    }

    @Override
    public void scheduleSync() {
        syncer.scheduleDefaultSync();
    }

    public ResultListener getListenerAdapter() {
        return listener;
    }

    public synchronized Map<String, Set<String>> getCache() {
        return cache;
    }

    /**
     * The argument is copied, so a caller may go on changing its own map afterwards.
     */
    private synchronized void save(Map<String, Set<String>> arg) {
        this.cache = Collections.unmodifiableMap(new HashMap<>(arg));

        this.persister.recordEvent(strings[0], this.getTimestamp(), this.cache);
    }

    /**
     * Replaces any earlier key set stored for the collection.
     */
    public synchronized void putKeys(String collection, Set<String> keys) {
        Map<String, Set<String>> copy = new HashMap<>(cache);

        copy.put(collection, keys);

        save(copy);
    }

    public Clock snapshot() {
        return new Clock(this);
    }

    /**
     * Drops every collection whose name is not in keys; names in keys that are not already present
     * are ignored.
     */
    private synchronized void retainKeys(Set<String> keys) {
        Map<String, Set<String>> copy = new HashMap<>(cache);

        copy.keySet().retainAll(keys);

        save(copy);
    }

    public synchronized void setCallback(HandlerSource arg) {
        callback = arg;
    }

    private static final String[] strings;

    static {
        String[] values = new String[4];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        values[3] = decode("");

        strings = values;
    }

    // Stored strings are masked by XOR with a repeating five-value key.
    private static String decode(String masked) {
        // Each character is XORed with key[i % 5], and the result is interned.
        int[] key = {54, 26, 54, 96, 105};
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }
}
