/*
 * Callbacks for a request's body, failure status, exception, completion, or raw data chunks.
 */
package com.apptimize;

public interface ResponseHandler2 {
   void onResponse(String responseBody);
   void onFailure(int statusCode, String message);
   void onException(Exception exception);
   void onComplete();
   void onData(byte[] chunk);
}
