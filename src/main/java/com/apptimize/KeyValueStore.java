/*
 * Read-only lookup contract over string keys, for single or all entries.
 */
package com.apptimize;

import java.util.Map;

public interface KeyValueStore {
    Object get(String key);

    Map<String, Object> getAll();

    boolean contains(String key);

    boolean isSet(String key);
}
