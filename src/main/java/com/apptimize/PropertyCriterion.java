/*
 * Criterion naming one property. evaluate returns the context's property value for that name,
 * writeJson stores the name under labels[0], and logDetails emits a verbose line with the name
 * between labels[1] and labels[2]. matches is not overridden, so it keeps the base result of
 * false.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a property name for use as a criterion.
 */
class PropertyCriterion extends Criterion {

    private static final int[] DECODE_KEY = {67, 94, 8, 46, 69};

    private static final String[] labels = new String[]{
            decode(""), decode(""), decode("")
    };

    private String value;

    public PropertyCriterion(String value) {
        this.value = value;
    }

    /**
     * XORs each character with the five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ DECODE_KEY[i % 5]);
            i++;
        } while (i < chars.length);
        // Interning makes equal decoded labels share one String instance.
        return new String(chars).intern();
    }

    @Override
    public void writeJson(JSONObject criterionObj) throws JSONException {
        criterionObj.put(labels[0], value);
    }

    @Override
    public Object evaluate(EvalContext ctx) {
        return ctx.properties().get(value);
    }

    @Override
    public void logDetails() {
        Logger.verbose(PendingItem.logTag, labels[1] + value + labels[2]);
    }
}
