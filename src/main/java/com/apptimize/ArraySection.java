/*
 * Exposes an EventStore as a JSON array section. getValue serializes the whole store. setValue
 * passes a non-null array back into the same store. The section's key is a single string, built
 * once in the static initializer and returned unchanged by every getKey call.
 */
package com.apptimize;

import org.json.JSONArray;
import org.json.JSONException;

class ArraySection extends JsonSection<JSONArray>
{
    private static final String key;
    final EventStore store;
    
    ArraySection(final EventStore store) {
        super();
        this.store = store;
    }
    
    @Override
    public String getKey() {
        return ArraySection.key;
    }
    
    @Override
    public JSONArray getValue() {
        return this.store.toJsonArray();
    }
    
    @Override
    public void setValue(final JSONArray jsonArray) throws JSONException {
        if (jsonArray != null) {
            // A null array is ignored and the store keeps its current contents.
            EventStore.access$100(this.store, jsonArray);
        }
    }
    
    // Decodes the obfuscated key.
    static {
        final char[] charArray = "".toCharArray();
        int i = 0;
        do {
            final int c;
            if (i % 5 == 0) {
                c = 108;
            }
            else if (i % 5 == 1) {
                c = 61;
            }
            else if (i % 5 == 2) {
                c = 32;
            }
            else if (i % 5 == 3) {
                c = 123;
            }
            else {
                c = 31;
            }
            // Each character is XORed with one of five values, chosen by its index modulo 5, so
            // the key cycle repeats every five characters.
            charArray[i] = (char)(charArray[i] ^ c);
            ++i;
        } while (i < charArray.length);
        key = new String(charArray).intern();
    }
}
