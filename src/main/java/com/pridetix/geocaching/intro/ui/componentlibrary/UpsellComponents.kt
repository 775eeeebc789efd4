/*
 * Builds the parts of a premium upsell screen: a header with a close control, a scrolling benefits
 * list or comparison table, and a footer whose content follows the purchase request state.
 * UpsellFooter is the hub. In Idle and Processing it shows UpsellPriceButton, which finds tagged
 * and base-plan offers in the available product state, lets the user pick a duration and passes
 * the chosen product and offer to the caller through ContinueButton. In Loading it shows shimmer
 * placeholders, and in Error a retry prompt. ContinueButton checks connectivity at tap time and
 * opens UpsellDialog instead of calling onClick when offline. User actions leave as
 * UpsellInteraction values through the footer's interaction callback.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material.ripple.LocalRippleTheme
import com.pridetix.geocaching.intro.util.NoRippleTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.android.billingclient.api.ProductDetails
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.billing.ProductDuration
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.premium.upsell.UpsellInteraction
import com.pridetix.geocaching.intro.ui.componentlibrary.scrollbar.AppScrollbars
import com.pridetix.geocaching.intro.ui.componentlibrary.scrollbar.scrollbarState
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.CustomSelectableIndication
import com.pridetix.geocaching.intro.ui.compose.HtmlText
import com.pridetix.geocaching.intro.ui.compose.SpanStyles
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.invoke
import com.pridetix.geocaching.intro.ui.compose.resolveColor
import com.pridetix.geocaching.intro.ui.compose.toLegacyPriceStyle
import com.pridetix.geocaching.intro.util.TextWithGradient
import com.pridetix.geocaching.intro.util.Util
import com.pridetix.geocaching.intro.util.daysBetween
import com.pridetix.geocaching.intro.util.verticalScrollFadeEdge
import com.pridetix.geocaching.intro.util.shimmerLoadingAnimation
import com.pridetix.geocaching.intro.util.formatLongDate
import app.billing.formatPrice
import app.billing2.findMonthlyBasePlanOffer
import app.billing2.findMonthlyTaggedOffer
import app.billing2.findYearlyBasePlanOffer
import app.billing2.findYearlyTaggedOffer
import app.billing2.toProductInfos
import app.billing3.SubscriptionDetails
import app.upsell.UpsellState
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * Full-width 48 dp purchase button. The enabled flag only picks the colors and whether
 * ContinueButtonContent shows its icon. It is not passed to Button, so taps are always accepted
 * and are gated only by the connectivity check.
 */
@Composable
fun ContinueButton(enabled: Boolean, onClick: () -> Unit) {
    // One interaction source is shared by Button and collectIsPressedAsState, so the pressed state
    // read here tracks real presses on the button.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // When enabled is true the color is buttonDefault whether or not the button is pressed. Only
    // when enabled is false does a press switch the color.
    val buttonColor = getButtonColor(enabled, isPressed)
    val context = LocalContext.current
    // This flag uses plain remember, not rememberSaveable, so an open offline dialog does not
    // reappear after a configuration change recreates the composition.
    val openOfflineModal = remember { mutableStateOf(false) }
    // The dialog is composed in the same pass as the button and stays up until its dismiss
    // callback clears the flag.
    if (openOfflineModal.value) {
        UpsellDialog(
            title = R.string.generic_offline_title,
            description = R.string.check_connection,
            onDismissRequest = {
                openOfflineModal.value = false
            }
        )
    }
    // Within this provider the ripple theme is NoRippleTheme, so any visible press change comes
    // from the container color chosen above.
    CompositionLocalProvider(LocalRippleTheme provides NoRippleTheme) {
        // Connectivity is checked on every tap with Util.isNetworkConnected. A connected tap calls
        // onClick; a disconnected tap only sets openOfflineModal, which makes the offline dialog
        // appear on the next composition.
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = buttonColor,
                contentColor = buttonColor
            ),
            contentPadding = PaddingValues(start = 12.dp, end = 12.dp),
            onClick = { if (Util.isNetworkConnected(context)) onClick() else openOfflineModal.value = true },
            interactionSource = interactionSource
        ) {
            // ContinueButtonContent returns a value that is invoked with this, the RowScope
            // receiver of the Button content, so its content is laid out in the button's row.
            ContinueButtonContent(showIcon = enabled)(this)
        }
    }
}

/**
 * Shows a centered notice with the legacy grace-period date only when the state is Available,
 * isRenewalSoon is true and formatLongDate gives a non-null string. In every other case it
 * composes nothing.
 */
@Composable
fun MemberPriceMessage(productState: UpsellState.UpsellSkuState) {
    if (productState is UpsellState.UpsellSkuState.Available) {
        // A null grace-period date makes isRenewalSoon false, so the null check below mainly
        // guards the nullable result of formatLongDate.
        val isRenewalSoon = isRenewalSoon(productState.productDetails.validProductInfo.legacyGracePeriodExpirationDate)
        if (isRenewalSoon) {
            val friendlyFormat =
                productState.productDetails.validProductInfo.legacyGracePeriodExpirationDate?.formatLongDate()
            if (friendlyFormat != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The formatted date fills the placeholder in upsell_legacy_upgrade. For
                    // example, a date ten days ahead passes the renewal check, and the sentence
                    // shows that date in long form.
                    Text(
                        text = stringResource(R.string.upsell_legacy_upgrade, friendlyFormat),
                        color = AppTheme.colors.text(),
                        fontWeight = FontWeight(500),
                        textAlign = TextAlign.Center,
                        style = Style.footnoteEmphasis
                    )
                }
            }
        }
    }

}

/**
 * Scrollable list of four premium benefits, each an icon with a label. It has a fade on its scroll
 * edges and a vertical scrollbar drawn over its right edge.
 */
@Composable
fun UpsellBenefitsList() {
    val context = LocalContext.current
    // Each pair maps a drawable id to a string id. Their order here is the display order, and the
    // list size gives the scrollbar its item count.
    val data = listOf(
        R.drawable.premium_geocache to R.string.premium_upsell_access,
        R.drawable.premium_features_lists to R.string.create_and_map_lists,
        R.drawable.advanced_search to R.string.filter_and_sort_searches,
        R.drawable.offline_access to R.string.go_geocaching_offline,
    )
    // One LazyListState is shared by the list, the fade-edge modifier and the scrollbar, so all
    // three follow the same scroll position.
    val benefitsListState = rememberLazyListState()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScrollFadeEdge(context, benefitsListState)
    ) {
        LazyColumn(
            state = benefitsListState,
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            addBenefitItems(data)
        }

        // Composed after the LazyColumn inside the Box, so it is drawn on top. It is aligned to
        // CenterEnd and inset by the system bars so it stays clear of them.
        AppScrollbars(
            lazyListState = benefitsListState,
            modifier = Modifier
                .fillMaxHeight()
                .windowInsetsPadding(WindowInsets.systemBars)
                .padding(horizontal = 2.dp)
                .align(Alignment.CenterEnd),
            layoutInfo = benefitsListState.scrollbarState(data.size),
            orientation = Orientation.Vertical
        )
    }
}

/**
 * Emits one row per pair, splitting each pair into its drawable and string ids. No key is given,
 * so rows are identified by their position in data.
 */
private fun LazyListScope.addBenefitItems(data: List<Pair<Int, Int>>) {
    items(data) { (image, benefit) ->
        UpsellBenefitsListRow(
            image,
            benefit
        )
    }
}

/**
 * One benefit row, at least 80 dp tall: a 64 dp icon, a 16 dp gap, then the label. The label
 * column has 16 dp vertical padding, so a long label makes the row taller than its minimum.
 */
@Composable
fun UpsellBenefitsListRow(image: Int, benefit: Int) {
    Row(
        modifier =
        Modifier
            .heightIn(min = 80.dp)
            .fillMaxWidth()
            .background(AppTheme.colors.surface())
            .padding(start = 16.dp, end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row {
            // ContentScale.None draws the drawable at its own size inside the 64 dp box instead of
            // scaling it to fit.
            Image(
                painter = painterResource(image),
                contentDescription = null,
                modifier = Modifier
                    .padding(1.dp)
                    .width(64.dp)
                    .height(64.dp),
                contentScale = ContentScale.None
            )
        }

        // The label column takes the width left after the icon and gap, so long text wraps rather
        // than pushing the icon aside.
        Column(
            modifier = Modifier.padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(benefit),
                    color = AppTheme.colors.text(),
                    fontWeight = FontWeight(500),
                    style = Style.body
                )
            }
        }
    }
}

/**
 * One comparison line with three columns: the message, the basic column and the premium column.
 * checked marks a premium-only feature. The premium column shows a check tinted secondaryButton on
 * every row.
 */
@Composable
fun UpsellComparisonRow(message: String, checked: Boolean, color: Color) {
    val fontScale = LocalConfiguration.current.fontScale
    // This is the message column's weight against the two check columns of 0.5 each. At fontScale
    // 1.0 it is 1.5 of 2.5, or 60% of the row. At 1.2 it is 0.85 of 1.85, about 46%. Above 1.3 it
    // is 0.5 of 1.5, one third.
    val width = if (fontScale > 1.3) 0.5F else if (fontScale > 1.1) 0.85F else 1.5F
    // Padding comes before background, so the 16 dp side inset lies outside the colored band with
    // its rounded 4 dp corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .background(
                color,
                RoundedCornerShape(4.dp)
            ),
        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.weight(width),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = message,
                modifier = Modifier.padding(8.dp),
                color = AppTheme.colors.text(),
                fontWeight = FontWeight(400),
                style = Style.bodyEmphasis
            )
        }
        // Each check column keeps its 0.5 weight even when it is empty, so the check marks line up
        // across all rows.
        Row(
            modifier = Modifier
                .weight(0.5F)
                .padding(top = 4.dp, bottom = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The basic column only shows a check for features that are not premium-only
            if (!checked) {
                Image(
                    painter = painterResource(R.drawable.check),
                    contentDescription = null,
                    modifier = Modifier.padding(1.dp),
                    contentScale = ContentScale.None,
                    colorFilter = ColorFilter.tint(AppTheme.colors.muted())
                )
            }
        }
        Row(
            modifier = Modifier
                .weight(0.5F)
                .padding(top = 4.dp, bottom = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The premium column draws its check without looking at checked.
            Image(
                painter = painterResource(R.drawable.check),
                contentDescription = null,
                modifier = Modifier.padding(1.dp),
                contentScale = ContentScale.None,
                colorFilter = ColorFilter.tint(AppTheme.colors.secondaryButton())
            )
        }
    }
}

/**
 * Basic-versus-premium comparison shown as a striped, scrollable list with a scrollbar. Each entry
 * pairs a resolved string with its premium-only flag, which UpsellComparisonRow turns into check
 * marks.
 */
@Composable
fun UpsellComparisonTable() {
    val context = LocalContext.current
    val fontScale = LocalConfiguration.current.fontScale
    val width = if (fontScale > 1.3) 0.5F else if (fontScale > 1.1) 0.85F else 1.5F
    // stringResource runs during composition, so the list is rebuilt with the current locale's
    // strings on each recomposition. A false flag puts checks in both columns; a true flag puts a
    // check in the premium column only.
    val data = listOf(
        stringResource(R.string.premium_upsell_get_more) to false,
        stringResource(R.string.premium_upsell_basic_header) to false,
        stringResource(R.string.find_basic_geocaches) to false,
        stringResource(R.string.earn_digital_souvenirs) to false,
        stringResource(R.string.unlock_premium_geocaches) to true,
        stringResource(R.string.plan_outings_with_lists) to true,
        stringResource(R.string.geocache_offline) to true,
        stringResource(R.string.filter_geocaches) to true,
        stringResource(R.string.chart_your_activity) to true,
    )
    Box(modifier = Modifier.fillMaxSize()) {
        // This state is shared by the LazyColumn, its fade edge and the scrollbar, which keeps
        // them in step.
        val comparisonListState = rememberLazyListState()
        LazyColumn(
            modifier = Modifier.verticalScrollFadeEdge(context, comparisonListState),
            state = comparisonListState,
            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.Top),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Even indexes use surface and odd ones use shimmer. With these nine entries, rows 0,
            // 2, 4, 6 and 8 get surface and rows 1, 3, 5 and 7 get shimmer.
            itemsIndexed(data) { index, (message, checked) ->
                UpsellComparisonRow(
                    message = message,
                    checked = checked,
                    color = if (index % 2 == 0) AppTheme.colors.surface() else AppTheme.colors.shimmer()
                )
            }
        }

        // The scrollbar is drawn over the list at the end edge. scrollbarState gets data.size,
        // which is 9 here, as its item count.
        AppScrollbars(
            lazyListState = comparisonListState,
            modifier = Modifier
                .fillMaxHeight()
                .windowInsetsPadding(WindowInsets.systemBars)
                .padding(horizontal = 2.dp)
                .align(Alignment.CenterEnd),
            layoutInfo = comparisonListState.scrollbarState(data.size),
            orientation = Orientation.Vertical
        )
    }
}

/**
 * Modal with a title, a scrollable description and one text button. Title and description are
 * string resource ids. The single button calls onDismissRequest, the same callback Dialog gets for
 * its own dismiss requests.
 */
@Composable
fun UpsellDialog(title: Int, description: Int, onDismissRequest: () -> Unit) {
    Dialog(onDismissRequest = onDismissRequest) {
        // The outer width is at least 296 dp. Taking away 16 dp of start padding and 16 dp of end
        // padding leaves 264 dp, the fixed width used by the title row, the description box and
        // the button row.
        Column(
            modifier =
            Modifier
                .shadow(
                    elevation = 28.dp,
                    ambientColor = Color(0x40000000),
                    spotColor = Color(0x40000000)
                )
                .widthIn(min = 296.dp)
                .heightIn(min = 134.dp)
                .background(AppTheme.colors.surface(), RoundedCornerShape(4.dp))
                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .widthIn(min = 264.dp)
                    .heightIn(min = 70.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.width(264.dp),
                    horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.Start),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(title),
                        color = AppTheme.colors.text(),
                        fontWeight = FontWeight(500),
                        style = Style.body
                    )
                }

                // The description scrolls once it is taller than 550 dp. Shorter text takes only
                // the height it needs.
                Box(
                    modifier = Modifier
                        .heightIn(max = 550.dp)
                        .width(264.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    Text(
                        text = stringResource(description),
                        color = AppTheme.colors.text(),
                        fontWeight = FontWeight(400),
                        style = Style.bodyEmphasis
                    )
                }
            }

            // The button sits at the end of a 264 dp row, which lines it up with the right edge of
            // the text above.
            Row(
                modifier = Modifier.width(264.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextButton(onClick = { onDismissRequest() }) {
                    Text(stringResource(R.string.tap_to_retry))
                }
            }
        }
    }
}

/**
 * Error message above a full-width tap-to-retry row. The message is chosen from the failure type,
 * and onClick is the caller's retry action.
 */
@Composable
fun UpsellErrorText(
    error: UpsellState.UpsellRequestState.Error,
    onClick: () -> Unit
) {
    val failure = error.value

    // NoConnection and Timeout share one message, BillingUnavailable gets its own message, and any
    // other failure falls back to the general error string.
    val errorResId = when (failure) {
        NetworkFailure.NoConnection,
        NetworkFailure.Timeout -> R.string.upsell_error_message

        NetworkFailure.BillingUnavailable -> R.string.upsell_google_play_error_message

        else -> R.string.error_general
    }
    // This interaction source drives the pressed background color. The clickable below passes
    // indication = null, so that color change is the only press feedback.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()

    val backgroundColor = if (pressed) {
        AppTheme.colors.pressedBackground()
    } else {
        AppTheme.colors.surface()
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 32 dp side padding keeps the centered message narrower than the retry row below it.
        Row(
            modifier = Modifier.padding(start = 32.dp, end = 32.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(errorResId),
                color = AppTheme.colors.text(),
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                style = Style.bodyEmphasis
            )
        }
        // clickable comes before background and padding, so the whole row, including its 12 dp
        // side padding, responds to taps. The pressed color fills the rounded 4 dp shape.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onClick() }
                )
                .background(backgroundColor, RoundedCornerShape(4.dp))
                .padding(start = 12.dp, end = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.tap_to_retry),
                color = AppTheme.colors.linkButton(),
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                style = Style.bodyEmphasis
            )
        }
    }
}

/**
 * Bottom panel of the upsell. The first column switches on the request state. The second column
 * always holds the legal text, so the legal links stay visible during loading and after an error.
 */
@Composable
fun UpsellFooter(
    product: UpsellState.UpsellSkuState,
    request: UpsellState.UpsellRequestState,
    interaction: (UpsellInteraction) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface())
            .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Bottom),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Bottom),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            when (request) {
                is UpsellState.UpsellRequestState.Idle -> {
                    // Idle shows the price choices at full opacity. Continue sends a
                    // Purchase built from the chosen product and offer.
                    UpsellPriceButton(
                        productState = product,
                        loadingButtons = LoadingButtons(isLoading = false),
                        onClick = {
                            interaction.invoke(
                                UpsellInteraction.Purchase(
                                    it.first,
                                    it.second
                                )
                            )
                        }
                    )
                    // Shown under the price choices in Idle and Processing. It composes nothing
                    // unless the legacy renewal date is close.
                    MemberPriceMessage(productState = product)
                }

                is UpsellState.UpsellRequestState.Loading -> {
                    // The placeholders roughly match the content they replace: 128 dp covers the
                    // two price rows of at least 64 dp each, and 48 dp matches the Continue
                    // button's height.
                    UpsellLoadingShimmer(height = 128, fillMax = true)
                    UpsellLoadingShimmer(height = 48, fillMax = true)
                }

                is UpsellState.UpsellRequestState.Processing -> {
                    // Processing (a purchase under way) shows the same choices at 0.4 alpha, with
                    // request.product preselected. The Continue action is a no-op here.
                    UpsellPriceButton(
                        productState = product,
                        loadingButtons = LoadingButtons(true, request.product),
                        onClick = {}
                    )
                    MemberPriceMessage(productState = product)
                }

                is UpsellState.UpsellRequestState.Error -> {
                    // Retry is built with the same failure value that chose the message shown.
                    UpsellErrorText(error = request, onClick = {
                        interaction.invoke(
                            UpsellInteraction.Retry(request.value)
                        )
                    })
                }
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {
            // A tap on the why-we-charge link sends TapWhyWeChargeEvent through interaction.
            // UpsellLegalText then opens its own dialog.
            UpsellLegalText {
                interaction.invoke(UpsellInteraction.TapWhyWeChargeEvent)
            }
        }
    }
}

/**
 * Top bar of the upsell: artwork chosen by upsellType and a close control at the top end that
 * calls onClick.
 */
@Composable
fun UpsellHeader(upsellType: UpsellType, onClick: () -> Unit) {
    val context = LocalContext.current
    // BENEFITS gets the unlock artwork; every other UpsellType gets the comparison artwork.
    val imageRes = if (upsellType == UpsellType.BENEFITS) {
        R.drawable.premium_unlock
    } else {
        R.drawable.premium_comparison
    }
    var headerWidth by remember { mutableIntStateOf(0) }
    // The indication is built from context and given to the close control's clickable, together
    // with its own remembered interaction source.
    val indication = CustomSelectableIndication(true, context)
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier =
        Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface())
            .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 12.dp)
            .onSizeChanged { headerWidth = it.width },
        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1) gives the image column all the width not taken by the 48 dp close box. The
        // image is centered in that space and then shifted by its 24 dp x offset.
        Column(
            modifier = Modifier.weight(1.0F),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // offset moves the drawn image 24 dp to the right without changing the layout of its
            // siblings. ContentScale.None keeps the artwork at its own size inside the 202 by 96
            // dp box.
            Image(
                painter = painterResource(imageRes),
                contentDescription = null,
                modifier = Modifier
                    .offset(x = 24.dp)
                    .padding(1.dp)
                    .width(202.dp)
                    .height(96.dp),
                contentScale = ContentScale.None
            )
        }

        // align(Top) pins the close box to the top of the row instead of centering it. offset then
        // moves it 4 dp right and 12 dp up. The 48 dp box with 12 dp padding leaves 24 dp for the
        // icon.
        Box(
            modifier = Modifier
                .align(Alignment.Top)
                .offset(4.dp, (-12).dp)
                .width(48.dp)
                .height(48.dp)
                .padding(12.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    onClick = { onClick() }
                )
        ) {
            Image(
                painter = painterResource(R.drawable.close_4),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(1.33899.dp)
                    .width(24.dp)
                    .height(24.dp),
                contentScale = ContentScale.None
            )
        }
    }
}

/**
 * Underlined why-do-we-charge link followed by the legal text. The link both reports the tap to
 * the caller and opens an explanation dialog whose open state is kept locally.
 */
@Composable
fun UpsellLegalText(onClick: () -> Unit) {
    var openModal by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }

    if (openModal) {
        UpsellDialog(
            title = R.string.why_do_we_charge,
            description = R.string.upsell_modal_why_we_charge_desc,
            onDismissRequest = { openModal = false }
        )
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.why_do_we_charge),
            modifier = Modifier.clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // The caller is notified first. Setting openModal afterwards makes the next
                // composition show the dialog.
                onClick()
                openModal = true
            },
            color = AppTheme.colors.textSecondary(),
            fontWeight = FontWeight(400),
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.Center,
            style = Style.footnoteEmphasis
        )
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The three URL strings fill the placeholders of upsell_legal_message in order: terms of
        // use, privacy policy, then cancellation policy. The formatted string is passed to
        // HtmlText, centered.
        HtmlText(
            text = stringResource(
                R.string.upsell_legal_message,
                stringResource(R.string.url_terms_of_use),
                stringResource(R.string.url_privacy_policy),
                stringResource(R.string.url_cancellation_policy)
            ),
            style = Style.footnoteEmphasis.merge(TextStyle(color = AppTheme.colors.text())),
            color = AppTheme.colors.textSecondary(),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Rounded placeholder block with a shimmer effect. It is clipped before the background is drawn,
 * so the shimmer color respects the 8 dp corners. fillMax overrides width, and height is only a
 * minimum. The defaults give a 156 by 80 dp block.
 */
@Composable
fun UpsellLoadingShimmer(
    width: Int = 156,
    height: Int = 80,
    fillMax: Boolean = false
) =
    Box(
        Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(AppTheme.colors.shimmer())
            .then(if (fillMax) Modifier.fillMaxWidth() else Modifier.width(width.dp))
            .heightIn(min = height.dp)
            .shimmerLoadingAnimation()
    )

/**
 * Duration chooser followed by the Continue button. Only the Available state renders anything; for
 * any other state the function composes nothing, so the Continue button is absent too.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun UpsellPriceButton(
    productState: UpsellState.UpsellSkuState,
    loadingButtons: LoadingButtons,
    onClick: (Pair<ProductDetails?, SubscriptionDetails?>) -> Unit
) {
    val context = LocalContext.current
    // fontScale only decides whether the price rows get 20 dp or 12 dp of top padding, with the
    // switch above 1.4.
    val fontScale = LocalDensity.current.fontScale
    if (productState is UpsellState.UpsellSkuState.Available) {
        // Decides whether each row also shows its legacy base-plan price line.
        val isRenewalSoon = isRenewalSoon(productState.productDetails.validProductInfo.legacyGracePeriodExpirationDate)

        // The tagged offers give each row its main price and are the offers sent on Continue. The
        // base-plan lookups below feed only the legacy price line. Each lookup converts
        // productsFromGoogle again with toProductInfos, and any of them may return null.
        val yearlyDetails = findYearlyTaggedOffer(
            productState.productDetails.productsFromGoogle.toProductInfos(),
            productState.productDetails.validProductInfo
        )
        val monthlyDetails = findMonthlyTaggedOffer(
            productState.productDetails.productsFromGoogle.toProductInfos(),
            productState.productDetails.validProductInfo
        )
        val legacyYearlyDetails = findYearlyBasePlanOffer(
            productState.productDetails.productsFromGoogle.toProductInfos(),
            productState.productDetails.validProductInfo
        )
        val legacyMonthlyDetails = findMonthlyBasePlanOffer(
            productState.productDetails.productsFromGoogle.toProductInfos(),
            productState.productDetails.validProductInfo
        )

        // The product is null whenever the offer is null, and also when no product holds the
        // offer's token.
        val yearlyProduct = yearlyDetails?.let { productState.productDetails.findDetailsByOfferToken(it.offerToken) }
        // A null monthly offer, or one whose token matches no product, leaves monthlyProduct null.
        // That null is passed on as-is when Continue is tapped with the monthly duration selected.
        val monthlyProduct = monthlyDetails?.let { productState.productDetails.findDetailsByOfferToken(it.offerToken) }

        // The saved choice starts from loadingButtons.clickedButton, or YEARLY when that is
        // null. rememberSaveable has no keys here, so a later change to selectedDuration does not
        // reset a choice already made, and the choice survives configuration changes.
        val (duration, setDuration) = rememberSaveable {
            mutableStateOf(loadingButtons.clickedButton ?: ProductDuration.YEARLY)
        }

        // selectableGroup, together with Role.RadioButton on each row, exposes the rows to
        // accessibility services as one single-choice group.
        Column(modifier = Modifier.selectableGroup()) {
            // A row is built for every ProductDuration entry, in enum order. Offer, legacy offer
            // and label only tell YEARLY apart from the rest, so any entry other than YEARLY uses
            // the monthly data.
            ProductDuration.entries.forEach { option ->
                val indication = CustomSelectableIndication(context = context)
                val borderColor = if (option == duration) {
                    AppTheme.colors.selectedBorder()
                } else {
                    AppTheme.colors.border
                }
                val backgroundColor = AppTheme.colors.surface()
                val offer = if (option == ProductDuration.YEARLY) yearlyDetails else monthlyDetails
                val legacyOffer =
                    if (option == ProductDuration.YEARLY) legacyYearlyDetails else legacyMonthlyDetails
                val label = if (option == ProductDuration.YEARLY) {
                    R.string.premium_sku_button_yearly
                } else {
                    R.string.premium_sku_button_monthly
                }
                val selected = option == duration
                Box {
                    // alpha only dims the row while loading. selectable stays active, so taps in
                    // Processing still change the saved duration.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 64.dp)
                            .alpha(if (loadingButtons.isLoading) 0.4F else 1.0F)
                            .border(
                                width = if (selected) 2.dp else 1.dp,
                                color = borderColor,
                                shape = if (option == ProductDuration.YEARLY) {
                                    // The YEARLY row rounds its top corners and the other rows
                                    // round their bottom corners. When YEARLY comes first, the two
                                    // rows look like one rounded block.
                                    RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp)
                                } else {
                                    RoundedCornerShape(bottomEnd = 4.dp, bottomStart = 4.dp)
                                }
                            )
                            .background(backgroundColor)
                            .selectable(
                                selected = selected,
                                interactionSource = remember { MutableInteractionSource() },
                                indication = indication,
                                role = Role.RadioButton,
                                onClick = { setDuration(option) }
                            )
                            .padding(
                                start = 16.dp,
                                top = if (fontScale > 1.4F) 20.dp else 12.dp,
                                end = 16.dp,
                                bottom = 12.dp
                            ),
                        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A filled circle marks the chosen duration and an empty circle marks the
                        // others. Neither icon has a content description, so the selected state
                        // reaches accessibility through the selectable semantics.
                        if (option == duration) {
                            Icon(
                                painter = painterResource(R.drawable.check_circle_filled),
                                contentDescription = null,
                                tint = AppTheme.colors.checkedIcon()
                            )
                        } else {
                            Icon(
                                painter = painterResource(R.drawable.empty_circle),
                                contentDescription = null,
                                tint = AppTheme.colors.muted()
                            )
                        }
                        FlowRow(
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalArrangement = Arrangement.spacedBy(1.dp)
                        ) {
                            Column(
                                verticalArrangement = Arrangement.spacedBy(1.dp, Alignment.CenterVertically),
                                horizontalAlignment = Alignment.Start
                            ) {
                                // Without an offer the price text is left out, but the row still
                                // renders and can still be selected.
                                if (offer != null) {
                                    // pricingPhases[0] is the offer's first phase. With all three
                                    // flags false, buildPriceText gives the price in bold, one
                                    // space, then the label in caption style.
                                    Text(
                                        text = buildPriceText(
                                            offer.pricingPhases[0].formattedPrice,
                                            stringResource(label),
                                            false,
                                            false,
                                            false
                                        ),
                                        fontWeight = FontWeight(400),
                                        style = Style.button
                                    )
                                }
                                // The legacy price line appears only when the grace-period date is
                                // close and a base-plan offer exists for this duration.
                                if (isRenewalSoon && legacyOffer != null) {
                                    Text(
                                        text = stringResource(
                                            R.string.legacy_premium_C_sku_button,
                                            legacyOffer.pricingPhases[0].formattedPrice
                                        ),
                                        fontWeight = FontWeight(400),
                                        style = Style.footnoteEmphasis.toLegacyPriceStyle()
                                    )
                                }
                            }
                            // The spacer fills the width left in its line and pushes the yearly
                            // caption to the end. If the price column and the caption do not fit
                            // on one line, FlowRow moves the caption to the next line.
                            Spacer(modifier = Modifier.weight(1.0F))
                            if (option == ProductDuration.YEARLY) {
                                if (offer != null) {
                                    // Both gradient stops use the same premium color, so the
                                    // caption is drawn in that one color. The amount is the first
                                    // phase's priceAmountMicros, formatted by formatPrice with
                                    // that phase's currency code and placed into
                                    // premium_B_sku_button_month.
                                    TextWithGradient(
                                        stringResource(
                                            R.string.premium_B_sku_button_month,
                                            offer.pricingPhases[0].priceAmountMicros.formatPrice(
                                                offer.pricingPhases[0].priceCurrencyCode
                                            )
                                        ),
                                        Style.caption,
                                        FontWeight(500),
                                        Brush.horizontalGradient(
                                            0.0F to resolveColor(AppTheme.colors.premium()),
                                            1.0F to resolveColor(AppTheme.colors.premium())
                                        ),
                                        TextAlign.Right
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // duration is the saved choice at the moment of the tap. YEARLY sends the yearly pair
            // and MONTHLY the monthly pair. Either half of a pair may be null when its lookup
            // found nothing, and any other entry sends nothing.
            ContinueButton(loadingButtons.isLoading) {
                if (duration == ProductDuration.YEARLY) {
                    onClick(Pair(yearlyProduct, yearlyDetails))
                } else if (duration == ProductDuration.MONTHLY) {
                    onClick(Pair(monthlyProduct, monthlyDetails))
                }
            }
        }
    }
}

/**
 * Builds a two-part price label: text in bold, a separator, then text2, styled as highlight when
 * hasYearlyDuration is true and as caption otherwise.
 */
fun buildPriceText(
    text: String,
    text2: String,
    hasSaveCaption: Boolean,
    isSmallScreen: Boolean,
    hasYearlyDuration: Boolean
): AnnotatedString =
    buildAnnotatedString {
        withStyle(SpanStyles().bold().toSpanStyle()) {
            append(text)
        }
        // hasSaveCaption takes precedence over isSmallScreen, so when both are true the separator
        // is a line break. Example: text 9.99 and text2 Monthly with only isSmallScreen true gives
        // 9.99 / Monthly.
        append(
            when {
                hasSaveCaption -> "\n"
                isSmallScreen -> " / "
                else -> " "
            }
        )
        if (hasYearlyDuration) {
            withStyle(SpanStyles().highlight().toSpanStyle()) {
                append(text2)
            }
        } else {
            withStyle(SpanStyles().caption().toSpanStyle()) {
                append(text2)
            }
        }
    }

/**
 * Color for ContinueButton. It is buttonDefault whenever enabled is true. When enabled is false it
 * is secondaryButton while pressed and linkButton otherwise.
 */
@Composable
private fun getButtonColor(
    enabled: Boolean,
    isPressed: Boolean
): Color = if (enabled) {
    AppTheme.colors.buttonDefault()
} else {
    if (isPressed) {
        AppTheme.colors.secondaryButton()
    } else {
        AppTheme.colors.linkButton()
    }
}

// True when the renewal date is less than 31 days from now (UTC).
private fun isRenewalSoon(premiumSub: LocalDateTime?) =
    premiumSub?.let {
        // Example: a date 10 days after the current UTC time gives 10, and 10 < 31, so the result
        // is true. A null date skips the call, and the elvis operator returns false.
        daysBetween(
            LocalDateTime.now(ZoneOffset.UTC),
            premiumSub
        ) < 31
    } ?: false
