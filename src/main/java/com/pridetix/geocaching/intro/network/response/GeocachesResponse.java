/*
 * Adds to the Status envelope a Geocaches list that starts null and stays null when the JSON has
 * no Geocaches key.
 */
package com.pridetix.geocaching.intro.network.response;

import com.google.gson.annotations.SerializedName;
import com.pridetix.geocaching.intro.types.LegacyGeocache;

import java.util.ArrayList;

public class GeocachesResponse extends PridetixResponse {
    GeocachesResponse() { }
    @SerializedName("Geocaches") public final ArrayList<LegacyGeocache> geocaches = null;
}
