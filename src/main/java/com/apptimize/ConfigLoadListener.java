/*
 * Connects a ConfigManager's snapshot to a keyed JSON section: getKey names the section, getValue
 * serializes the current snapshot, and setValue replaces it from JSON. setValue writes the
 * ConfigManager's snapshot field directly. The Session2 is passed along only to
 * ConfigSnapshot.fromJson.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigLoadListener extends JsonSection<JSONObject> {
    /**
     * Holds three strings: index 0 is the section key, index 1 the parse-failure warning, and
     * index 2 the message logged when there is neither JSON nor a snapshot.
     */
    private static final String[] KEYS;

    final ConfigManager configManager;
    final Session2 session;

    ConfigLoadListener(final ConfigManager configManager, final Session2 session) {
        this.configManager = configManager;
        this.session = session;
    }

    @Override
    public String getKey() {
        return KEYS[0];
    }

    @Override
    public JSONObject getValue() {
        // Serializes whichever snapshot the ConfigManager holds at call time, so that snapshot
        // must already be set.
        return configManager.snapshot.toJson();
    }

    @Override
    public void setValue(final JSONObject json) {
        // A null input only matters when no snapshot exists yet. In that case an empty
        // ConfigSnapshot is installed so later reads have one; an existing snapshot is left
        // untouched.
        if (json == null) {
            if (configManager.snapshot == null) {
                Logger.infoPlain(ConfigManager.logTag, KEYS[2]);
                configManager.snapshot = new ConfigSnapshot();
                // Returning here and falling through end the same way, because the block below
                // runs only for a non-null json.
                if (ControlFlags.mode == 0) {
                    return;
                }
            }
        }
        if (json != null) {
            try {
                configManager.snapshot = ConfigSnapshot.fromJson(json, this.session);
            }
            catch (JSONException exception) {
                Logger.warningQuiet(ConfigManager.logTag, KEYS[1]);
                configManager.snapshot = new ConfigSnapshot();
            }
        }
    }

    // Decodes the XOR-masked string table.
    static {
        // Each character is XORed with a value chosen by its index mod 5. State n fills slot 0
        // first (default branch), then slot 1 (case 0), then slot 2 (case 1), and that last step
        // also publishes KEYS.
        final String[] keys = new String[3];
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
                            n5 = 52;
                            break;
                        }
                        case 1: {
                            n5 = 8;
                            break;
                        }
                        case 2: {
                            n5 = 88;
                            break;
                        }
                        case 3: {
                            n5 = 67;
                            break;
                        }
                        default: {
                            n5 = 83;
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
                    key = "";
                    n = 1;
                    n2 = 2;
                    continue;
                }
                case 1: {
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
