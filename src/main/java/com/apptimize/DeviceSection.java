/*
 * Exposes the DataSync's sessionStore as a JSON object section. getValue serializes the current
 * store. setValue replaces it with a LongKeyedStore parsed from the given object. The DataSync
 * instance is shared, so the replacement is seen by every other user of that sync object.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceSection extends JsonSection<JSONObject>
{
    private static final String[] strings;
    final DataSync sync;
    
    DeviceSection(final DataSync sync) {
        super();
        this.sync = sync;
    }
    
    @Override
    public String getKey() {
        return DeviceSection.strings[0];
    }
    
    @Override
    public JSONObject getValue() {
        return this.sync.sessionStore.toJSON();
    }
    
    @Override
    public void setValue(final JSONObject jsonObject) throws JSONException {
        // A null object is logged, and while BaseEvent.flags is zero the method returns before the
        // store is touched, keeping the existing sessionStore.
        if (jsonObject == null) {
            Logger.infoPlain(DataSync.logTag, DeviceSection.strings[1]);
            if (BaseEvent.flags == 0) {
                return;
            }
        }
        // The field is reassigned to a newly parsed store. Any code still holding the previous
        // store object keeps the old instance.
        this.sync.sessionStore = LongKeyedStore.fromJSON(jsonObject);
    }
    
    // Decodes the obfuscated string table.
    static {
        final String[] encoded = { "", "" };
        final String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; ++n) {
            final char[] charArray = encoded[n].toCharArray();
            int i = 0;
            do {
                final int n4;
                if (i % 5 == 0) {
                    n4 = 6;
                }
                else if (i % 5 == 1) {
                    n4 = 119;
                }
                else if (i % 5 == 2) {
                    n4 = 49;
                }
                else if (i % 5 == 3) {
                    n4 = 48;
                }
                else {
                    n4 = 27;
                }
                // Each character is XORed with a key value taken from a five-step cycle by index
                // modulo 5.
                charArray[i] = (char)(charArray[i] ^ n4);
                ++i;
            } while (i < charArray.length);
            decoded[n] = new String(charArray).intern();
        }
        strings = decoded;
    }
}
