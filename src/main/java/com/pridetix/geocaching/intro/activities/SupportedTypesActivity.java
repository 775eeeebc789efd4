package com.pridetix.geocaching.intro.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;

import e.i_2;

import gi.u_2;

import ri.p_2;

public final class SupportedTypesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar() returns null when the theme has no action bar.
        if (actionBar != null) {
            actionBar.u(true);
        }
        // The key -1451653131 is repeated in the ComposerKt.q call below; keep both values equal.
        i_2.b(this, null, c1.k_2.c(-1451653131, true,
                new p_2(
                ) {
                    public final void invoke(Composer composer, int changed) {
                        // Checks whether the low two bits of changed equal binary 10.
                        if ((changed & 3) == 2 && composer.k()) {
                            composer.O();
                            return;
                        }
                        if (ComposerKt.m()) {
                            ComposerKt.q(-1451653131, changed, -1, "com.pridetix.geocaching.intro.activities.SupportedTypesActivity.onCreate.<anonymous> (SupportedTypesActivity.kt:37)");
                        }
                        SupportedTypesActivityKt.DrawSupportedTypesActivity(SupportedTypesActivity.this, composer, 0);
                        if (ComposerKt.m()) {
                            ComposerKt.p();
                        }
                    }

                    @Override
                    public Object invoke(Object composer, Object changed) {
                        invoke((Composer) composer, ((Number) changed).intValue());
                        return u_2.a;
                    }
                }), 1, null);
    }
}
