/*
 * Holds three shared composable values for the modal component: title, body and photo count. Each
 * is made once at class load by handing the matching lambda singleton and a fixed key to k_2.c.
 * Each key equals the one its lambda passes to ComposerKt.q, and each getter returns its stored
 * value unchanged.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

import androidx.compose.runtime.Composer;

import c1.k_2;

import gi.u_2;

import ri.p_2;

public final class ModalComponentComposables {
    public static final ModalComponentComposables INSTANCE = new ModalComponentComposables();

    private static p_2<Composer, Integer, u_2> titleLambda = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(1108557934, false, ModalTitleLambda.INSTANCE);
    private static p_2<Composer, Integer, u_2> bodyLambda = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(904290789, false, ModalBodyLambda.INSTANCE);
    private static p_2<Composer, Integer, u_2> photoCountLambda = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(-57334426, false, ModalPhotoCountLambda.INSTANCE);

    public final p_2<Composer, Integer, u_2> getTitleLambda() {
        return titleLambda;
    }

    public final p_2<Composer, Integer, u_2> getBodyLambda() {
        return bodyLambda;
    }

    public final p_2<Composer, Integer, u_2> getPhotoCountLambda() {
        return photoCountLambda;
    }
}
