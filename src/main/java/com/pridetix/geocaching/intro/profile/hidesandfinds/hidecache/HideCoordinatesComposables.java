/*
 * Keeps two p_2 wrappers, built once at class load by k_2.c: lambda1 around
 * TraditionalLocationContent under key 1168994781, and lambda2 around CoordinatesDividerContent
 * under key -661157474. CoordinatesDividerContent itself reads lambda1 through getLambda_1, so the
 * pin is nested inside the divider.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache;

import androidx.compose.runtime.Composer;

import c1.k_2;

import gi.u_2;

import ri.p_2;

public final class HideCoordinatesComposables {
public static final HideCoordinatesComposables INSTANCE = new HideCoordinatesComposables();
private static p_2<Composer, Integer, u_2> lambda1 = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(1168994781, false, TraditionalLocationContent.INSTANCE);

private static p_2<Composer, Integer, u_2> lambda2 = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(-661157474, false, CoordinatesDividerContent.INSTANCE);

    public final p_2<Composer, Integer, u_2> getLambda_1$app_googleRelease() {
        return lambda1;
    }

    public final p_2<Composer, Integer, u_2> getLambda_2$app_googleRelease() {
        return lambda2;
    }
}
