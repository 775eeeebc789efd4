/*
 * Models a status envelope that Gson fills from the JSON keys named by @SerializedName; any key
 * absent from the body leaves its field null or -1.
 */
package com.pridetix.geocaching.intro.api.data.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApiResponse {
    @SerializedName("Status")
    public final Status status = null;

    ApiResponse() {
    }

    public static class Status {
        @SerializedName("StatusCode")
        public final int statusCode;
        @SerializedName("ExceptionDetails")
        public final String exceptionDetails = null;
        @SerializedName("StatusMessage")
        public final String statusMessage = null;
        @SerializedName("Warnings")
        public final ArrayList<Status> warnings = null;

        /**
         * Gson can build instances through this no-arg constructor, so a Status whose JSON lacks
         * StatusCode reads back -1.
         */
        Status() {
            statusCode = -1;
        }
    }
}
