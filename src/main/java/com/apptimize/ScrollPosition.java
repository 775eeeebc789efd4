/*
 * A JSONObject that records a view's scroll offsets, filled at construction from getScrollX and
 * then getScrollY.
 */
package com.apptimize;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ScrollPosition extends JSONObject {
    final BaseViewAttribute owner;
    final View view;

    /**
     * Throws JSONException if put rejects a value.
     */
    ScrollPosition(BaseViewAttribute baseViewAttribute, View view) throws JSONException {
        this.owner = baseViewAttribute;
        this.view = view;
        this.put("", this.view.getScrollX());
        this.put("", this.view.getScrollY());
    }
}
