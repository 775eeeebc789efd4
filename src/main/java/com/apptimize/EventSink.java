/*
 * Callback interface receiving a start notification and six kinds of JSON event objects.
 */
package com.apptimize;

import org.json.JSONObject;

public interface EventSink {
    void onStart();

    void onEventA(JSONObject ev);

    void onEventB(JSONObject ev);

    void onEventC(JSONObject ev);

    void onEventD(JSONObject ev);

    void onEventE(JSONObject ev);

    void onEventF(JSONObject ev);
}
