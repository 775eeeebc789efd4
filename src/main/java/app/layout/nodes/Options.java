/*
 * A mutable map of named values that LinkedHashMap keeps in insertion order.
 */
package app.layout.nodes;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Options {
    private final Map<String, Object> values = new LinkedHashMap();

    public final Map<String, Object> getValues() {
        return this.values;
    }
}
