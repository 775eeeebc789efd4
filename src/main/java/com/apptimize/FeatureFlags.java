package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Boolean values keyed by name.
 *
 * <p>
 * Instances of this class are immutable, and thread-safe to read.
 */

public class FeatureFlags {

    private Map<String, Boolean> values;


    public FeatureFlags() {
        this.values = Collections.emptyMap();
    }

    /**
     * The unmodifiable map of values.
     */
    public Map<String, Boolean> getValues() {
        return values;
    }

    /**
     * Serializes the values to JSON.
     *
     * @return the equivalent <code>JSONObject</code>
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject(values);
        return result;
    }

    /**
     * Creates an instance of this class from a <code>JSONObject</code>.
     *
     * @param json the JSON object holding the boolean values
     * @return the equivalent instance
     */

    public static FeatureFlags fromJson(JSONObject json) {
        Map<String, Boolean> values = JsonUtils.toTypedMap(json, Boolean.class);
        FeatureFlags result = new FeatureFlags(values);
        return result;
    }

    public FeatureFlags(Map<String, Boolean> values) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }
}
