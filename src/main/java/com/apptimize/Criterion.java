package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single condition that is evaluated against an {@link EvalContext}.
 */
abstract class Criterion {
    public boolean matches(EvalContext ctx) { return false; }

    public abstract Object evaluate(EvalContext ctx);

    public abstract void logDetails();

    public abstract void writeJson(JSONObject criterionObj) throws JSONException;
}
