/*
 * Provides two shared composable lambdas for a tab preview, each created once at class load. They
 * wrap the instances of TabComponentPreviewLambda1 and TabComponentPreviewLambda2, which draw the
 * change_tab_text_one and change_tab_text_two strings.
 */
package com.pridetix.geocaching.intro.debug;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: TabComponentPreview.kt */
public final class TabComponentPreviewComposables {
    public static final TabComponentPreviewComposables INSTANCE = new TabComponentPreviewComposables();
    /**
     * Each key here matches the one its lambda passes to traceEventStart.
     */
    private static Function2<Composer, Integer, Unit> tabTextOneLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(358428743, false, TabComponentPreviewLambda1.INSTANCE);
    private static Function2<Composer, Integer, Unit> tabTextTwoLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(784512688, false, TabComponentPreviewLambda2.INSTANCE);

    public final Function2<Composer, Integer, Unit> getTabTextOneLambda() {
        return tabTextOneLambda;
    }

    public final Function2<Composer, Integer, Unit> getTabTextTwoLambda() {
        return tabTextTwoLambda;
    }
}
