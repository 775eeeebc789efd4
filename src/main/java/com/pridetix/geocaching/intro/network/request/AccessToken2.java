package com.pridetix.geocaching.intro.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Base class for api requests that carry an {@link #accessToken}.
 */
public class AccessToken2 {

    /**
     * Sent as "AccessToken" in the JSON of every subclass request.
     */
    @SerializedName("AccessToken")
    public final String accessToken;

    public AccessToken2(String token) {
        accessToken = token;
    }
}
