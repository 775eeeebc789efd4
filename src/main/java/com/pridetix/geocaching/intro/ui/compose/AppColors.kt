/*
 * Holds the app's colour roles: a private Palette of eleven base tones, and AppColors, whose many
 * open role properties each start from one of those tones (clear alone starts from
 * Color.Transparent). Roles are independent values, so a subclass can override any one without
 * touching the rest. An instance is provided through the static LocalColors, which falls back to
 * the shared Default; current and colorsFor read it during composition. The top-level helpers at
 * the end all hand back the Color they receive, unchanged.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** Base tones the roles of [AppColors] default to. */
private object Palette {
    /**
     * Color(Long) packs 0xAARRGGBB, so the leading FF makes this tone and every tone but scrim and
     * ripple fully opaque.
     */
    val primary = Color(0xFF02874D)
    val text = Color(0xFF212121)
    val secondaryText = Color(0xFF757575)
    val disabled = Color(0xFFBDBDBD)
    val background = Color(0xFFFFFFFF)
    val divider = Color(0xFFE0E0E0)
    /**
     * Same value as background but a separate name, so changing one leaves the other as it is.
     */
    val white = Color(0xFFFFFFFF)
    val error = Color(0xFFD32F2F)
    val warning = Color(0xFFF57C00)
    /**
     * Scrim and ripple are the only translucent tones, with alpha bytes 0x99 (about 60 %) and 0x1F
     * (about 12 %), so what lies beneath shows through.
     */
    val scrim = Color(0x99000000)
    val ripple = Color(0x1F000000)
}

/** The colours of the app theme by role; AppTheme provides them through [LocalColors]. */
open class AppColors {
    /**
     * Each role is initialised straight from Palette, not from another role, so overriding accent
     * in a subclass does not change accentGreen or any other role that shares its tone.
     */
    open val accent: Color = Palette.primary
    open val accentGreen: Color = Palette.primary
    open val accentText: Color = Palette.primary
    open val activityLogAccent: Color = Palette.primary
    open val activityLogBackground: Color = Palette.background
    open val activityLogLink: Color = Palette.primary
    open val actionTextColor: Color = Palette.primary
    /**
     * These roles, and the danger, destructive, error, prohibited, required and closeColor roles,
     * default to the error tone.
     */
    open val alert: Color = Palette.error
    open val alertBackground: Color = Palette.error
    open val alternateBackground: Color = Palette.background
    open val archivedLabel: Color = Palette.text
    open val archivedText: Color = Palette.text
    open val attributionText: Color = Palette.secondaryText
    /**
     * The five background roles here all start as the background tone, as do most fill roles
     * below.
     */
    open val background: Color = Palette.background
    open val backgroundColor: Color = Palette.background
    open val backgroundElevation1: Color = Palette.background
    open val backgroundPrimary: Color = Palette.background
    open val backgroundSecondary: Color = Palette.background
    open val bannerAccent: Color = Palette.primary
    open val bannerBackground: Color = Palette.background
    open val bannerIcon: Color = Palette.primary
    open val bannerLink: Color = Palette.primary
    open val bannerText: Color = Palette.text
    open val bg: Color = Palette.background
    open val bkdBackgroundGradientStart: Color = Palette.background
    open val blue: Color = Palette.primary
    open val body: Color = Palette.text
    open val bodyText: Color = Palette.text
    /**
     * textFieldColors uses border by default for an unfocused field's outline.
     */
    open val border: Color = Palette.divider
    open val borderColor: Color = Palette.divider
    open val borderPrimary: Color = Palette.divider
    /**
     * Button roles split three ways: states on primary, the border on divider, and text and
     * content on white; buttonBackground alone starts from the background tone.
     */
    open val buttonBackground: Color = Palette.background
    open val buttonBorder: Color = Palette.divider
    open val buttonContent: Color = Palette.white
    open val buttonDefault: Color = Palette.primary
    open val buttonHighlighted: Color = Palette.primary
    open val buttonPressed: Color = Palette.primary
    open val buttonSelected: Color = Palette.primary
    open val buttonText: Color = Palette.white
    open val card: Color = Palette.background
    open val cardBackground: Color = Palette.background
    open val cardBorder: Color = Palette.divider
    /**
     * Check, checkbox and checked switch roles take primary, except checkboxBorder, which takes
     * divider.
     */
    open val checkColor: Color = Palette.primary
    open val checkboxBorder: Color = Palette.divider
    open val checkboxChecked: Color = Palette.primary
    open val checkedIcon: Color = Palette.primary
    open val checkedThumb: Color = Palette.primary
    open val checkedTrack: Color = Palette.primary
    open val chevronTint: Color = Palette.text
    /**
     * The one role not taken from Palette: fully transparent.
     */
    open val clear: Color = Color.Transparent
    open val closeBackground: Color = Palette.background
    open val closeColor: Color = Palette.error
    open val content: Color = Palette.text
    open val contentColor: Color = Palette.text
    open val contentDisabled: Color = Palette.disabled
    open val contentPrimary: Color = Palette.text
    open val contentSecondary: Color = Palette.text
    open val ctaColor: Color = Palette.primary
    /**
     * This is the default caret colour in textFieldColors; its error-state caret uses error
     * instead.
     */
    open val cursor: Color = Palette.primary
    open val danger: Color = Palette.error
    open val dangerPressed: Color = Palette.error
    open val destructive: Color = Palette.error
    open val destructiveContainer: Color = Palette.error
    open val dialogBackground: Color = Palette.background
    /**
     * Takes the translucent scrim tone, so the screen behind a dialog stays partly visible.
     */
    open val dialogScrim: Color = Palette.scrim
    open val dialogSurface: Color = Palette.background
    open val dialogText: Color = Palette.text
    /**
     * The disabled roles share one light tone. textFieldColors uses disabledText for disabled
     * text, labels and placeholders, and disabledBorder for the disabled outline.
     */
    open val disabled: Color = Palette.disabled
    open val disabledBackground: Color = Palette.disabled
    open val disabledBorder: Color = Palette.disabled
    open val disabledText: Color = Palette.disabled
    open val disabledTextField: Color = Palette.disabled
    open val dialogActionTextColor: Color = Palette.primary
    open val divider: Color = Palette.divider
    open val dividerColor: Color = Palette.divider
    /**
     * In textFieldColors, error fills the error outline and error caret, and errorText colours the
     * error label and error trailing icon.
     */
    open val error: Color = Palette.error
    open val errorBackground: Color = Palette.error
    open val errorContainer: Color = Palette.error
    open val errorText: Color = Palette.error
    open val errorTextField: Color = Palette.error
    open val fieldBackground: Color = Palette.background
    open val fieldText: Color = Palette.background
    open val fnp: Color = Palette.text
    open val fns: Color = Palette.text
    /**
     * textFieldColors does not read this role: its focused outline defaults to primary.
     */
    open val focusedBorder: Color = Palette.divider
    /**
     * Default focused label colour in textFieldColors.
     */
    open val focusedLabel: Color = Palette.primary
    open val forumLinkColor: Color = Palette.primary
    open val geotour: Color = Palette.primary
    /**
     * AppScrollbars reads a role of this name for its thumb, so the thumb takes the divider tone
     * by default.
     */
    open val handle: Color = Palette.divider
    open val headerBackground: Color = Palette.background
    open val headerContent: Color = Palette.text
    open val highlight: Color = Palette.primary
    open val horizon: Color = Palette.primary
    open val hyperlinkColor: Color = Palette.primary
    /**
     * iconTint colours the leading and trailing icons of text fields in most states; iconDisabled
     * colours the disabled ones.
     */
    open val icon: Color = Palette.text
    open val iconColor: Color = Palette.text
    open val iconDisabled: Color = Palette.disabled
    open val iconEnabled: Color = Palette.text
    open val iconPrimary: Color = Palette.text
    open val iconSecondary: Color = Palette.text
    open val iconTint: Color = Palette.text
    open val inactive: Color = Palette.disabled
    open val indicatorColor: Color = Palette.primary
    open val indicatorContainerColor: Color = Palette.background
    open val infoAccent: Color = Palette.primary
    open val infoContainer: Color = Palette.background
    open val infoText: Color = Palette.text
    open val inputBackground: Color = Palette.background
    open val itemBackground: Color = Palette.background
    open val labelText: Color = Palette.text
    open val layer0: Color = Palette.background
    open val legacyPriceText: Color = Palette.text
    open val link: Color = Palette.primary
    open val linkButton: Color = Palette.primary
    open val linkPrimary: Color = Palette.primary
    open val linkSecondary: Color = Palette.primary
    open val linkText: Color = Palette.primary
    open val loadingBackground: Color = Palette.background
    open val loadingIndicator: Color = Palette.background
    open val loadingText: Color = Palette.background
    open val loud: Color = Palette.text
    open val menuBackground: Color = Palette.background
    open val menuText: Color = Palette.background
    open val messageBubble: Color = Palette.background
    open val monthlyPriceText: Color = Palette.text
    open val muted: Color = Palette.disabled
    open val navigationActive: Color = Palette.text
    open val negative: Color = Palette.text
    open val neutral800: Color = Palette.text
    open val neutralBackground: Color = Palette.background
    open val newFlagBackground: Color = Palette.background
    open val newFlagText: Color = Palette.text
    open val nextGoalText: Color = Palette.text
    /**
     * Every role from onBackground to onTopBar defaults to the white tone.
     */
    open val onBackground: Color = Palette.white
    open val onButton: Color = Palette.white
    open val onHeader: Color = Palette.white
    open val onInfo: Color = Palette.white
    open val onNavigate: Color = Palette.white
    open val onPrimary: Color = Palette.white
    open val onSecondaryButton: Color = Palette.white
    open val onSubmitted: Color = Palette.white
    open val onSurface: Color = Palette.white
    open val onSurfaceVariant: Color = Palette.white
    open val onTopBar: Color = Palette.white
    open val optionBackground: Color = Palette.background
    /**
     * Outline roles take the divider tone; outlinedButtonContent alone takes white.
     */
    open val outline: Color = Palette.divider
    open val outlineBackground: Color = Palette.divider
    open val outlineVariant: Color = Palette.divider
    open val outlinedButtonBorder: Color = Palette.divider
    open val outlinedButtonContainer: Color = Palette.divider
    open val outlinedButtonContent: Color = Palette.white
    open val overlayGradient: Color = Palette.background
    open val overlayText: Color = Palette.text
    open val pillIcon: Color = Palette.text
    open val positive: Color = Palette.text
    /**
     * Among the premium roles, the pressed border and label take primary, while the default ones
     * take divider and text.
     */
    open val premium: Color = Palette.primary
    open val premiumBackground: Color = Palette.background
    open val premiumBorderDefault: Color = Palette.divider
    open val premiumBorderPressed: Color = Palette.primary
    open val premiumLabelDefault: Color = Palette.text
    open val premiumLabelPressed: Color = Palette.primary
    open val pressedBackground: Color = Palette.background
    open val pressedContent: Color = Palette.text
    open val pressedOverlay: Color = Palette.text
    open val pressedText: Color = Palette.text
    open val priceText: Color = Palette.text
    /**
     * Default focused outline colour in textFieldColors.
     */
    open val primary: Color = Palette.primary
    open val primaryAction: Color = Palette.primary
    open val primaryBackground: Color = Palette.background
    open val primaryContent: Color = Palette.text
    open val primaryDisabled: Color = Palette.disabled
    open val primaryPressed: Color = Palette.primary
    open val primaryText: Color = Palette.text
    open val primaryTextColor: Color = Palette.text
    open val primaryTextDisabled: Color = Palette.disabled
    open val progress: Color = Palette.primary
    open val progressIndicator: Color = Palette.primary
    open val rangeContent: Color = Palette.text
    open val prohibitedColor: Color = Palette.error
    open val readOnlyFieldBackground: Color = Palette.background
    open val refreshIndicator: Color = Palette.primary
    open val refreshIndicatorContainer: Color = Palette.background
    open val requiredIndicator: Color = Palette.error
    /**
     * Both ripple roles are translucent; rippleTint further down uses the opaque text tone.
     */
    open val ripple: Color = Palette.ripple
    open val rippleColor: Color = Palette.ripple
    open val rowBackground: Color = Palette.background
    open val savingsText: Color = Palette.primary
    open val screenBackground: Color = Palette.background
    /**
     * scrim and shadow share the translucent scrim tone with dialogScrim.
     */
    open val scrim: Color = Palette.scrim
    open val secondary: Color = Palette.text
    open val secondaryAction: Color = Palette.secondaryText
    open val secondaryBackground: Color = Palette.background
    open val secondaryBody: Color = Palette.secondaryText
    open val secondaryButton: Color = Palette.text
    open val secondaryContent: Color = Palette.secondaryText
    open val secondaryIconColor: Color = Palette.secondaryText
    /**
     * textFieldColors uses this for unfocused labels and for placeholders in every state but
     * disabled.
     */
    open val secondaryText: Color = Palette.secondaryText
    open val sectionBackground: Color = Palette.background
    open val sectionHeader: Color = Palette.text
    /**
     * selectedLabelText and selectedText take primary, while selectedBackground and selectedBorder
     * keep the background and divider tones.
     */
    open val selectedBackground: Color = Palette.background
    open val selectedBorder: Color = Palette.divider
    open val selectedLabelText: Color = Palette.primary
    open val selectedText: Color = Palette.primary
    open val shadow: Color = Palette.scrim
    open val shimmer: Color = Palette.background
    open val sliderAccent: Color = Palette.primary
    open val spinnerBackground: Color = Palette.background
    open val spinnerBackgroundAlt: Color = Palette.background
    open val spinnerText: Color = Palette.background
    open val stroke: Color = Palette.divider
    open val submittedContainer: Color = Palette.background
    open val success: Color = Palette.primary
    open val surface: Color = Palette.background
    open val surfaceAlt: Color = Palette.background
    open val surfaceInverse: Color = Palette.background
    open val surfaceVariant: Color = Palette.background
    open val switchThumbChecked: Color = Palette.primary
    open val switchTrackChecked: Color = Palette.primary
    open val tapBackground: Color = Palette.divider
    /**
     * textFieldColors uses this for the typed text when focused, unfocused and in error.
     */
    open val text: Color = Palette.text
    open val shimmerBase: Color = Palette.divider
    open val shimmerHighlight: Color = Palette.background
    open val rippleTint: Color = Palette.text
    open val textAccent: Color = Palette.primary
    open val textColor: Color = Palette.text
    open val textColors: Color = Palette.text
    open val textEnabled: Color = Palette.text
    open val textFieldBackground: Color = Palette.background
    open val textPrimary: Color = Palette.text
    open val textSecondary: Color = Palette.secondaryText
    open val textTertiary: Color = Palette.secondaryText
    open val texts: Color = Palette.text
    open val title: Color = Palette.text
    open val titleEnd: Color = Palette.text
    open val titleStart: Color = Palette.text
    open val titleText: Color = Palette.text
    /**
     * Toolbar and topBar roles default to the text tone; topBarBackground alone takes the
     * background tone.
     */
    open val toolbarColor: Color = Palette.text
    open val toolbarTextColor: Color = Palette.text
    open val topBar: Color = Palette.text
    open val topBarBackground: Color = Palette.background
    open val topBarContent: Color = Palette.text
    open val topBarIcon: Color = Palette.text
    open val topBarTitle: Color = Palette.text
    open val uncheckedIcon: Color = Palette.disabled
    open val unselectedBorder: Color = Palette.divider
    open val warmGray: Color = Palette.text
    /**
     * These are the only two roles on the warning tone.
     */
    open val warning: Color = Palette.warning
    open val warningCriteria: Color = Palette.warning
    open val white: Color = Palette.white

    /** The palette read in the ThemeColors.current() form. */
    operator fun invoke(): AppColors = this

    /**
     * Default is one shared instance, built when the companion initialises; Fixed holds the same
     * reference, not a copy.
     */
    companion object {
        val Default = AppColors()
        val Fixed = Default

        /**
         * Reads LocalColors, so it works only inside composition and returns the nearest provided
         * palette, or Default when none is provided.
         */
        val current: AppColors
            @Composable @ReadOnlyComposable get() = LocalColors.current

        /**
         * Same result as current, in function form.
         */
        @Composable
        @ReadOnlyComposable
        fun colorsFor(): AppColors = current
    }
}

/**
 * A static local is cheap to read, but providing a new palette recomposes everything under the
 * provider instead of only the readers.
 */
val LocalColors = staticCompositionLocalOf { AppColors.Default }

// A palette role is already a Compose Color; callers read it through these names.
fun Color.asColor(): Color = this
/**
 * The JvmName is needed because this function and the Color.asColor extension above would both
 * compile to a static asColor(Color) in the same file class.
 */
@JvmName("asColorOf")
fun asColor(color: Color): Color = color
/** Lets a role be read in the colors.role() form too. */
operator fun Color.invoke(): Color = this
/**
 * These conversions all return their receiver as is; none of them consults the theme.
 */
fun Color.toColor(): Color = this
fun Color.toComposeColor(): Color = this
fun Color.toThemeColor(): Color = this
fun Color.colorValue(): Color = this
fun Color.adjustedForTheme(): Color = this

/**
 * The three composable helpers return their argument and read no composition local;
 * ReadOnlyComposable lets them run without a restart group.
 */
@Composable
@ReadOnlyComposable
fun themeColor(color: Color): Color = color

@Composable
@ReadOnlyComposable
fun themedColor(color: Color): Color = color

@Composable
@ReadOnlyComposable
fun resolveColor(color: Color): Color = color
