/*
 * Criterion that looks up one attribute by a fixed key in the evaluation context and writes that
 * key into a JSON criterion object under labels[0]. When the key is absent, evaluate logs a quiet
 * warning and reports a missing-attribute analytics event through the session settings, yet still
 * returns the map's lookup result.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a user attribute key for use as a criterion.
 */
class AttributeCriterion extends Criterion {

    private static final int[] DECODE_KEY = {119, 105, 23, 86, 73};

    private static final String[] labels = new String[]{
            decode(""), decode("")
    };


    private String key;
    private Session2 settings;

    public AttributeCriterion(String key, Session2 settings) {
        this.key = key;
        this.settings = settings;
    }

    /**
     * XORs each character with the five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            // The key index wraps with i % 5, so the sixth character is XORed with the first key
            // value again.
            chars[i] = (char) (chars[i] ^ DECODE_KEY[i % 5]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    @Override
    public void writeJson(JSONObject criterionObj) throws JSONException {
        criterionObj.put(labels[0], key);
    }

    @Override
    public Object evaluate(EvalContext ctx) {
        if (!ctx.attributes().containsKey(key)) {
            Logger.warningQuiet(PendingItem.logTag, labels[1]);
            settings.getSettings().reportEvent(Analytics.MISSING_ATTRIBUTE);
        }

        return ctx.attributes().get(key);
    }

    @Override
    public void logDetails() {
    }
}
