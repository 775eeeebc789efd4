/*
 * Hooks for one HTTP exchange: start, raw response, typed success and finish.
 */
package com.apptimize;

import java.net.HttpURLConnection;

public interface ConnectionCallback<T> {

    void onStart();

    void onSuccess(T response, HttpURLConnection connection);

    void onFinish();

    void onResponse(HttpURLConnection connection);
}
