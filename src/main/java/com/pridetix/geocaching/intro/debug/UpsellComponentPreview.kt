/*
 * Debug composables that build a preview of an upsell screen from component-library pieces, using
 * hard-coded prices and mostly no-op handlers. DrawUpsellTemplateDebug keeps a local UpsellState
 * that starts as Processing and switches to Loading after three seconds. It passes that state to
 * ComponentDebugFooterC, which chooses between shimmer placeholders, the two-option price picker
 * and the retry error box. User actions travel upward as UpsellContent values: the header close
 * sends Dismiss, the error dialog sends Retry and hides itself, and the legal text sends Continue.
 * UpsellPriceButtonDebug keeps its own saveable selection between its two options.
 */
package com.pridetix.geocaching.intro.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.premium.upsell.UpsellContent
import com.pridetix.geocaching.intro.ui.componentlibrary.ContinueButton
import com.pridetix.geocaching.intro.ui.componentlibrary.UpsellBenefitsList
import com.pridetix.geocaching.intro.ui.componentlibrary.UpsellButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.UpsellComparisonTable
import com.pridetix.geocaching.intro.ui.componentlibrary.UpsellDialog
import com.pridetix.geocaching.intro.ui.componentlibrary.UpsellHeader
import com.pridetix.geocaching.intro.ui.componentlibrary.UpsellLegalText
import com.pridetix.geocaching.intro.ui.componentlibrary.UpsellLoadingShimmer
import com.pridetix.geocaching.intro.ui.componentlibrary.UpsellType
import com.pridetix.geocaching.intro.ui.componentlibrary.formatPriceWithSeparator
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.CustomSelectableIndication
import com.pridetix.geocaching.intro.ui.compose.TextStyleOptions
import kotlinx.coroutines.delay
import java.time.LocalDateTime

// Intentionally ignores the interaction.
private fun ignoreInteraction(content: UpsellContent) {
}

// Intentionally ignores the interaction.
private fun ignoreContinueInteraction(content: UpsellContent) {
}

/**
 * Used as the header's close callback, so a tap on close reaches the caller's onInteraction as
 * UpsellContent.Dismiss.
 */
private fun dispatchDismiss(onInteraction: (UpsellContent) -> Unit) {
    onInteraction(UpsellContent.Dismiss)
}

/**
 * Lays out a full-screen column of header, body and footer. The body is chosen by upsellType and
 * the footer by buttonType. Each body column uses weight(1f), so it takes all height the header
 * and footer leave free.
 */
@Composable
fun DrawUpsellTemplateDebug(
    upsellType: UpsellType,
    enabled: Boolean,
    buttonType: UpsellButtonType = UpsellButtonType.STACKED_WITH_CONTINUE,
    showLegal: Boolean,
    showFooter: Boolean,
    onInteraction: (UpsellContent) -> Unit = { ignoreInteraction(it) },
) {

    // Starts with loading placeholders, then shows the prices
    var debugState by remember { mutableStateOf<UpsellState>(UpsellState.Processing) }

    // Keyed on the constant Unit, the effect starts once when the composable enters composition
    // and is not restarted by recompositions. Leaving composition cancels the delay. After 3000 ms
    // the write to the remembered debugState recomposes the footer, which swaps the shimmer for
    // the price picker.
    LaunchedEffect(Unit) {
        // Wait 3 seconds then transition to Loading
        delay(3000)
        debugState = UpsellState.Loading
    }

    // Held with remember, not rememberSaveable, so this flag returns to false when the activity is
    // recreated.
    val showError = remember { mutableStateOf(false) }

    // While the flag is true, the dialog is composed alongside the screen. Its dismiss lambda goes
    // through onErrorDismissed, which both reports Retry and clears the flag.
    if (showError.value) {
        UpsellDialog(
            titleId = R.string.unable_to_connect_title,
            contentId = R.string.upsell_google_play_error_message,
        ) { onErrorDismissed(onInteraction, showError) }
    }

    Column(
        modifier = Modifier
            .background(colorResource(AppTheme.colors.surface))
            .fillMaxSize(),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header's close action is forwarded as UpsellContent.Dismiss through dispatchDismiss.
        UpsellHeader(upsellType) { dispatchDismiss(onInteraction) }

        // Both cases fill the same weighted slot. BENEFITS shows the benefits list and COMPARISON
        // shows the comparison table. The spacing values only take effect if a column holds more
        // than one child.
        when (upsellType) {
            UpsellType.BENEFITS -> Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                UpsellBenefitsList()
            }

            UpsellType.COMPARISON -> Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.Top),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                UpsellComparisonTable()
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Bottom)
        ) {
            // Only STACKED_WITH_CONTINUE draws a footer. For the other two types the wrap-content
            // column is empty and takes no height. The footer gets enabled true and a handler that
            // drops every UpsellContent it sends, so the Continue from the legal text never
            // reaches this function's onInteraction.
            when (buttonType) {
                UpsellButtonType.GREEN_BUTTONS, UpsellButtonType.STACKED_WITHOUT_CONTINUE -> Unit
                UpsellButtonType.STACKED_WITH_CONTINUE -> ComponentDebugFooterC(debugState, true) { ignoreContinueInteraction(it) }
            }
        }
    }
}

/**
 * Reports Retry before clearing the flag. Setting the MutableState to false recomposes
 * DrawUpsellTemplateDebug without the dialog.
 */
private fun onErrorDismissed(
    onInteraction: (UpsellContent) -> Unit,
    showError: MutableState<Boolean>,
) {
    onInteraction(UpsellContent.Retry)
    showError.value = false
}

/**
 * With enabled false it emits nothing at all. ComponentDebugFooterC calls it with that default.
 */
@Composable
fun MemberPriceMessageDebug(enabled: Boolean = false) {
    if (enabled) {
        // The current local date-time is read on every recomposition and passed as the format
        // argument of the upgrade string resource.
        val date = LocalDateTime.now()
        val formattedDate =
            stringResource(id = R.string.upsell_legacy_upgrade, date)


        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = formattedDate,
                style = TextStyleOptions().p3,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                color = colorResource(AppTheme.colors.textPrimary)
            )
        }
    }
}


/**
 * Displays a localized error message box.
 * Adjusts the copy based on whether the error is connection-related or Google Play specific.
 *
 * @param failure The network failure result.
 * @param onClick Lambda triggered when the user taps the retry row.
 */
@Composable
fun UpsellErrorTextDebug(
    failure: NetworkFailure? = NetworkFailure.NoConnection,
    onClick: () -> Unit
) {
    // Map the state to the appropriate string resource
    val errorMessage = when (failure) {
        // NoConnection and Timeout share one message and GooglePlay has its own. A null failure or
        // any other NetworkFailure falls through to the general error string. When the caller
        // omits the argument, the failure defaults to NoConnection.
        NetworkFailure.NoConnection, NetworkFailure.Timeout -> R.string.upsell_error_message
        NetworkFailure.GooglePlay -> R.string.upsell_google_play_error_message
        else -> R.string.error_general
    }

    // Setup interaction sources for press states
    val interactionSource = remember { MutableInteractionSource() }
    // Press interactions from the clickable row below are turned into state, so the row's
    // background switches to buttonPressed while it is held. The clickable passes indication =
    // null, so this colour swap is the only press feedback.
    val isPressed by interactionSource.collectIsPressedAsState()

    val buttonColor = if (isPressed) AppTheme.colors.buttonPressed
    else AppTheme.colors.surface

    // Render the Error UI
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Informational message
        Row(
            modifier = Modifier.padding(start = 32.dp, end = 32.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(errorMessage),
                style = TextStyleOptions().p2,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                color = colorResource(AppTheme.colors.textPrimary)
            )
        }

        // Action-oriented click target
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onClick() }
                )
                .background(
                    color = colorResource(buttonColor),
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(start = 12.dp, end = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.tap_to_retry),
                style = TextStyleOptions().p2,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                color = colorResource(AppTheme.colors.primary)
            )
        }
    }
}

/**
 * Draws a radio-style group with two hard-coded options, then a ContinueButton that is given false
 * and an empty click handler. Both the group and the button are emitted into the caller's layout.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun UpsellPriceButtonDebug(
    onOptionSelected: () -> Unit = {},
) {

    val context = LocalContext.current
    // rememberSaveable keeps the chosen option across activity recreation. The initial value 1
    // selects the yearly row.
    var selectedOption by rememberSaveable { mutableIntStateOf(1) }
    val processing by remember { mutableStateOf(false) }
    // Options are plain Ints. Option 1 maps to the yearly label, "$39.99" and a shape with rounded
    // top corners. Option 2 maps to the monthly label, "$6.99" and rounded bottom corners, so the
    // two stacked rows form one rounded block.
    val optionsList = listOf(1, 2)

    Column(
        modifier = Modifier.selectableGroup(),
    ) {
        optionsList.forEach { option ->

            val indication = CustomSelectableIndication(context = context)
            val color = if (option == selectedOption) AppTheme.colors.primary else AppTheme.colors.secondary
            val priceText = if (option == 1) "$39.99" else "$6.99"
            val labelRes = if (option == 1) R.string.premium_sku_button_yearly else R.string.premium_sku_button_monthly

            // The selected row gets a 2 dp border in the primary colour and the other row a 1 dp
            // border in the secondary colour.
            val borderWidth = if (option == selectedOption) 2.dp else 1.dp
            val shape = if (option == 1) RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp) else RoundedCornerShape(bottomStart = 4.dp, bottomEnd = 4.dp)

            // Border and background come before the trailing padding, so they cover the whole row
            // and the padding only insets the content. Alpha dims the row to 0.4 while processing
            // is true.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 64.dp)
                    .alpha(if (processing) 0.4f else 1f)
                    .border(borderWidth, colorResource(color), shape)
                    .background(colorResource(AppTheme.colors.surface))
                    .selectable(
                        selected = option == selectedOption,
                        interactionSource = remember { MutableInteractionSource() },
                        indication = indication,
                        role = Role.RadioButton
                    ) {
                        // Writing selectedOption recomposes both rows, which swaps their borders,
                        // colours and icons together.
                        selectedOption = option
                    }
                    .padding(start = 4.dp, top = 12.dp, end = 16.dp, bottom = 12.dp)
            ) {
                // The toggle sets the same option as the row's selectable, so a tap on the icon or
                // on the row has the same effect. Its content only picks the filled or empty
                // circle to match the selection.
                IconToggleButton(
                    checked = option == selectedOption,
                    onCheckedChange = { selectedOption = option }
                ) {
                    if (option == selectedOption) {
                        Icon(
                            painter = painterResource(R.drawable.check_circle_filled),
                            tint = colorResource(AppTheme.colors.primary),
                            contentDescription = null,
                        )
                    }
                    else {
                        Icon(
                            painter = painterResource(R.drawable.empty_circle),
                            tint = colorResource(R.color.gray_400),
                            contentDescription = null,
                        )
                    }
                }

                // FlowRow moves the per-month text to a new line when the price label leaves too
                // little width. On a single line, the weighted Spacer pushes that text to the
                // right.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text(
                        text = formatPriceWithSeparator(priceText, stringResource(labelRes), false, false, false),
                        style = TextStyleOptions().h1,
                        fontWeight = FontWeight.Normal,
                        color = colorResource(AppTheme.colors.textPrimary),
                    )

                    Spacer(Modifier.weight(1f))

                    // Only the yearly option shows the extra line. It passes the same priceText
                    // string, "$39.99", as the resource's format argument.
                    if (option == 1) {
                        Text(
                            text = stringResource(R.string.premium_B_sku_button_month, priceText),
                            style = TextStyleOptions().p4,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Right,
                            color = colorResource(AppTheme.colors.primary),
                        )
                    }
                }
            }
        }
    }

    // This Row sits outside the Column, so it becomes a sibling in the caller's layout. In
    // ComponentDebugFooterC it lands in the 12 dp spaced column, below the two options.
    Row(
        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
    ) {
        ContinueButton(
            false,
        ) { }
    }
}

/**
 * Stacks a block chosen by state above the legal text, with 16 dp between them. The legal text's
 * action is the only path by which this footer calls interaction.
 */
@Composable
fun ComponentDebugFooterC(
    state: UpsellState,
    enabled: Boolean,
    interaction: (UpsellContent) -> Unit
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(AppTheme.colors.surface))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Bottom),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Bottom),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Processing shows two shimmer bars, 128 and 48 wide. Loading and Complete both show
            // the price picker followed by the member message, which stays empty because enabled
            // defaults to false. Error shows the retry box, whose tap handler does nothing.
            when (state) {
                is UpsellState.Loading -> {
                    UpsellPriceButtonDebug({ })
                    MemberPriceMessageDebug()
                }
                is UpsellState.Processing -> {
                    // Show loading placeholders instead of price data
                    UpsellLoadingShimmer(width = 128, enabled = true)
                    UpsellLoadingShimmer(width = 48, enabled = true)
                }
                is UpsellState.Complete -> {
                    UpsellPriceButtonDebug({ })
                    MemberPriceMessageDebug()

                }
                is UpsellState.Error -> {

                    UpsellErrorTextDebug(onClick = { })

                }
            }
        }

        // Legal Terms
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {
            // UpsellLegalText gets this footer's enabled flag, and its callback sends
            // UpsellContent.Continue. In DrawUpsellTemplateDebug that callback is
            // ignoreContinueInteraction.
            UpsellLegalText(enabled) { interaction(UpsellContent.Continue) }
        }
    }
}
