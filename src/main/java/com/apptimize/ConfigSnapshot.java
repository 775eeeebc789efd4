/*
 * Parses a JSON configuration into an immutable snapshot and serializes it back. The snapshot
 * holds experiment values keyed by numeric id, a list of variant values and a version. fromJson
 * runs parseExperiments, then parseVariants, reads the version, and last calls loadExperiments,
 * which adds to the same map before the constructor copies it. JSON errors escape unchecked
 * through sneakyThrow. toJson writes keys as decimal strings, which parseExperiments reads back
 * with Long.parseLong.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Immutable value type for a config snapshot.
 */
public class ConfigSnapshot {

    /**
     * Keyed by the id from each value's metadata; parseExperiments rejects any entry whose JSON
     * key differs from that id.
     */
    private final Map<Long, ConfigValue> experiments;

    private final List<ConfigValue> variants;

    private final long version;

    public long getVersion() {
        return version;
    }

    public Map<Long, ConfigValue> getExperiments() {
        return experiments;
    }

    public List<ConfigValue> getVariants() {
        return variants;
    }

    /**
     * Constructs simplest snapshot with no variants and no experiments
     * and initializes it with version == 1.
     */
    ConfigSnapshot() {
        this.experiments = Collections.unmodifiableMap(new HashMap<Long, ConfigValue>());
        this.variants = Collections.unmodifiableList(new ArrayList<ConfigValue>());
        this.version = 1;
    }

    ConfigSnapshot(Map<Long, ConfigValue> experiments, List<ConfigValue> variants, long version) {
        if (experiments == null || variants == null) throw new NullPointerException();

        // Copying before wrapping means later changes to the caller's map or list do not show
        // through the snapshot.
        this.experiments = Collections.unmodifiableMap(new HashMap<>(experiments));
        this.variants = Collections.unmodifiableList(new ArrayList<>(variants));
        this.version = version;
    }

    private static Map<Long, ConfigValue> parseExperiments(JSONObject json, Provider provider) throws JSONException {
        Map<Long, ConfigValue> experiments = new HashMap<>();
        if (json.has(STRINGS[9]))
        {
            JSONObject jsonExp = json.getJSONObject(STRINGS[11]);
            for (Iterator<?> iter = jsonExp.keys(); iter.hasNext(); )
            {
                String keyStr = (String) iter.next();
                Long keyLong;

                try {
                    keyLong = Long.parseLong(keyStr);
                } catch (NumberFormatException e) {
                    // A key that is not a decimal long, such as "abc", is reported as a
                    // JSONException so that fromJson's single catch handles it.
                    throw new JSONException(STRINGS[10] + keyStr);
                }

                ConfigValue value = ConfigValue.fromJson(jsonExp.getJSONObject(keyStr), provider);
                // For example, key "42" passes only if the parsed value's metadata id is 42; an id
                // of 7 aborts the whole parse.
                if (!keyLong.equals(value.metadata.getId())) {
                    throw new JSONException(STRINGS[8]);
                }

                experiments.put(Long.parseLong(keyStr), value);
            }
        }

        return experiments;
    }

    private static List<ConfigValue> parseVariants(JSONObject json, Provider provider) throws JSONException {
        List<ConfigValue> variants = new ArrayList<>();

        // getJSONArray throws when the array is absent, so unlike the experiment map this section
        // is mandatory.
        JSONArray variantArray = json.getJSONArray(STRINGS[4]);

        for (int i=0; i< variantArray.length(); i++) {
            ConfigValue value = null;
            try {
                value = ConfigValue.fromJson(variantArray.getJSONObject(i), provider);
            } catch (JSONException ex) {
                // A value that fails to parse is only logged; the same JSON object is then retried
                // as an Experiment below.
                Logger2.debugPlain(logTag, STRINGS[3]);
            }

            // If this fallback also throws, the JSONException is not caught here and ends the
            // parse; a null result is skipped instead of added.
            value = value != null ? value : MessageTable.buildEntry(Experiment.fromJson(variantArray.getJSONObject(i)));
            if (value != null) {
                variants.add(value);
            }
        }
        return variants;
    }

    private static void loadExperiments(JSONObject json, Map<Long, ConfigValue> experiments) throws JSONException {
        // optJSONObject returns null when the key is missing, so this section is optional.
        JSONObject jsonExp = json.optJSONObject(STRINGS[1]);
        if (jsonExp == null) return;
        for( Iterator<?> iter = jsonExp.keys(); iter.hasNext(); ) {
            String key = (String)iter.next();
            Experiment exp = Experiment.fromJson(jsonExp.getJSONObject(key));
            // Each key must equal the experiment's name, or the parse fails.
            if (!key.equals(exp.name)) {
                throw new JSONException(STRINGS[2]);
            }
            // Adds into the map that parseExperiments already filled, which is why fromJson calls
            // this after that step and before the constructor copies the map.
            MessageTable.putEntry(exp, experiments);
        }
    }

    /**
     * Parse a ConfigSnapshot out of JSON.
     *
     * @param json
     * @return valid ConfigSnapshot
     * @throws JSONException
     */
    public static ConfigSnapshot fromJson(JSONObject json, Provider provider) {
        try {
            Map<Long, ConfigValue> experiments = parseExperiments(json, provider);
            List<ConfigValue> variants = parseVariants(json, provider);
            long version = json.getLong(STRINGS[0]);

            loadExperiments(json, experiments);

            return new ConfigSnapshot(experiments, variants, version);
        } catch (JSONException e) {
            // The type parameter is inferred as RuntimeException, yet the original JSONException
            // is what actually propagates to the caller.
            throw sneakyThrow(e);
        }
    }

    private synchronized JSONObject experimentsToJson() throws JSONException {
        JSONObject experimentsObj = new JSONObject();

        for (Map.Entry<Long, ConfigValue> next : experiments.entrySet()) {
            // Long keys become decimal strings, the form that parseExperiments parses back.
            experimentsObj.put(String.valueOf(next.getKey()), next.getValue().toJson());
        }
        return experimentsObj;
    }

    private synchronized JSONArray variantsToJson() throws JSONException {
        JSONArray variantsArray = new JSONArray();
        for (ConfigValue value : variants) {
            variantsArray.put(value.toJson());
        }
        return variantsArray;
    }

    /**
     * Serialize this snapshot into json.
     *
     * @return JSONObject snapshot
     * @throws JSONException
     */
    public synchronized JSONObject toJson() {
        try {
            JSONObject o = new JSONObject();
            o.put(STRINGS[6], experimentsToJson());
            o.put(STRINGS[5], variantsToJson());
            o.put(STRINGS[7], version);
            return o;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the checked exception is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    // Strings are stored XOR-masked with a five-character key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] ^= k == 0 ? 121 : k == 1 ? 75 : k == 2 ? 102 : k == 3 ? 19 : 95;
        }
        return new String(chars).intern();
    }

    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
    };
    private static final String logTag = ConfigSnapshot.class.getSimpleName();

}
