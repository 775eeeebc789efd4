/*
 * Access-ordered LinkedHashMap of CachedRecord by Long id. After an insertion pushes its size past
 * MethodTracer.bufferSize, it evicts the least recently used entry, but only if that entry's
 * refCount is zero; otherwise nothing is evicted and the map grows.
 */
package com.apptimize;

import java.util.LinkedHashMap;
import java.util.Map;

class EntryLruCache extends LinkedHashMap<Long, CachedRecord> {
    final MethodTracer tracer;

    EntryLruCache(MethodTracer client) {
        super(50, 0.5f, true);

        tracer = client;
    }

    @Override
    protected boolean removeEldestEntry(final Map.Entry<Long, CachedRecord> eldest) {
        return size() > MethodTracer.bufferSize && eldest.getValue().refCount == 0;
    }
}
