/*
 * An Rx Func1 that wraps each Souvenir it receives in a Complete state; a null souvenir fails the
 * not-null check instead.
 */
package com.pridetix.geocaching.intro.souvenirs;

import com.welviro.api.souvenirs.Souvenir;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Func1;

final class SouvenirLoadedMapper<T, R> implements Func1<Souvenir, SouvenirDetailsState> {
    /**
     * Stateless, so this single instance can be shared.
     */
    public static final SouvenirLoadedMapper INSTANCE = new SouvenirLoadedMapper();

    SouvenirLoadedMapper() {
    }

    @Override
    public final SouvenirDetailsState.Complete call(Souvenir apiResponse) {
        Intrinsics.checkExpressionValueIsNotNull(apiResponse, "apiResponse");
        return new SouvenirDetailsState.Complete(apiResponse);
    }
}
