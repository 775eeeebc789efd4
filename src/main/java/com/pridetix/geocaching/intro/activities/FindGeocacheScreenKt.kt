/*
 * Renders a guide screen that lists fixed next-step rows and, when showLog is true, adds a bottom
 * bar with a "log my find" button. showLog drives several things together: the bottom bar, a
 * trailing spacer and a gradient fade over the list end, and, inside each row, which trade body
 * text appears and whether tapping the trade row opens TrackableEducationActivity. Scaffold
 * measures the bottom bar and passes its height back as inner padding, which the list container
 * uses so rows are not hidden behind the button. The only outward signal is
 * FindGeocacheInteraction.Loaded, sent through onInteraction.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.trackables.TrackableEducationActivity
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentState
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.FindGeocacheRow
import com.pridetix.geocaching.intro.ui.componentlibrary.drawComponentButton
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.toComposeColor
import com.pridetix.geocaching.intro.util.ImageUtils

@Composable
fun FindGeocacheScreenContent(
    showLog: Boolean,
    paddingValues: PaddingValues,
    onInteraction: (FindGeocacheInteraction) -> Unit,
) {
    // Needed to convert the bottom section's measured pixel height into Dp inside
    // onGloballyPositioned.
    val density = LocalDensity.current
    // Height of the bottom section, updated whenever it is laid out.
    var bottomBarHeight: Dp by remember { mutableStateOf(100.dp) }
    val scrollState = rememberScrollState()
    // Scaffold reports the measured bottomBar height through innerPadding, which the content Box
    // reads for its bottom padding.
    Scaffold(
        bottomBar = {
            if (showLog) {
                // The caller's padding is applied first, so the background and scroll cover only
                // the area inside it. verticalScroll lets the button stay reachable if the bar
                // gets less height than its content needs.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(paddingValues)
                        .onGloballyPositioned { bottomSection ->
                            bottomBarHeight = with(density) { bottomSection.size.height.toDp() }
                        }
                        .background(AppTheme.colors.background.toComposeColor())
                        .verticalScroll(scrollState),
                ) {
                    // ComponentTextButton only builds the button model; the `also` block below
                    // draws it. The trailing lambda is its click handler.
                    ComponentTextButton(
                        label = R.string.log_my_find,
                        type = ButtonType.Primary
                    ) {
                        // A tap on the button reports Loaded to the caller; this screen does not
                        // navigate itself.
                        onInteraction.invoke(FindGeocacheInteraction.Loaded)
                    }.also {
                        drawComponentButton(
                            button = it,
                            modifier = Modifier
                                .padding(16.dp),
                        )
                    }
                    // Fixed 60dp gap below the button, counted in the bar's measured height.
                    Spacer(
                        Modifier
                            .height(60.dp)
                    )
                }
            }
        },
        content = { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = if (showLog) innerPadding.calculateBottomPadding() else paddingValues.calculateBottomPadding())
                    .background(AppTheme.colors.background.toComposeColor()),
            ) {
                // Rows use the caller's padding as content padding, so they can scroll under it
                // instead of being clipped by it.
                LazyColumn(
                    contentPadding = paddingValues,
                ) {
                    // Each row is drawn with showLink equal to showLog, which decides the trade
                    // row's text and click behavior.
                    items(nextStepItems) {
                        it.LineItem(showLink = showLog)
                    }
                    // With the bottom bar present, this 48dp trailing item lets the last row
                    // scroll clear of the 48dp gradient overlay drawn at the bottom of the Box.
                    if (showLog) {
                        item {
                            Spacer(
                                Modifier
                                    .fillMaxWidth()
                                    .height(48.dp)
                                    .background(AppTheme.colors.background.toComposeColor())
                            )
                        }
                    }
                }
                if (showLog) {
                    // Fades the end of the list into the background above the bottom section.
                    Spacer(
                        Modifier
                            .height(48.dp)
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .background(
                                Brush.verticalGradient(
                                    listOf(Color.Transparent, AppTheme.colors.background.toComposeColor()),
                                    startY = 0f,
                                    endY = 100f,
                                )
                            )
                    )
                }
            }
        }
    )

}

/**
 * Resolves the item's icon, title and body, then draws one row whose accessibility text is merged
 * into a single description.
 */
@Composable
private fun NextStepItem.LineItem(showLink: Boolean) {
    val context = LocalContext.current
    val icon = rememberDrawablePainter(
        drawable = ImageUtils.loadVectorDrawable(context, iconRes)
    )
    val title = stringResource(titleRef)
    // Only TRADE_ITEMS gets special text and a click action; for every other item the tap does
    // nothing.
    val showTradeLinkSetup = this == NextStepItem.TRADE_ITEMS
    val shouldLaunchTradeEducation = showTradeLinkSetup && !showLink
    // Example: SIGN_LOGBOOK uses its own bodyRef. TRADE_ITEMS with showLink true uses the no-link
    // text. TRADE_ITEMS with showLink false uses the trade description.
    val body = stringResource(
        id = when {
            !showTradeLinkSetup -> bodyRef
            showLink -> R.string.guide_whats_next_item_trade_desc_no_link
            else -> R.string.guide_whats_next_item_trade_desc
        }
    )
    // The double-tap hint is added only when a tap actually opens the education screen, so screen
    // readers do not announce an action that does nothing.
    val description = buildString {
        append("$title $body")
        if (shouldLaunchTradeEducation) {
            append(" ${stringResource(R.string.accessibility_double_tap_message)}")
        }
    }
    // clearAndSetSemantics drops the row's child semantics, so accessibility services read only
    // the combined description.
    Box(
        modifier = Modifier
            .clearAndSetSemantics {
                contentDescription = description
            },
    ) {
        // The same painter serves as both the enabled and disabled graphic. The state is always
        // Default.
        FindGeocacheRow(
            titleText = title,
            descriptionText = body,
            xLeftGraphicEnabled = icon,
            xLeftGraphicDisabled = icon,
            state = ComponentState.Default,
            onClick = {
                if (shouldLaunchTradeEducation) {
                    // Starts the education activity from the composition's context, with no
                    // options bundle.
                    ContextCompat.startActivity(
                        context,
                        Intent(
                            context,
                            TrackableEducationActivity::class.java
                        ),
                        null
                    )
                }
            }
        )
    }

}


/**
 * Rows appear in this list's order.
 */
private val nextStepItems = listOf(
    NextStepItem.SIGN_LOGBOOK,
    NextStepItem.TRADE_ITEMS,
    NextStepItem.REPLACE_CACHE,
    NextStepItem.LOG_FIND,
)
