/*
 * Callbacks an upload's caller implements to follow its steps, receive its outcome, and report
 * cancellation through isCancelled.
 */
package com.apptimize;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONObject;

/**
 * Callbacks invoked at various points of an upload
 */
interface UploadCallback {
    void onStart();

    void onPrepared(EntryBuilder<?, ?> newEntry, EntryFlushing oldCacheEntry);

    void onFailure(String responseStr);

    void onSuccess(List<JSONObject> batch, HttpURLConnection urlConnection);

    boolean isCancelled();

    void onComplete();

    void onRetry();
}
