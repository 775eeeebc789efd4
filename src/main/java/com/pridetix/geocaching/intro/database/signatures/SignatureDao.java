/*
 * Suspending data access for saved signatures as seen from Java: each method takes a Continuation
 * as its last parameter and returns Object, which is either the result or the coroutine suspended
 * marker.
 */
package com.pridetix.geocaching.intro.database.signatures;

import kotlin.Unit;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface SignatureDao {

    Object getAllSignatures(Continuation<? super List<Signature>> continuation);

    Object getSignature(int id, Continuation<? super Signature> continuation);

    Object saveSignature(int id, String name, String text, boolean isDefault, Continuation<? super Unit> continuation);

    Object insertSignature(Signature signature, Continuation<? super Unit>  continuation);

    Object deleteSignature(int id, Continuation<? super Unit>  continuation);

}
