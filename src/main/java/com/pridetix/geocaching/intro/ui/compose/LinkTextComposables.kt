/*
 * Turns a string with embedded links into styled, tagged Compose text and handles taps on it.
 * parseLinks splits the input into segments. Each link segment is underlined in the link color and
 * tagged "GC" or "URL" over its exact character range; plain segments keep the base style, and an
 * optional required asterisk goes at the end. CreateMultiHyperLinkText opens URL links itself and
 * hands GC links to a callback, while CreateMultiHyperLinkTextWithOnClick uses
 * createAnnotatedString and passes the tapped character offset to the caller. With touch
 * exploration on, both accept taps beyond the link ranges.
 */
package com.pridetix.geocaching.intro.ui.compose

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.settings.SettingItem
import com.pridetix.geocaching.intro.fragments.settings.SettingsItem
import com.pridetix.geocaching.intro.ui.componentlibrary.parseLinks
import com.pridetix.geocaching.intro.util.SpaceSize
import com.pridetix.geocaching.intro.util.spaceSizeToDp

/**
 * Builds the tagged text and acts on taps itself: it opens URL links and passes GC links to
 * onClickGeocode.
 */
@Composable
fun CreateMultiHyperLinkText(
    inputString: String,
    textStyle: TextStyle,
    modifier: Modifier = Modifier,
    linkColor: Color = themeColor(AppTheme.colors.linkPrimary),
    textAlign: TextAlign = TextAlign.Start,
    showAsterisk: Boolean = false,
    enableFeedback: Boolean? = true,
    maxLines: Int? = null,
    onClickGeocode: ((String) -> Unit)? = null
) {
    // rememberUpdatedState lets the click lambda, which can outlive one composition, call the
    // latest callback instead of the one it first captured.
    val currentOnClickGeocode by rememberUpdatedState(onClickGeocode)
    // Parsing runs again only when inputString changes.
    val parsedString = remember(inputString) { parseLinks(inputString) }
    // Keyed on both inputs, so a new style or link color rebuilds the link span style.
    val accentLinkStyle = remember(textStyle, linkColor) {
        textStyle.toSpanStyle().merge(
            SpanStyle(
                color = linkColor,
                textDecoration = TextDecoration.Underline,
            )
        )
    }
    // Number of links and the last link seen, used when touch exploration is on
    var linkCount = 0
    var lastLink: String? = null
    // Running length of the text appended so far, so each annotation covers exactly its segment's
    // characters; for segments "Visit " and "GC12", the link annotation spans 6 to 10.
    var startPoint = 0
    val annotatedString = buildAnnotatedString {
        parsedString.forEach {
            it.linkUrl?.let { url ->
                linkCount++
                lastLink = url
                withStyle(accentLinkStyle) {
                    append(it.text)
                }
                // isGcLink decides the tag: a url containing "gc" in any case, or exactly
                // "feedback", is tagged GC, and any other url is tagged URL.
                val linkTag = if (url.isGcLink()) "GC" else "URL"
                addStringAnnotation(
                    linkTag,
                    annotation = url,
                    start = startPoint,
                    end = startPoint + it.text.length,
                )
            } ?: run {
                withStyle(textStyle.toSpanStyle()) {
                    append(it.text)
                }
            }

            // Advanced in both branches, so plain segments also shift the ranges of later links.
            startPoint += it.text.length
        }
        // The asterisk follows the last segment and lies outside every annotation, so a tap on it
        // matches no link.
        if (showAsterisk) {
            val asteristicStyle = textStyle.toSpanStyle().merge(
                SpanStyle(
                    color = themeColor(AppTheme.colors.requiredIndicator)
                )
            )
            withStyle(asteristicStyle) {
                append(stringResource(id = R.string.required_asterisk))
            }
        }
    }

    val uriHandler = LocalUriHandler.current
    val context = LocalContext.current
    // Read on first composition and kept across recompositions by remember.
    val touchExplorationOn by remember { derivedStateOf { isTouchExplorationEnabled(context) } }

    // Only an explicit false turns off taps; null and true both take the clickable branch.
    if (enableFeedback == false) {
        Text(
            text = annotatedString,
            modifier = modifier,
            style = TextStyle(textAlign = textAlign),
            maxLines = maxLines ?: Int.MAX_VALUE,
        )
    } else {
        // ClickableText gives the lambda the character offset under the tap.
        ClickableText(
            text = annotatedString,
            modifier = modifier,
            style = TextStyle(textAlign = textAlign),
            maxLines = maxLines ?: Int.MAX_VALUE,
        ) { offset ->
            // With touch exploration and a single link, any tap opens that link
            if (touchExplorationOn && linkCount == 1) {
                // With linkCount == 1, lastLink is the only link in the text.
                lastLink?.let { link ->
                    if (link.isGcLink()) {
                        currentOnClickGeocode?.invoke(link)
                    } else {
                        uriHandler.openUri(link)
                    }
                }
            } else {
                // URL is checked before GC; a matching URL annotation opens through the platform
                // uri handler.
                val urlAnnotation = annotatedString.getStringAnnotations("URL", offset, offset).firstOrNull()
                if (urlAnnotation != null) {
                    uriHandler.openUri(urlAnnotation.item)
                } else {
                    val gcAnnotation = annotatedString.getStringAnnotations("GC", offset, offset).firstOrNull()
                    // A GC tap is dropped when no callback was given.
                    if (gcAnnotation != null && currentOnClickGeocode != null) {
                        currentOnClickGeocode!!.invoke(gcAnnotation.item)
                    }
                }
            }
        }
    }
}

/**
 * Does not open links: it passes the tapped character offset to click and leaves any action to the
 * caller.
 */
@Composable
fun CreateMultiHyperLinkTextWithOnClick(
    inputString: String,
    textStyle: TextStyle,
    modifier: Modifier = Modifier,
    linkColor: Color = themeColor(AppTheme.colors.linkSecondary),
    textColor: Color = themeColor(AppTheme.colors.textPrimary),
    textAlign: TextAlign = TextAlign.Start,
    showAsterisk: Boolean = false,
    contentDescriptionSuffix: String? = null,
    disableClick: Boolean = false,
    maxLines: Int? = null,
    click: (Int) -> Unit
) {

    val context = LocalContext.current
    // Tagged the same way as above, so the caller can look up the offset it receives in the "URL"
    // and "GC" annotations.
    val annotatedString = createAnnotatedString(inputString, textStyle, linkColor, showAsterisk)

    // Holds the latest layout from onTextLayout, which is needed to turn a tap position into a
    // character offset.
    var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }

    // isTouchExplorationEnabled is read from this manager on each tap, so it follows changes while
    // the text is on screen.
    val manager =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    val style = TextStyle(textAlign = textAlign)

    // With disableClick there is no gesture detector, so click is never called.
    val tempModifier = if (disableClick) Modifier
    else Modifier.pointerInput(annotatedString) {
        detectTapGestures { position ->
            val layoutResult = textLayoutResult
            // Taps that arrive before the first layout are ignored.
            if (layoutResult != null) {
                val offset = layoutResult.getOffsetForPosition(position)
                // With touch exploration every tap is forwarded, otherwise only taps on a link
                if (manager.isTouchExplorationEnabled) {
                    click(offset)
                } else if (annotatedString.getStringAnnotations("URL", offset, offset).isNotEmpty() ||
                    annotatedString.getStringAnnotations("GC", offset, offset).isNotEmpty()
                ) {
                    click(offset)
                }
            }
        }
    }

    Text(
        text = annotatedString,
        modifier = modifier
            .then(tempModifier)
            .semantics {
                // Spoken text is the plain string plus the suffix, or plus the default double-tap
                // hint when the suffix is null.
                contentDescription = annotatedString.text +
                        (contentDescriptionSuffix ?: context.getString(R.string.accessibility_double_tap_message))
            },
        color = textColor,
        maxLines = maxLines ?: Int.MAX_VALUE,
        onTextLayout = {
            textLayoutResult = it
        },
        style = style
    )

}

/**
 * Lays out settings rows in a column, under a header when a title resource is given.
 */
@Composable
fun TextOnlySettingsLinks(
    title: Int?,
    settings: List<SettingItem>,
    interaction: (SettingItem, Boolean) -> Unit
) {
    Column {
        if (title != null) {
            // With a title, settings must not be empty, since first() throws on an empty list; a
            // compact first row removes the gap below the header.
            Text(
                text = stringResource(title),
                modifier = Modifier.padding(
                    start = SpaceSize.preferencePadding.spaceSizeToDp(),
                    top = 24.dp,
                    bottom = if (settings.first() is SettingItem.Compact) 0.dp else 8.dp,
                ),
                color = themeColor(AppTheme.colors.sectionHeader),
                fontSize = 14.sp,
                fontWeight = FontWeight.Light,
            )
        } else {
            // With no title, a 12dp spacer takes the header's place.
            Spacer(Modifier.height(12.dp))
        }
        settings.forEach { settingItem ->
            val compact = settingItem is SettingItem.Compact
            // Every row gets the same start and end padding, with 8dp vertical padding for compact
            // rows and 12dp for others, and receives interaction unchanged.
            settingItem.SettingsItem(
                Modifier.padding(
                    start = SpaceSize.preferencePadding.spaceSizeToDp(),
                    top = if (compact) 8.dp else 12.dp,
                    end = 20.dp,
                    bottom = if (compact) 8.dp else 12.dp,
                ),
                interaction
            )
        }
    }
}

/**
 * Builds the same tagged text as CreateMultiHyperLinkText but does not count links; it is
 * composable because it uses remember and stringResource.
 */
@Composable
fun createAnnotatedString(
    inputString: String,
    textStyle: TextStyle,
    linkColor: Color,
    showAsterisk: Boolean
): AnnotatedString {

    val parsedString = remember(inputString) { parseLinks(inputString) }
    val accentLinkStyle = remember(textStyle, linkColor) {
        textStyle.toSpanStyle().merge(
            SpanStyle(
                color = linkColor,
                textDecoration = TextDecoration.Underline,
            )
        )
    }
    // Same running offset as above, keeping each annotation range aligned with its segment.
    var startPoint = 0
    val annotatedString = buildAnnotatedString {
        parsedString.forEach {
            it.linkUrl?.let { url ->
                withStyle(accentLinkStyle) {
                    append(it.text)
                }
                val linkTag = if (url.isGcLink()) "GC" else "URL"
                addStringAnnotation(
                    linkTag,
                    annotation = url,
                    start = startPoint,
                    end = startPoint + it.text.length,
                )
            } ?: run {
                withStyle(textStyle.toSpanStyle()) {
                    append(it.text)
                }
            }

            startPoint += it.text.length
        }
        // The asterisk is appended after all segments and carries no tag.
        if (showAsterisk) {
            val asteristicStyle = textStyle.toSpanStyle().merge(
                SpanStyle(
                    color = themeColor(AppTheme.colors.requiredIndicator)
                )
            )
            withStyle(asteristicStyle) {
                append(stringResource(id = R.string.required_asterisk))
            }
        }
    }
    return annotatedString
}

/**
 * Returns false when the accessibility service cannot be obtained.
 */
private fun isTouchExplorationEnabled(context: Context): Boolean {
    val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
    return manager != null && manager.isTouchExplorationEnabled
}

private fun String.isGcLink(): Boolean {
    // Matching ignores case, so "GC", "Gc" and "gc" anywhere in the url all count.
    return contains("gc", ignoreCase = true) || this == "feedback"
}
