/*
 * Keeps one shared composable lambda, built at class load from RowComponentPreviewLambda1's
 * instance, which draws the title_selection text. The getter hands back that same object every
 * time.
 */
package com.pridetix.geocaching.intro.debug;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: RowComponentPreview.kt */
public final class RowComponentPreviewComposables {
    public static final RowComponentPreviewComposables INSTANCE = new RowComponentPreviewComposables();
    private static Function2<Composer, Integer, Unit> titleSelectionLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-2020066713, false, RowComponentPreviewLambda1.INSTANCE);

    public final Function2<Composer, Integer, Unit> getTitleSelectionLambda() {
        return titleSelectionLambda;
    }
}
