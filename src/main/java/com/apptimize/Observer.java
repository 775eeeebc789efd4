/*
 * Callbacks for start, each JSON message, and stop.
 */
package com.apptimize;

import org.json.JSONObject;

public interface Observer {
   void onStart();
   void onMessage(JSONObject payload);
   void onStop();
}
