/*
 * Immutable, serializable holder of three long values with package-private getters and a
 * conversion to a JSONObject.
 */
package com.apptimize;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LongTriple implements Serializable {
    private final long firstValue;
    private final long secondValue;
    private final long thirdValue;

    LongTriple(long firstValue, long secondValue, long thirdValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    /**
     * Builds a fresh JSONObject on each call; put can throw JSONException, which passes to the
     * caller rather than being caught.
     */
    JSONObject toJson() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("", firstValue);
        params.put("", secondValue);
        params.put("", thirdValue);
        return params;
    }

    long getThirdValue() {
        return thirdValue;
    }

    long getSecondValue() {
        return secondValue;
    }

    long getFirstValue() {
        return firstValue;
    }
}
