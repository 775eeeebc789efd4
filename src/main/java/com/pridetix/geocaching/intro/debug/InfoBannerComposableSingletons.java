/*
 * Holds four composable lambdas for an info-banner screen as static fields. Each one is created
 * once, when the class loads, and its getter hands back that same object, so callers share one
 * instance instead of building a lambda on each composition. Each wraps the INSTANCE of a lambda
 * class in this package. Those classes render a change-text label, a default filled icon, or a
 * light-mode info or warning text.
 */
package com.pridetix.geocaching.intro.debug;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: InfoBannerDebugFragment.kt */
public final class InfoBannerComposableSingletons {
    public static final InfoBannerComposableSingletons INSTANCE = new InfoBannerComposableSingletons();
    /**
     * The integer key given here matches the one that lambda passes to traceEventStart, so keep
     * the two in step if either changes.
     */
    private static Function2<Composer, Integer, Unit> infoBannerLambda1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(425102589, false, InfoBannerLambda1.INSTANCE);
    private static Function2<Composer, Integer, Unit> infoBannerLambda2 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-166947484, false, InfoBannerLambda2.INSTANCE);
    private static Function2<Composer, Integer, Unit> infoBannerLightModeInfoLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(719150235, false, InfoBannerLightModeInfoLambda.INSTANCE);
    private static Function2<Composer, Integer, Unit> infoBannerLightModeWarningLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(2041976708, false, InfoBannerLightModeWarningLambda.INSTANCE);

    public final Function2<Composer, Integer, Unit> getInfoBannerLambda1() {
        return infoBannerLambda1;
    }

    public final Function2<Composer, Integer, Unit> getInfoBannerLambda2() {
        return infoBannerLambda2;
    }

    public final Function2<Composer, Integer, Unit> getInfoBannerLightModeInfoLambda() {
        return infoBannerLightModeInfoLambda;
    }

    public final Function2<Composer, Integer, Unit> getInfoBannerLightModeWarningLambda() {
        return infoBannerLightModeWarningLambda;
    }
}
