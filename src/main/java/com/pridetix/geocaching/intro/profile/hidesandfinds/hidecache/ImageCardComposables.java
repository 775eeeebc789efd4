/*
 * Builds two p_2 wrappers once at class load with k_2.c: ImageCardIconContent under key
 * -1461017619 and ImageCardBodyContent under key 855964487. Only the first is handed out, by
 * getLambda_1.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache;

import androidx.compose.runtime.Composer;

import c1.k_2;

import gi.u_2;

import ri.p_2;

public final class ImageCardComposables {
public static final ImageCardComposables INSTANCE = new ImageCardComposables();
private static p_2<Composer, Integer, u_2> lambda1 = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(-1461017619, false, ImageCardIconContent.INSTANCE);
private static p_2<Composer, Integer, u_2> lambda2 = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(855964487, false, ImageCardBodyContent.INSTANCE);

    public final p_2<Composer, Integer, u_2> getLambda_1$app_googleRelease() {
        return lambda1;
    }
}
