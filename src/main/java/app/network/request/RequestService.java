/*
 * Contract for a request that takes a URL, a body and form parameters and reports its
 * RequestResult through a Continuation.
 */
package app.network.request;

import result.RequestResult;

import java.util.Map;

import coroutines.Continuation;

public interface RequestService {
    Object request(String url, String body, Map<String, String> formParams, Continuation<? super RequestResult> continuation);

}
