/*
 * Criterion whose key names a URL template. evaluate builds a URL from that template with the
 * context's properties and URL parameters, then returns the query-parameter set the context holds
 * for that URL. It yields null when the context has no parameter map, an empty one, or when
 * building the URL fails; writeJson emits the key only when it is non-null and non-empty.
 */
package com.apptimize;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a query parameter key for use as a criterion.
 */
class QueryParamCriterion extends Criterion {

    private static final int[] DECODE_KEY = {76, 127, 50, 24, 83};

    private static final String[] labels = new String[]{
            decode(""), decode(""), decode("")
    };

    private String key;

    public QueryParamCriterion(String key) {
        this.key = key;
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
        return new String(chars).intern();
    }

    @Override
    public void writeJson(JSONObject criterionObj) throws JSONException {
        // The null test must come first, since String.compareTo throws on a null argument; a
        // result of 0 means the key is empty, so nothing is written.
        if (key != null && "".compareTo(key) != 0) {
            criterionObj.put(labels[2], key);
        }
    }

    @Override
    public Object evaluate(EvalContext ctx) {
        Map<String, Set<String>> params = ctx.queryParams();
        if (params != null) {
            // An empty map skips URL building entirely, since no lookup could succeed.
            if (!ctx.queryParams().isEmpty()) {
                try {
                    // The local key shadows the field: this.key selects the template, while the
                    // built URL becomes the lookup key into the query-parameter map.
                    String key = PendingItem.buildUrl((String) ctx.config().urlTemplates().get(this.key), ctx.properties(), ctx.urlParameters());
                    return ctx.queryParams().get(key);
                }
                catch (MalformedURLException e) {
                    // MalformedURLException is logged with labels[1] and
                    // UnsupportedEncodingException with labels[0]; both end the evaluation with
                    // null rather than propagating.
                    Logger.warningPlain(PendingItem.logTag, labels[1], e);
                    return null;
                }
                catch (UnsupportedEncodingException e) {
                    Logger.warningPlain(PendingItem.logTag, labels[0], e);
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public void logDetails() {
    }
}
