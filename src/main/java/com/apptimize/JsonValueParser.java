/*
 * Single-method callback turning a string into a T; may throw JSONException.
 */
package com.apptimize;

import org.json.JSONException;

public interface JsonValueParser<T> {
    T parse(String str) throws JSONException;
}
