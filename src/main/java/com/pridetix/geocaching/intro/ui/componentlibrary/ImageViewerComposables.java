/*
 * Holds two shared composable values for the image viewer, one for the edit icon and one for the
 * delete icon. Each is built once at class load by passing its lambda singleton and a fixed key to
 * k_2.c. Each key equals the one that lambda passes to ComposerKt.q, and the getters return the
 * stored values unchanged.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

import androidx.compose.runtime.Composer;

import c1.k_2;

import gi.u_2;

import ri.p_2;

public final class ImageViewerComposables {
    public static final ImageViewerComposables INSTANCE = new ImageViewerComposables();

    private static p_2<Composer, Integer, u_2> editIconLambda = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(-1062708156, false, ImageViewerEditIconLambda.INSTANCE);
    private static p_2<Composer, Integer, u_2> deleteIconLambda = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(-208027205, false, ImageViewerDeleteIconLambda.INSTANCE);

    public final p_2<Composer, Integer, u_2> getEditIconLambda() {
        return editIconLambda;
    }

    public final p_2<Composer, Integer, u_2> getDeleteIconLambda() {
        return deleteIconLambda;
    }
}
