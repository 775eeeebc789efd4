/*
 * Exposes the TimerService's feature flags as a JSON object section. getValue serializes
 * timer.features. setValue replaces that field with flags parsed from the given object. The
 * TimerService is shared, so the new flags apply to every user of that timer.
 */
package com.apptimize;

import org.json.JSONObject;

class SettingsSection extends JsonSection<JSONObject>
{
    private static final String[] strings;
    final TimerService timer;
    
    SettingsSection(final TimerService timer) {
        super();
        this.timer = timer;
    }
    
    @Override
    public String getKey() {
        return SettingsSection.strings[1];
    }
    
    @Override
    public JSONObject getValue() {
        return this.timer.features.toJson();
    }
    
    @Override
    public void setValue(final JSONObject jsonObject) {
        // A null object is logged, and while BaseEvent.flags is zero the method returns early,
        // leaving the current feature flags in place.
        if (jsonObject == null) {
            Logger.infoPlain(TimerService.logTag, SettingsSection.strings[0]);
            if (BaseEvent.flags == 0) {
                return;
            }
        }
        // The whole FeatureFlags object is swapped for the parsed one, not merged field by field.
        this.timer.features = FeatureFlags.fromJson(jsonObject);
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
                    n4 = 25;
                }
                else if (i % 5 == 1) {
                    n4 = 19;
                }
                else if (i % 5 == 2) {
                    n4 = 37;
                }
                else if (i % 5 == 3) {
                    n4 = 90;
                }
                else {
                    n4 = 34;
                }
                // Each character is XORed with one of five key values, picked by its index modulo
                // 5.
                charArray[i] = (char)(charArray[i] ^ n4);
                ++i;
            } while (i < charArray.length);
            decoded[n] = new String(charArray).intern();
        }
        strings = decoded;
    }
}
