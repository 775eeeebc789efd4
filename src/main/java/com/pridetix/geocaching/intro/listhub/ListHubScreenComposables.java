/*
 * Holds three prebuilt composable lambdas for the list hub screen, each created once at class load
 * and returned by a matching getter. The first passes the my_lists string to cf_2.j. The second
 * and third pass a drawable, a content-description string and the theme's icon colour to w6_2.d:
 * the info drawable with menu_content_desc, and the add drawable with add_list. Each render uses
 * the same low-bit test on i to choose between composer.O() and drawing, and each invoke unboxes
 * its arguments into render.
 */
package com.pridetix.geocaching.intro.listhub;

import androidx.compose.material3.cf_2;
import androidx.compose.material3.w6_2;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.painter.Painter;

import c1.k_2;

import c2.d_2;
import c2.g_2;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ui.compose.AppTheme;
import com.pridetix.geocaching.intro.ui.compose.CommonComposablesKt;

import gi.u_2;

import ri.p_2;

public final class ListHubScreenComposables {

    public static final ListHubScreenComposables INSTANCE = new ListHubScreenComposables();

    /**
     * The key handed to k_2.c matches the one passed to ComposerKt.q in this lambda's render; each
     * of the three lambdas uses its own key.
     */
    private static p_2<Composer, Integer, u_2> lambda1 = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(-960383432, false, new p_2() {
        public final void render(Composer composer, int i) {
            // Worked case: i = 2 gives 2 & 3 = 2, so composer.k() decides; i = 1 gives 1, so the
            // drawing branch runs.
            if ((i & 3) == 2 && composer.k()) {
                composer.O();
            } else {
                if (ComposerKt.m()) {
                    ComposerKt.q(-960383432, i, -1, "com.pridetix.geocaching.intro.listhub.ComposableSingletons$ListHubScreenKt.lambda-1.<anonymous> (ListHubScreen.kt:145)");
                }
                // Only the string is computed per render; every other argument is a fixed literal
                // passed through as written.
                cf_2.j(g_2.c(R.string.my_lists, composer, 6), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                if (ComposerKt.m()) {
                    ComposerKt.p();
                }
            }
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            // Casts the composer and unboxes the Integer; a wrong argument type throws
            // ClassCastException before render runs.
            render((Composer) obj, ((Number) obj2).intValue());
            return u_2.a;
        }
    });

    /**
     * The second and third lambdas differ only in key, drawable and string, so any change to how
     * the icon colour is derived has to be made in both.
     */
    private static p_2<Composer, Integer, u_2> lambda2 = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(1920030277, false, new p_2() {
        public final void render(Composer composer, int i) {
            if ((i & 3) == 2 && composer.k()) {
                composer.O();
            } else {
                if (ComposerKt.m()) {
                    ComposerKt.q(1920030277, i, -1, "com.pridetix.geocaching.intro.listhub.ComposableSingletons$ListHubScreenKt.lambda-2.<anonymous> (ListHubScreen.kt:152)");
                }
                // The icon colour is read from AppTheme and converted by
                // CommonComposablesKt.toColor inside render, so the lambda keeps no colour of its
                // own.
                w6_2.d(d_2.c(R.drawable.info, composer, 6), g_2.c(R.string.menu_content_desc, composer, 6), null, CommonComposablesKt.toColor(AppTheme.Companion.getColors(composer, 6).getIconColor(), composer, 0), composer, Painter.$stable, 4);
                if (ComposerKt.m()) {
                    ComposerKt.p();
                }
            }
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            render((Composer) obj, ((Number) obj2).intValue());
            return u_2.a;
        }
    });

    private static p_2<Composer, Integer, u_2> lambda3 = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(-1166520594, false, new p_2() {
        public final void render(Composer composer, int i) {
            if ((i & 3) == 2 && composer.k()) {
                composer.O();
            } else {
                if (ComposerKt.m()) {
                    ComposerKt.q(-1166520594, i, -1, "com.pridetix.geocaching.intro.listhub.ComposableSingletons$ListHubScreenKt.lambda-3.<anonymous> (ListHubScreen.kt:159)");
                }
                // Same call shape as lambda2, with the add drawable and the add_list description.
                w6_2.d(d_2.c(R.drawable.add, composer, 6), g_2.c(R.string.add_list, composer, 6), null, CommonComposablesKt.toColor(AppTheme.Companion.getColors(composer, 6).getIconColor(), composer, 0), composer, Painter.$stable, 4);
                if (ComposerKt.m()) {
                    ComposerKt.p();
                }
            }
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            render((Composer) obj, ((Number) obj2).intValue());
            return u_2.a;
        }
    });

    /**
     * The fields are static, so every call returns the same lambda instance to all callers.
     */
    public final p_2<Composer, Integer, u_2> getLambda1() {
        return lambda1;
    }

    public final p_2<Composer, Integer, u_2> getLambda2() {
        return lambda2;
    }

    public final p_2<Composer, Integer, u_2> getLambda3() {
        return lambda3;
    }
}
