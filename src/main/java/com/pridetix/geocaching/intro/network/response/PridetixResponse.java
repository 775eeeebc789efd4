/*
 * Forms the envelope every response here extends: one Status block with a numeric code, a message,
 * exception details and a list of warnings that are themselves status blocks.
 */
package com.pridetix.geocaching.intro.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Base class for Pridetix API responses
 */
public class PridetixResponse {

    public static class ResponseStatus {
        /**
         * StatusCode starts at -1, so a Status without StatusCode reads as non-zero.
         */
        ResponseStatus() {
            statusMessage = null;
            statusCode = -1;
            exceptionDetails = null;
            warnings = null;
        }
        @SerializedName("StatusCode")
        public final int statusCode;
        @SerializedName("ExceptionDetails")
        public final String exceptionDetails;
        @SerializedName("Warnings")
        public final ArrayList<ResponseStatus> warnings;
        @SerializedName("StatusMessage")
        public final String statusMessage;
    }

    PridetixResponse() { }

    @SerializedName("Status")
    public final ResponseStatus status = null;
}
