/*
 * Adds to the common Status envelope a Logs list that starts empty, so it is not null when the
 * JSON has no Logs key.
 */
package com.pridetix.geocaching.intro.network.response;

import com.google.gson.annotations.SerializedName;
import com.pridetix.geocaching.intro.types.GeocacheLog;

import java.util.ArrayList;

public class GeocacheLogsResponse extends PridetixResponse {

    @SerializedName("Logs")
    public final ArrayList<GeocacheLog> logs = new ArrayList<>();
}
