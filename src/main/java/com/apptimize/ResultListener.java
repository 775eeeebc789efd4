/*
 * Callback that receives the payload and its request when it succeeds or fails.
 */
package com.apptimize;

public interface ResultListener {
    void onSuccess(JsonPayload jsonPayload, NamedRunnable request);

    void onFailure(JsonPayload jsonPayload, NamedRunnable request);
}
