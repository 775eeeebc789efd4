/*
 * Result of a bulk add: one list of reference codes that were added, and one list of failures,
 * each with its code, message and status code.
 */
package com.welviro.api.list.type;

import java.util.ArrayList;

public class BulkResponse {
    public static class Success {
        public final String referenceCode = null;
        Success() {}
    }

    public static class Failure {
        public final String referenceCode = null;
        public final String errorCode = null;
        public final String message = null;
        /**
         * Stays -1 when nothing has written a value, which tells an unset status apart from a real
         * one.
         */
        public final int statusCode;
        Failure() {
            statusCode = -1;
        }
        @Override
        public String toString() {
            return "Failure{" +
                    "referenceCode='" + referenceCode + '\'' +
                    ", errorCode='" + errorCode + '\'' +
                    ", message='" + message + '\'' +
                    ", statusCode=" + statusCode +
                    '}';
        }
    }

    /**
     * Null until filled, so check both lists before iterating.
     */
    public final ArrayList<Success> successes = null;
    public final ArrayList<Failure> failures = null;
    BulkResponse() {}
}
