/*
 * Maps the app's text roles to TextStyle values for use during composition. Each getter builds a
 * new AppTypography, picks one entry from it and passes that entry through
 * ComposableThemeKt.resolveTextStyle with the current composer. The work sits between $composer.Y,
 * called with a key unique to that getter, and a closing $composer.S. When ComposerKt.m() is true,
 * trace calls q and p that reuse the same key also wrap the work. The base role names take the
 * Bold typography entry, and the Emphasis names take the plain one.
 */
package com.pridetix.geocaching.intro.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.TextStyle;

public final class Style {
    public static final Style INSTANCE = new Style();

    /**
     * Private, so INSTANCE is the only Style.
     */
    private Style() {
    }

    /**
     * Body resolves bodyLargeBold. $changed is forwarded only to the trace call and never used to
     * skip the work.
     */
    public final TextStyle getBody(Composer $composer, int $changed) {
        // This getter's key is -1063766132; q below receives the same number, and no other getter
        // uses it.
        $composer.Y(-1063766132);
        if (ComposerKt.m()) {
            ComposerKt.q(-1063766132, $changed, -1, "com.pridetix.geocaching.intro.ui.compose.Style.<get-body> (ComposableTheme.kt:460)");
        }
        // A new AppTypography is built on every call rather than held in a field.
        TextStyle textStyle = ComposableThemeKt.resolveTextStyle(new AppTypography().getBodyLargeBold(), $composer, 0);
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
        // S closes what Y opened at the top, so any new exit path has to come after this call.
        $composer.S();
        return textStyle;
    }

    /**
     * The Emphasis variant takes the non-Bold bodyLarge entry, unlike getBody.
     */
    public final TextStyle getBodyEmphasis(Composer $composer, int $changed) {
        $composer.Y(1674924556);
        if (ComposerKt.m()) {
            ComposerKt.q(1674924556, $changed, -1, "com.pridetix.geocaching.intro.ui.compose.Style.<get-bodyEmphasis> (ComposableTheme.kt:462)");
        }
        TextStyle textStyle = ComposableThemeKt.resolveTextStyle(new AppTypography().getBodyLarge(), $composer, 0);
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
        $composer.S();
        return textStyle;
    }

    /**
     * Footnote resolves bodyMediumBold, and getFootnoteEmphasis below resolves bodyMedium.
     */
    public final TextStyle getFootnote(Composer $composer, int $changed) {
        $composer.Y(1932751820);
        if (ComposerKt.m()) {
            ComposerKt.q(1932751820, $changed, -1, "com.pridetix.geocaching.intro.ui.compose.Style.<get-footnote> (ComposableTheme.kt:464)");
        }
        TextStyle textStyle = ComposableThemeKt.resolveTextStyle(new AppTypography().getBodyMediumBold(), $composer, 0);
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
        $composer.S();
        return textStyle;
    }

    public final TextStyle getFootnoteEmphasis(Composer $composer, int $changed) {
        $composer.Y(-918906292);
        if (ComposerKt.m()) {
            ComposerKt.q(-918906292, $changed, -1, "com.pridetix.geocaching.intro.ui.compose.Style.<get-footnoteEmphasis> (ComposableTheme.kt:466)");
        }
        TextStyle textStyle = ComposableThemeKt.resolveTextStyle(new AppTypography().getBodyMedium(), $composer, 0);
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
        $composer.S();
        return textStyle;
    }

    /**
     * Caption draws on the label entries: getLabelBold here and getLabel for getCaptionEmphasis.
     */
    public final TextStyle getCaption(Composer $composer, int $changed) {
        $composer.Y(-68076338);
        if (ComposerKt.m()) {
            ComposerKt.q(-68076338, $changed, -1, "com.pridetix.geocaching.intro.ui.compose.Style.<get-caption> (ComposableTheme.kt:468)");
        }
        TextStyle textStyle = ComposableThemeKt.resolveTextStyle(new AppTypography().getLabelBold(), $composer, 0);
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
        $composer.S();
        return textStyle;
    }

    public final TextStyle getCaptionEmphasis(Composer $composer, int $changed) {
        $composer.Y(1660572422);
        if (ComposerKt.m()) {
            ComposerKt.q(1660572422, $changed, -1, "com.pridetix.geocaching.intro.ui.compose.Style.<get-captionEmphasis> (ComposableTheme.kt:470)");
        }
        TextStyle textStyle = ComposableThemeKt.resolveTextStyle(new AppTypography().getLabel(), $composer, 0);
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
        $composer.S();
        return textStyle;
    }

    /**
     * Headline resolves titleLargeBold, and getHeadlineEmphasis resolves titleLarge.
     */
    public final TextStyle getHeadline(Composer $composer, int $changed) {
        $composer.Y(1207498828);
        if (ComposerKt.m()) {
            ComposerKt.q(1207498828, $changed, -1, "com.pridetix.geocaching.intro.ui.compose.Style.<get-headline> (ComposableTheme.kt:450)");
        }
        TextStyle textStyle = ComposableThemeKt.resolveTextStyle(new AppTypography().getTitleLargeBold(), $composer, 0);
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
        $composer.S();
        return textStyle;
    }

    public final TextStyle getHeadlineEmphasis(Composer $composer, int $changed) {
        $composer.Y(-249113908);
        if (ComposerKt.m()) {
            ComposerKt.q(-249113908, $changed, -1, "com.pridetix.geocaching.intro.ui.compose.Style.<get-headlineEmphasis> (ComposableTheme.kt:452)");
        }
        TextStyle textStyle = ComposableThemeKt.resolveTextStyle(new AppTypography().getTitleLarge(), $composer, 0);
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
        $composer.S();
        return textStyle;
    }

    /**
     * Page title is the only role without a Bold/plain pair: it resolves headlineSmall and has no
     * Emphasis getter.
     */
    public final TextStyle getPageTitle(Composer $composer, int $changed) {
        $composer.Y(1739201300);
        if (ComposerKt.m()) {
            ComposerKt.q(1739201300, $changed, -1, "com.pridetix.geocaching.intro.ui.compose.Style.<get-pageTitle> (ComposableTheme.kt:454)");
        }
        TextStyle textStyle = ComposableThemeKt.resolveTextStyle(new AppTypography().getHeadlineSmall(), $composer, 0);
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
        $composer.S();
        return textStyle;
    }

    /**
     * Subheadline resolves titleMediumBold, and getSubheadlineEmphasis resolves titleMedium.
     */
    public final TextStyle getSubheadline(Composer $composer, int $changed) {
        $composer.Y(621318058);
        if (ComposerKt.m()) {
            ComposerKt.q(621318058, $changed, -1, "com.pridetix.geocaching.intro.ui.compose.Style.<get-subheadline> (ComposableTheme.kt:456)");
        }
        TextStyle textStyle = ComposableThemeKt.resolveTextStyle(new AppTypography().getTitleMediumBold(), $composer, 0);
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
        $composer.S();
        return textStyle;
    }

    public final TextStyle getSubheadlineEmphasis(Composer $composer, int $changed) {
        $composer.Y(-1120154142);
        if (ComposerKt.m()) {
            ComposerKt.q(-1120154142, $changed, -1, "com.pridetix.geocaching.intro.ui.compose.Style.<get-subheadlineEmphasis> (ComposableTheme.kt:458)");
        }
        TextStyle textStyle = ComposableThemeKt.resolveTextStyle(new AppTypography().getTitleMedium(), $composer, 0);
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
        $composer.S();
        return textStyle;
    }
}
