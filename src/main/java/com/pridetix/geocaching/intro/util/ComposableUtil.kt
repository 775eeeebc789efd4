/*
 * Shared Compose helpers: fixed touch and spacing sizes, a plain Material theme wrapper, two text
 * composables and several Modifier extensions for shimmer, scroll-edge fading and click handling.
 * The pieces are independent of one another and keep no shared state; each composable or composed
 * modifier remembers its own state per call site. ExpandableText works in two passes, laying out
 * the full text first and then swapping in a truncated string built from that layout. Several
 * helpers read colors from AppTheme, so they must run inside composition.
 */
package com.pridetix.geocaching.intro.util

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.invoke
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor

/**
 * Return minimum touch size.
 */
fun getMinTouchSize(): Dp {
    // A fixed value that does not depend on screen density or configuration.
    return 56.dp
}

/**
 * Return the size of the spacing in dp units.
 *
 * @return Size in dp.
 */
fun SpaceSize.spaceSizeToDp() = when (this) {
    // The when is an expression with no else branch, so a new SpaceSize value will not compile
    // until it gets a case here; the Int is turned into Dp by the trailing .dp, so medium gives
    // 8.dp.
    SpaceSize.miniscule -> 1
    SpaceSize.tiny -> 2
    SpaceSize.small -> 4
    SpaceSize.medium -> 8
    SpaceSize.marge -> 10
    SpaceSize.large -> 12
    SpaceSize.huge -> 16
    SpaceSize.grande -> 24
    SpaceSize.giant -> 32
    SpaceSize.ginormous -> 36
    SpaceSize.enormous -> 48
    SpaceSize.preferencePadding -> 72
}.dp

/**
 * Convenience helper function to add an alpha to a compose color
 *
 * @param alpha value from 0f to 1f
 */
fun Color.withAlpha(alpha: Float) = copy(alpha = alpha)

/**
 * Wrapper around all compose components. Currently we only need MaterialTheme.
 */
@Composable
fun BaseTheme(content: @Composable () -> Unit) {
    // No color scheme, typography or shapes are passed, so MaterialTheme's defaults apply to
    // everything inside.
    MaterialTheme(content = content)
}

/**
 * A text composable that show a limited number of lines and expands to the full text if the
 * truncated text is clicked.
 */
@Composable
fun ExpandableText(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 5,
    textStyle: TextStyle = Style.footnote,
    readMoreText: String = stringResource(id = R.string.read_more_text),
    readMoreStyle: SpanStyle = SpanStyle(
        color = AppTheme.colors.link().asColor(),
        textDecoration = TextDecoration.Underline
    )
) {
    // Only ever goes from false to true; nothing in this composable collapses the text again.
    val isExpanded = remember {
        mutableStateOf(false)
    }
    // Null means no shortened string has been built, either because layout has not run yet or
    // because the text fit; the full text is shown then.
    val truncatedText = remember {
        mutableStateOf<AnnotatedString?>(null)
    }
    // On the first pass the full text is laid out and clipped to maxLines. If onTextLayout sees an
    // overflow, it stores a shortened string, and the state change recomposes with that string and
    // a click handler. The click handler has no ripple and only exists while the text is truncated
    // and not expanded.
    Text(
        if (isExpanded.value) AnnotatedString(text) else truncatedText.value ?: AnnotatedString(text),
        modifier = modifier
            .animateContentSize()
            .then(
                if (truncatedText.value != null && !isExpanded.value) Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { isExpanded.value = true }
                ) else Modifier
            ),
        overflow = TextOverflow.Clip,
        maxLines = if (isExpanded.value) Int.MAX_VALUE else maxLines,
        onTextLayout = { textLayoutResult ->
            if (!isExpanded.value && truncatedText.value == null && (textLayoutResult.didOverflowHeight || textLayoutResult.didOverflowWidth)) {
                val lastCharIndex = textLayoutResult.getLineEnd(
                    minOf(
                        textLayoutResult.lineCount - 1,
                        maxLines - 1
                    ),
                    visibleEnd = true
                )
                // 18 characters are cut from the visible end to leave room for "... " and the
                // styled label on the last line. For example, lastCharIndex 200 keeps the first
                // 182 characters, trims trailing spaces and then appends the suffix.
                // coerceAtLeast(0) stops a negative take when the visible text is very short.
                truncatedText.value = buildAnnotatedString {
                    append(text.take((lastCharIndex - 18).coerceAtLeast(0)).trimEnd())
                    append("... ")
                    withStyle(readMoreStyle) { append(readMoreText) }
                }
            }
        },
        style = textStyle
    )
}

/**
 * Text composable that renders gradient colored text.
 */
@Composable
fun TextWithGradient(
    text: String,
    textStyle: TextStyle,
    fontWeight: FontWeight,
    brush: Brush,
    textAlign: TextAlign
) {
    // Remembered so the same measurer and its cache are reused across recompositions.
    val textMeasurer = rememberTextMeasurer()
    // The Text is drawn with a transparent color so it still sets the layout size and semantics.
    // The same string is then measured and painted over it with the brush, shifted 7 pixels down.
    Text(
        text,
        Modifier.drawWithContent {
            drawContent()
            drawText(
                textMeasurer.measure(text, textStyle),
                brush,
                topLeft = Offset(0f, 7f)
            )
        },
        fontWeight = fontWeight,
        textAlign = textAlign,
        style = textStyle.copy(Color.Transparent)
    )
}

/**
 * Defines how a shimmer loading effect works.
 */
fun Modifier.shimmerLoadingAnimation(
    widthPx: Int = 500,
    heightPx: Float = 0f,
    durationMillis: Int = 1000,
): Modifier = composed {
    // Base, highlight, base puts the bright band in the middle of the gradient, with equal fades
    // on both sides.
    val shimmerColors = listOf(
        AppTheme.colors.shimmerBase().asColor(),
        AppTheme.colors.shimmerHighlight().asColor(),
        AppTheme.colors.shimmerBase().asColor()
    )
    // Create an infinite transition
    val transition = rememberInfiniteTransition(label = "")
    // Create a float animation value
    val translateAnimation = transition.animateFloat(
        initialValue = 0f,
        targetValue = (widthPx + durationMillis).toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "Shimmer loading animation"
    )
    // Create a brush
    val mShimmerBrush = Brush.linearGradient(
        colors = shimmerColors,
        start = Offset(translateAnimation.value - widthPx, 0f),
        end = Offset(translateAnimation.value, heightPx)
    )
    // translateAnimation.value is read during composition, so the brush is rebuilt on every frame.
    // The gradient runs from value - widthPx to value, with heightPx as the vertical end. With the
    // defaults the value goes 0 to 1500 over 1000 ms, so the band sweeps from -500..0 to
    // 1000..1500 and then restarts.
    background(mShimmerBrush)
}

/**
 * Scrolling edge effect for a lazy list.
 */
fun Modifier.verticalScrollFadeEdge(
    context: Context,
    lazyListState: LazyListState,
    topFadeHeight: Dp = 48.dp,
    bottomFadeHeight: Dp = 48.dp,
    fadeAlpha: Float = 0.7f
): Modifier = this
    .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
    .drawWithContent {
        // Once the first item has scrolled off, the full fadeAlpha is used. Before that, alpha
        // grows with the pixel offset. At 48.dp and density 2 (96 px), an offset of 48 gives 0.5,
        // and an offset of 96 or more is capped at 0.7.
        val topAlpha = derivedStateOf {
            if (lazyListState.firstVisibleItemIndex > 0) {
                fadeAlpha
            } else if (lazyListState.firstVisibleItemScrollOffset > 0) {
                (lazyListState.firstVisibleItemScrollOffset / topFadeHeight.toPx())
                    .coerceAtMost(fadeAlpha)
            } else {
                0f
            }
        }
        // Full fade while later items exist. An empty list has no last item, so the index is 0 and
        // the count is 0. The check 0 < -1 fails, diff becomes -viewport height, and alpha is 0.
        val bottomAlpha = derivedStateOf {
            val l = lazyListState.layoutInfo
            val lastItem = l.visibleItemsInfo.lastOrNull()
            val index = lastItem?.index ?: 0
            val end = l.viewportSize.height
            if (index < l.totalItemsCount - 1) {
                fadeAlpha
            } else {
                // Pixels of the last item below the viewport. With offset 900, size 200 and
                // viewport 1000, diff is 100, and 100 / 96 is about 1.04, so alpha is capped at
                // 0.7.
                val diff = (lastItem?.offset ?: 0) + (lastItem?.size ?: 0) - end
                if (diff > 0) {
                    (diff / bottomFadeHeight.toPx()).coerceAtMost(fadeAlpha)
                } else {
                    0f
                }
            }
        }

        // Content is drawn first; the DstOut rectangles then erase it where the gradient is
        // opaque. The offscreen layer makes that erasing affect only this content, not what lies
        // behind it. The top gradient is opaque at y = 0, so erasing is strongest at the edge and
        // gone at topFadeHeight, scaled by topAlpha.
        drawContent()
        drawRect(
            brush = Brush.verticalGradient(
                0f to Color(ContextCompat.getColor(context, R.color.white)),
                1f to Color.Transparent,
                startY = 0f,
                endY = topFadeHeight.toPx()
            ),
            alpha = topAlpha.value,
            blendMode = BlendMode.DstOut
        )
        // Mirror of the top fade: erasing is strongest at the bottom edge and gone
        // bottomFadeHeight above it.
        drawRect(
            brush = Brush.verticalGradient(
                0f to Color.Transparent,
                1f to Color(ContextCompat.getColor(context, R.color.white)),
                startY = size.height - bottomFadeHeight.toPx(),
                endY = size.height
            ),
            alpha = bottomAlpha.value,
            blendMode = BlendMode.DstOut
        )
    }

/**
 * Adds a composed modifier that will prevent any touch events from propagating down
 * to the lower level components
 */
fun Modifier.noClicksAllowed(): Modifier = composed {
    // The empty onClick consumes taps so they are not handled below, and the null indication means
    // no visual feedback.
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = {}
    )
}

/**
 * Composable add ripple indication
 */
fun Modifier.rippleClickable(
    enabled: Boolean = true,
    color: Color? = null,
    action: () -> Unit
): Modifier = composed {
    // The clip comes before clickable so the ripple follows the 4.dp rounded corners. Because the
    // elvis binds looser than the call chain, only the theme tint gets 12% alpha; a color passed
    // by the caller is used as given.
    clip(RoundedCornerShape(4.dp))
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = rememberRipple(
                bounded = enabled, color = color ?: AppTheme.colors.rippleTint().asColor()
                    .withAlpha(.12f)
            ),
            onClick = { action() }
        )
}
