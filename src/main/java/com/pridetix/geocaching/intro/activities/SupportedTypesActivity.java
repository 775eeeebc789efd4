/*
 * Shows the supported-types screen through Jetpack Compose. onCreate turns on the up button when
 * an action bar exists. It then sets a composable lambda as content, which draws
 * SupportedTypesActivityKt.DrawSupportedTypesActivity for this activity.
 */
package com.pridetix.geocaching.intro.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;

import androidx.activity.compose.ComponentActivityKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class SupportedTypesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The key -1451653131 is repeated in the ComposerKt.traceEventStart call below; keep both values equal.
        ComponentActivityKt.setContent(this, null, (Function2) androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1451653131, true,
                new Function2(
                ) {
                    public final void invoke(Composer composer, int changed) {
                        // Skips only when the low two bits of changed equal 2 and the composer
                        // allows skipping. For example, changed 2 gives 2 & 3 = 2 and may skip,
                        // while changed 3 gives 3 and draws.
                        if ((changed & 3) == 2 && composer.getSkipping()) {
                            composer.skipToGroupEnd();
                            return;
                        }
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-1451653131, changed, -1, "com.pridetix.geocaching.intro.activities.SupportedTypesActivity.onCreate.<anonymous> (SupportedTypesActivity.kt:37)");
                        }
                        SupportedTypesActivityKt.DrawSupportedTypesActivity(SupportedTypesActivity.this, composer, 0);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }

                    // Generic bridge for Function2: it unboxes the Object arguments, calls the
                    // typed invoke and returns Unit.INSTANCE, as a Kotlin function with no result
                    // must.
                    @Override
                    public Object invoke(Object composer, Object changed) {
                        invoke((Composer) composer, ((Number) changed).intValue());
                        return Unit.INSTANCE;
                    }
                }));
    }
}
