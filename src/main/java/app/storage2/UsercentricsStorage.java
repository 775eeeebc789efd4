/*
 * Declares key-based string storage with several write and removal variants, plus a key listing.
 * Companion points at Defaults, a stateless singleton whose only member in this code is its own
 * instance.
 */
package app.storage2;

import java.util.List;

public interface UsercentricsStorage {

    final class Defaults {

        static final Defaults INSTANCE;

        private Defaults() {}

        static {
            INSTANCE = new Defaults();
        }
    }

    Defaults Companion = Defaults.INSTANCE;

    void clearAll();

    String getString(String key);

    void putString(String key, String value);

    void removeKey(String key);

    void removeCookie(String key);

    void deleteString(String key);

    void putIfAbsent(String key, String value);

    List<String> getKeys(String key);
}
