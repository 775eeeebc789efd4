/*
 * Builds eleven text styles once in the constructor and hands out the stored objects through plain
 * getters, so nothing is rebuilt per read. The styles differ in only three constructor arguments:
 * the second, the sixth and the eighteenth. The second and eighteenth are numbers wrapped by
 * w_2.g, and the sixth is a regular, medium or bold font from ComposableThemeKt. Every other
 * argument is the same null, zero or 16646109 value in all eleven calls. In each pair the
 * eighteenth value is 3 or 4 above the second, for example 22 and 26 or 12 and 16.
 */
package com.pridetix.geocaching.intro.ui.compose;

import androidx.compose.ui.text.b4_2;
import androidx.compose.ui.text.font.i_2;

import s2.w_2;

public final class AppTypography {
    private final b4_2 bodyLarge;
    private final b4_2 bodyLargeBold;
    private final b4_2 bodyMedium;
    private final b4_2 bodyMediumBold;
    private final b4_2 headlineSmall;
    private final b4_2 label;
    private final b4_2 labelBold;
    private final b4_2 titleLarge;
    private final b4_2 titleLargeBold;
    private final b4_2 titleMedium;
    private final b4_2 titleMediumBold;

    public AppTypography() {
        i_2 fontRegular;
        i_2 fontMedium;
        i_2 fontBold;
        // The font getter is called again before every style instead of being kept in one local.
        // Each style gets the value ComposableThemeKt returns at that point.
        fontBold = ComposableThemeKt.getFontBold();
        // labelBold gets the largest pair, 22 and 26, and is the only style with the bold font. It
        // shares these numbers with titleLarge, which uses the regular font.
        b4_2 labelBoldStyle = new b4_2(0L, w_2.g(22), null, null, null, fontBold, null, 0L, null, null, null, 0L, null, null, null, 0, 0, w_2.g(26), null, null, null, 0, 0, null, 16646109, null);
        this.labelBold = labelBoldStyle;
        fontRegular = ComposableThemeKt.getFontRegular();
        b4_2 titleLargeStyle = new b4_2(0L, w_2.g(22), null, null, null, fontRegular, null, 0L, null, null, null, 0L, null, null, null, 0, 0, w_2.g(26), null, null, null, 0, 0, null, 16646109, null);
        this.titleLarge = titleLargeStyle;
        fontMedium = ComposableThemeKt.getFontMedium();
        // titleLargeBold uses 19 and 22 with the medium font, not the 22 and 26 of titleLarge. No
        // other style uses 19.
        b4_2 titleLargeBoldStyle = new b4_2(0L, w_2.g(19), null, null, null, fontMedium, null, 0L, null, null, null, 0L, null, null, null, 0, 0, w_2.g(22), null, null, null, 0, 0, null, 16646109, null);
        this.titleLargeBold = titleLargeBoldStyle;
        fontRegular = ComposableThemeKt.getFontRegular();
        // titleMedium and titleMediumBold both use 18 and 22, with the regular and medium font
        // respectively.
        b4_2 titleMediumStyle = new b4_2(0L, w_2.g(18), null, null, null, fontRegular, null, 0L, null, null, null, 0L, null, null, null, 0, 0, w_2.g(22), null, null, null, 0, 0, null, 16646109, null);
        this.titleMedium = titleMediumStyle;
        fontMedium = ComposableThemeKt.getFontMedium();
        b4_2 titleMediumBoldStyle = new b4_2(0L, w_2.g(18), null, null, null, fontMedium, null, 0L, null, null, null, 0L, null, null, null, 0, 0, w_2.g(22), null, null, null, 0, 0, null, 16646109, null);
        this.titleMediumBold = titleMediumBoldStyle;
        fontRegular = ComposableThemeKt.getFontRegular();
        b4_2 bodyLargeStyle = new b4_2(0L, w_2.g(16), null, null, null, fontRegular, null, 0L, null, null, null, 0L, null, null, null, 0, 0, w_2.g(20), null, null, null, 0, 0, null, 16646109, null);
        this.bodyLarge = bodyLargeStyle;
        fontMedium = ComposableThemeKt.getFontMedium();
        b4_2 bodyLargeBoldStyle = new b4_2(0L, w_2.g(16), null, null, null, fontMedium, null, 0L, null, null, null, 0L, null, null, null, 0, 0, w_2.g(20), null, null, null, 0, 0, null, 16646109, null);
        this.bodyLargeBold = bodyLargeBoldStyle;
        fontRegular = ComposableThemeKt.getFontRegular();
        // headlineSmall is built from 14 and 18, the same pair as label below it. The two differ
        // only in regular versus medium font.
        b4_2 headlineSmallStyle = new b4_2(0L, w_2.g(14), null, null, null, fontRegular, null, 0L, null, null, null, 0L, null, null, null, 0, 0, w_2.g(18), null, null, null, 0, 0, null, 16646109, null);
        this.headlineSmall = headlineSmallStyle;
        fontMedium = ComposableThemeKt.getFontMedium();
        b4_2 labelStyle = new b4_2(0L, w_2.g(14), null, null, null, fontMedium, null, 0L, null, null, null, 0L, null, null, null, 0, 0, w_2.g(18), null, null, null, 0, 0, null, 16646109, null);
        this.label = labelStyle;
        fontRegular = ComposableThemeKt.getFontRegular();
        // The smallest pair, 12 and 16, goes to bodyMedium (regular) and bodyMediumBold (medium).
        b4_2 bodyMediumStyle = new b4_2(0L, w_2.g(12), null, null, null, fontRegular, null, 0L, null, null, null, 0L, null, null, null, 0, 0, w_2.g(16), null, null, null, 0, 0, null, 16646109, null);
        this.bodyMedium = bodyMediumStyle;
        fontMedium = ComposableThemeKt.getFontMedium();
        b4_2 bodyMediumBoldStyle = new b4_2(0L, w_2.g(12), null, null, null, fontMedium, null, 0L, null, null, null, 0L, null, null, null, 0, 0, w_2.g(16), null, null, null, 0, 0, null, 16646109, null);
        this.bodyMediumBold = bodyMediumBoldStyle;
    }

    /**
     * Each getter returns the instance built in the constructor, so every call hands back the same
     * object for the life of this AppTypography.
     */
    public final b4_2 getBodyLarge() {
        return this.bodyLarge;
    }

    public final b4_2 getBodyLargeBold() {
        return this.bodyLargeBold;
    }

    public final b4_2 getBodyMedium() {
        return this.bodyMedium;
    }

    public final b4_2 getBodyMediumBold() {
        return this.bodyMediumBold;
    }

    public final b4_2 getHeadlineSmall() {
        return this.headlineSmall;
    }

    public final b4_2 getLabel() {
        return this.label;
    }

    /**
     * Returns the 22/26 bold style, not a variant of getLabel's 14/18 style.
     */
    public final b4_2 getLabelBold() {
        return this.labelBold;
    }

    public final b4_2 getTitleLarge() {
        return this.titleLarge;
    }

    public final b4_2 getTitleLargeBold() {
        return this.titleLargeBold;
    }

    public final b4_2 getTitleMedium() {
        return this.titleMedium;
    }

    public final b4_2 getTitleMediumBold() {
        return this.titleMediumBold;
    }
}
