/*
 * Connects the VariantStore's cache to a keyed JSON section: getValue converts the cache to a
 * JSONObject, and setValue rebuilds the cache from one. The rebuilt cache is an unmodifiable map
 * whose values are unmodifiable sets copied from the collections in the JSON.
 */
package com.apptimize;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

class ReloadListener extends JsonSection<JSONObject> {
    /**
     * Holds two strings: index 0 is the section key and index 1 the message logged for a null
     * input.
     */
    private static final String[] KEYS;

    final VariantStore variantStore;

    ReloadListener(final VariantStore variantStore) {
        this.variantStore = variantStore;
    }

    @Override
    public String getKey() {
        return KEYS[0];
    }

    @Override
    public JSONObject getValue() {
        return JsonUtils.toJsonObject(variantStore.cache);
    }

    @Override
    public void setValue(final JSONObject jsonObject) {
        final int n = ControlFlags.mode;
        // With mode 0, a null input leaves the existing cache unchanged after logging.
        if (jsonObject == null) {
            Logger.infoPlain(VariantStore.tag, KEYS[1]);
            if (n == 0) {
                return;
            }
        }
        // Each value must unwrap to a Collection, or the cast in the loop throws
        // ClassCastException. Copying into a HashSet drops duplicates and order, so a list [a, a,
        // b] becomes the set {a, b}.
        final Map values = (Map) JsonUtils.unwrap((Object) jsonObject);
        final Map unmodifiableVariable;

        unmodifiableVariable = new HashMap();
        for (final Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
            unmodifiableVariable.put(entry.getKey(), Collections.unmodifiableSet(
                    new HashSet((Collection) entry.getValue())));
            if (n != 0) {
                break;
            }
        }
        // The new map is filled locally and installed with one assignment, so cache never refers
        // to a half-built map. The unmodifiable wrappers keep callers from changing the map or its
        // sets.
        variantStore.cache = Collections.unmodifiableMap(unmodifiableVariable);
    }

    // Decodes the XOR-masked string table.
    static {
        // Fills two slots: the default branch stores slot 0, then case 0 stores slot 1 and assigns
        // KEYS. Each character is XORed with a value picked by its index mod 5.
        final String[] keys = new String[2];
        String key = "";
        int n = -1;
        int n2 = 0;
        decode:
        while (true) {
            final char[] charArray = key.toCharArray();
            final int length2;
            final int length = length2 = charArray.length;
            boolean b = length <= 1;
            int n3 = 0;
            while (true) {
                if (b) {
                    final int n4 = n3 % 5;
                    int n5;
                    switch (n4) {
                        case 0: {
                            n5 = 55;
                            break;
                        }
                        case 1: {
                            n5 = 58;
                            break;
                        }
                        case 2: {
                            n5 = 120;
                            break;
                        }
                        case 3: {
                            n5 = 45;
                            break;
                        }
                        default: {
                            n5 = 46;
                            break;
                        }
                    }
                    charArray[n3] = (char)(charArray[n3] ^ n5);
                    ++n3;
                    b = false;
                    continue;
                }
                if (length2 <= n3) {
                    break;
                }
                b = true;
            }
            final String intern = new String(charArray).intern();
            switch (n) {
                case 0: {
                    keys[n2] = intern;
                    KEYS = keys;
                    break decode;
                }
                default: {
                    keys[n2] = intern;
                    key = "";
                    n = 0;
                    n2 = 1;
                    continue;
                }
            }
        }
    }
}
