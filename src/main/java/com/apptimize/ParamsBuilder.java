/*
 * Fluent builder that collects named Value entries into a HashMap. A repeated key replaces the
 * earlier value, and build hands the builder's map to a new Params.
 */
package com.apptimize;

import java.util.HashMap;
import java.util.Map;

public class ParamsBuilder {
    private Map<String, Value<?>> params;

    public ParamsBuilder() {
        params = new HashMap<>();
    }

    public Params build() {
        return new Params(params);
    }

    public ParamsBuilder withParam(String key, Value<?> value) {
        params.put(key, value);
        return this;
    }
}
