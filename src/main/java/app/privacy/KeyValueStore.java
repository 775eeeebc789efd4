/*
 * Contract for a string store keyed by name, where reads take a fallback default.
 */
package app.privacy;

public interface KeyValueStore {

    void removeValue(String key);

    String getValue(String key, String defValue);

    void setValue(String key, String value);
}
