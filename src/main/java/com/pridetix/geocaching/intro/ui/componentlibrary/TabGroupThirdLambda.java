/*
 * Supplies sample text for the tab group. Content fetches the body-emphasis text style and the
 * theme's text colour, then passes the literal "Example text" with them to cf_2.j. The file
 * imports m2.u_2, so invoke names the returned gi.u_2 by its full package to avoid the name clash.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

import androidx.compose.material3.cf_2;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.b4_2;

import com.pridetix.geocaching.intro.ui.compose.AppTheme;
import com.pridetix.geocaching.intro.ui.compose.Style;
import com.pridetix.geocaching.intro.ui.compose.CommonComposablesKt;

import m2.u_2;

import ri.p_2;

final class TabGroupThirdLambda implements p_2 {
    public final void Content(Composer $composer, int $changed) {
        // If $changed & 3 equals 2 (for example $changed = 2) and $composer.k() is true, Content
        // calls $composer.O() and skips the text.
        if (($changed & 3) == 2 && $composer.k()) { $composer.O(); return ; }
        if (ComposerKt.m()) ComposerKt.q(403682958, $changed, -1, "com.pridetix.geocaching.intro.ui.componentlibrary.ComposableSingletons$TabGroupComponentsKt.lambda-3.<anonymous> (TabGroupComponents.kt:258)");
        b4_2 textStyle = Style.INSTANCE.getBodyEmphasis($composer, 6);
        cf_2.j("Example text", null, CommonComposablesKt.asColor(AppTheme.Companion.getColors($composer, 6).getTextColor(), $composer, 0), null, 0L, null, null, null, 0L, null, null, 0L, u_2.a.b(), false, 3, 0, null, textStyle, $composer, 6, 24960, 110586);
        if (ComposerKt.m()) ComposerKt.p();
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Content((Composer) composer, ((Number) changed).intValue());
        return gi.u_2.a;
    }

    public static final TabGroupThirdLambda INSTANCE = new TabGroupThirdLambda();
}
