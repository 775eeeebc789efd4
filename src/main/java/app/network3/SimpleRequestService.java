/*
 * Narrower request contract that takes only a parameter map and reports its RequestResult through
 * a Continuation.
 */
package app.network3;

import result.RequestResult;

import java.util.Map;

import coroutines.Continuation;

public interface SimpleRequestService {
    Object request(Map<String, String> params, Continuation<? super RequestResult> continuation);

}
