/*
 * Presents the config held in a shared StateStore as a JSON object section. getValue serializes
 * store.config, or returns null when no config is set. setValue parses an object into a new
 * ConfigResult using the Session2 given at construction, and replaces store.config in place.
 * Anything else holding the same StateStore sees the new config.
 */
package com.apptimize;

import org.json.JSONObject;

class ConfigSection extends JsonSection<JSONObject>
{
    private static final String[] strings;
    final StateStore store;
    final Session2 env;
    
    ConfigSection(final StateStore store, final Session2 env) {
        super();
        this.store = store;
        this.env = env;
    }
    
    @Override
    public String getKey() {
        return ConfigSection.strings[0];
    }
    
    @Override
    public JSONObject getValue() {
        if (this.store.config == null) {
            return null;
        }
        return this.store.config.toJson();
    }
    
    @Override
    public void setValue(final JSONObject jsonObject) {
        // A null object produces a log message only while the store has no config yet. With an
        // existing config, a null object is dropped silently.
        if (jsonObject == null) {
            if (this.store.config == null) {
                Logger.infoPlain(StateStore.logTag, ConfigSection.strings[1]);
                if (BaseEvent.flags == 0) {
                    return;
                }
            }
        }
        // Whatever the flag holds, a null object never reaches the parser, so the current config
        // stays in place.
        if (jsonObject == null) {
            return;
        }
        // If parsing throws, the assignment never happens, so store.config keeps its previous
        // value and only a warning is logged.
        try {
            this.store.config = ConfigResult.fromJson(jsonObject, this.env);
        }
        catch (ApptimizeException2 exception2) {
            Logger.warningPlain(StateStore.logTag, ConfigSection.strings[2], exception2);
        }
    }
    
    // Decodes the obfuscated string table.
    static {
        final String[] encoded = { "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; ++n) {
            final char[] charArray = encoded[n].toCharArray();
            int i = 0;
            do {
                final int n4;
                if (i % 5 == 0) {
                    n4 = 20;
                }
                else if (i % 5 == 1) {
                    n4 = 8;
                }
                else if (i % 5 == 2) {
                    n4 = 57;
                }
                else if (i % 5 == 3) {
                    n4 = 50;
                }
                else {
                    n4 = 97;
                }
                charArray[i] = (char)(charArray[i] ^ n4);
                ++i;
            } while (i < charArray.length);
            decoded[n] = new String(charArray).intern();
        }
        strings = decoded;
    }
}
