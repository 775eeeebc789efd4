/*
 * Pairs each text style shown in the debug menu with a label resource and the TextStyle it
 * demonstrates. Plain entries use the bold typography variants and the _EMPHASIS entries use the
 * regular ones. PAGE_TITLE uses headlineSmall, and CAPTION has only a bold entry.
 */
package com.pridetix.geocaching.intro.debug;

import androidx.compose.ui.text.TextStyle;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ui.compose.AppTypography;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum TextStyles {

    /**
     * Each constant builds its own AppTypography to read one style, and the styles are fixed once
     * when the enum class initializes.
     */
    HEADLINE(R.string.headline, new AppTypography().getTitleLargeBold()),
    HEADLINE_EMPHASIS(R.string.headline_emphasis, new AppTypography().getTitleLarge()),
    PAGE_TITLE(R.string.page_title, new AppTypography().getHeadlineSmall()),

    SUBHEADLINE(R.string.subheadline, new AppTypography().getTitleMediumBold()),
    SUBHEADLINE_EMPHASIS(R.string.subheadline_emphasis, new AppTypography().getTitleMedium()),

    BODY(R.string.body, new AppTypography().getBodyLargeBold()),
    BODY_EMPHASIS(R.string.body_emphasis, new AppTypography().getBodyLarge()),

    FOOTNOTE(R.string.footnote, new AppTypography().getBodyMediumBold()),
    FOOTNOTE_EMPHASIS(R.string.footnote_emphasis, new AppTypography().getBodyMedium()),

    CAPTION(R.string.caption, new AppTypography().getLabelBold());

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Holds an R.string id rather than text, so callers must resolve it to get the name.
     */
    private final int styleName;
    private final TextStyle style;

    TextStyles(int styleName, TextStyle style) {
        this.styleName = styleName;
        this.style = style;
    }

    public final TextStyle getStyle() {
        return style;
    }

    public final int getStyleName() {
        return styleName;
    }
}
