/*
 * A composable body that shows a Text with the change_tab_text_one string and default styling,
 * reached through TabComponentPreviewComposables.getTabTextOneLambda.
 */
package com.pridetix.geocaching.intro.debug;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.pridetix.geocaching.intro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: TabComponentPreview.kt */
final class TabComponentPreviewLambda1 implements Function2<Composer, Integer, Unit> {
    public static final TabComponentPreviewLambda1 INSTANCE = new TabComponentPreviewLambda1();

    TabComponentPreviewLambda1() {
    }

    /**
     * The boxed entry point from Function2: it unboxes changed, delegates to the int overload and
     * returns Unit.INSTANCE. A null Integer would throw on intValue.
     */
    @Override
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Draws unless the low two bits of changed equal 2 and skipping is allowed. For example,
        // changed = 4 has low bits 0, so the text is emitted.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(358428743, changed, -1, "com.pridetix.geocaching.intro.debug.ComposableSingletons$TabComponentPreviewKt.lambda-1.<anonymous> (TabComponentPreview.kt:41)");
            }
            TextKt.Text(StringResources_androidKt.stringResource(R.string.change_tab_text_one, composer, 6), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
