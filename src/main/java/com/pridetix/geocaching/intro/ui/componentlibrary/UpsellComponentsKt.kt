/*
 * Compose building blocks for a premium upsell screen: a benefits list, a header, legal and error
 * texts, loading placeholders, several price-button layouts, and footers that pick among them by
 * purchase-request state. Product state objects go through offer lookups such as
 * findYearlyIntroOffer, the ProductHelper filters or findOffer. The chosen offer's first pricing
 * phase is turned into AnnotatedString labels by formatPriceWithSeparator and
 * formatLegacyPriceButtonB. Price buttons report a tap as a pair of product details and offer,
 * which the footers wrap into a purchase request or an UpsellInteraction for the caller. A loading
 * object handed down by the footer (LoadingButtonsState or LoadingButtons) dims the buttons or
 * swaps their content, while the footers pass no-op click handlers in the purchasing states. The
 * Material price buttons run with ripples turned off, so remembered interaction sources and
 * pressed-state color changes give the touch feedback.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.billing.ProductDuration
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.TextStyleOptions
import com.pridetix.geocaching.intro.ui.componentlibrary.scrollbar.VerticalScrollbar
import com.pridetix.geocaching.intro.ui.componentlibrary.scrollbar.scrollbarState
import com.pridetix.geocaching.intro.util.daysBetween
import com.pridetix.geocaching.intro.util.fadingEdge
import formatting.formatCurrency
import pricing.calculateYearlySavings
import pricing.toYearlyPrice
import upsell.UpsellState
import java.time.LocalDateTime
import java.time.ZoneOffset
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.ui.compose.CustomSelectableIndication
import com.pridetix.geocaching.intro.ui.compose.resolveColor
import upsell.UpsellModel
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import com.android.billingclient.api.l_2
import com.pridetix.geocaching.intro.ui.compose.createMultiHyperLinkText
import com.pridetix.geocaching.intro.util.shimmerEffect
import offers.findMonthlyBaseOffer
import offers.findMonthlyIntroOffer
import offers.findYearlyBaseOffer
import offers.findYearlyIntroOffer
import offers.parseProductDuration
import offers.toSubscriptionOffers
import subscriptions.SubscriptionOffer
import upsellstate.UpsellModel
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.sp
import billing.OfferDetails
import com.android.billingclient.api.ProductDetails
import com.pridetix.geocaching.intro.premium.upsell.UpsellInteraction
import upsell.UpsellModel.ProductState
import upsell.UpsellModel.PurchaseRequest
import upsellpricing.asMemberFullPrice
import upsellpricing.asMemberPricing
import upsellpricing.asOfferList
import upsellpricing.asStandardPrice
import upsellpricing.asStandardPricing
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.IconToggleButton
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.Role
import formatting.PriceFormatter
import pricing.ProductOffer
import products.ProductHelper
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.rememberTextMeasurer
import offers.SubscriptionOffer
import offerselection.findOffer
import offerselection.toOffers
import priceformat.formatPrice
import upsellstate.UpsellUiState

/**
 * Picks a color resource id for a price button, and selection takes precedence over highlighting.
 * (true, true) and (true, false) both give buttonSelected, (false, true) gives buttonHighlighted,
 * and (false, false) gives buttonDefault. UpsellPriceButtonA passes its loading flag as isSelected
 * and its pressed state as isHighlighted, so a loading button keeps the selected color even while
 * pressed.
 */
@Composable
private fun getButtonColor(
    isSelected: Boolean,
    isHighlighted: Boolean,
): Int =
    if (isSelected) {
        AppTheme.colors.buttonSelected
    } else {
        if (isHighlighted) {
            AppTheme.colors.buttonHighlighted
        } else {
            AppTheme.colors.buttonDefault
        }
    }

// True when the given time lies less than 31 days away from now (UTC).
private fun isWithinMonth(time: LocalDateTime?): Boolean {
    // A missing time is treated as outside the window rather than as an error, so callers can pass
    // an absent date without checking it first.
    if (time == null) {
        return false
    }
    val now = LocalDateTime.now(ZoneOffset.UTC)
    return daysBetween(now, time) < 31
}

/**
 * Maps a billing duration to its purchase-button label resource. The when has no else branch and
 * still compiles, so MONTHLY and YEARLY are the only durations. A new ProductDuration value would
 * stop this compiling until it gets a label.
 */
private fun getButtonText(duration: ProductDuration): Int =
    when (duration) {
        ProductDuration.MONTHLY -> R.string.premium_sku_button_monthly
        ProductDuration.YEARLY -> R.string.premium_sku_button_yearly
    }

/**
 * Draws the savings tagline and pointer arrow that sit beside a subscription price. For any
 * product that is not a Subscription, nothing is composed at all.
 */
@Composable
fun TextAndArrow(product: UpsellState.Product) {
    if (product is UpsellState.Product.Subscription) {
        // The savings compare the monthly price, turned into a yearly figure by toYearlyPrice,
        // with the real yearly price. A null result suppresses only the tagline; the arrow below
        // is still drawn.
        val savings = calculateYearlySavings(
            toYearlyPrice(product.pricing.monthlyPrice),
            product.pricing.yearlyPrice,
        )
        // The minimum size of 156 by 52 dp keeps the row's footprint steady whether or not the
        // tagline is present.
        Row(
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .widthIn(min = 156.dp)
                .heightIn(min = 52.dp)
                .padding(start = 24.dp, end = 24.dp),
        ) {
            if (savings != null) {
                // Only the first entry of savings.prices is shown, formatted with its own currency
                // code. The text may wrap to a second line before it is cut off.
                Text(
                    text = stringResource(
                        R.string.yearly_savings_dollar_tagline_s,
                        formatCurrency(savings.prices[0].amount, savings.prices[0].currencyCode),
                    ),
                    color = colorResource(AppTheme.colors.savingsText),
                    fontWeight = FontWeight(500),
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = TextStyleOptions().tagline(),
                )
            }
            // The offset moves only where the arrow is drawn, 4 dp right and 12 dp down. The row
            // still reserves the arrow's unshifted space.
            Image(
                painter = painterResource(id = R.drawable.arrow_price_message),
                contentDescription = null,
                modifier = Modifier.offset(x = 4.dp, y = 12.dp),
            )
        }
    }
}

/**
 * Shows four benefit rows, each an icon plus a text, in a scrollable list with a faded bottom edge
 * and a scrollbar on the right. showHeader picks between two fixed sets of drawables and strings.
 * useAlternate forces white text; otherwise the text keeps the color from its style.
 */
@Composable
fun UpsellBenefitsList(
    useAlternate: Boolean = false,
    showHeader: Boolean = false,
) {
    // The context goes to fadingEdge together with the list state.
    val context = LocalContext.current

    // Each pair holds a drawable id and a string id. Both sets have four entries, listed in
    // display order.
    val benefits = if (showHeader) {
        listOf(
            R.drawable.premium_geocache to R.string.upsell_copy_enjoy_limitless_adventure,
            R.drawable.premium_features_lists to R.string.upsell_copy_plan_outings_and_geocache,
            R.drawable.premium_features_filter to R.string.upsell_copy_discover_unique_caches,
            R.drawable.premium_features_offline to R.string.upsell_copy_filter_by_type,
        )
    } else {
        listOf(
            R.drawable.premium_geocache to R.string.premium_upsell_access,
            R.drawable.premium_features_lists to R.string.create_and_map_lists,
            R.drawable.advanced_search to R.string.filter_and_sort_searches,
            R.drawable.offline_access to R.string.go_geocaching_offline,
        )
    }

    // One remembered list state is shared by the LazyColumn, the fading-edge modifier and the
    // scrollbar, so all three follow the same scroll position. With separate states, the fade and
    // the scrollbar would not track the list.
    val listState = rememberLazyListState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdge(
                context = context,
                listState = listState,
                bottomRatio = 1.4f,
            ),
    ) {
        LazyColumn(
            state = listState,
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
        ) {
            // Destructures each pair into the drawable and text ids for one row.
            items(benefits) { (drawable, text) ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .padding(
                            start = 10.dp,
                        )
                ) {
                    // FillBounds stretches the drawable to exactly 40 by 40 dp, ignoring its
                    // aspect ratio.
                    Image(
                        painter = painterResource(id = drawable),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 10.dp)
                            .size(
                                width = 40.dp,
                                height = 40.dp,
                            ),
                        contentScale = ContentScale.FillBounds
                    )
                    // Color.Unspecified lets the color come from the body style or the surrounding
                    // content color instead of forcing one.
                    Text(
                        text = stringResource(id = text),
                        color = if (useAlternate) Color.White else Color.Unspecified,
                        style = TextStyleOptions().body(),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }

        // The scrollbar is drawn over the list at its right edge. It spans the full height less
        // the navigation-bar inset. Its state is built from the shared list state and the item
        // count, which is four for either list.
        VerticalScrollbar(
            listState = listState,
            scrollbarState = scrollbarState(
                listState = listState,
                totalItems = benefits.size
            ),
            orientation = Orientation.Vertical,
            modifier = Modifier
                .fillMaxHeight()
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(horizontal = 2.dp)
                .align(Alignment.CenterEnd)
        )
    }

}

/**
 * A circular badge showing a white exclamation icon on black inside a 2 dp white ring, 20 dp
 * across by default. The caller's modifier is applied first, so any offset or alignment passed in
 * moves the whole badge.
 */
@Composable
fun ActionRequiredIcon(
    modifier: Modifier = Modifier,
    size: Dp = 20.dp,
) {
    // The black circle is set before size and the ring after it, both with CircleShape. The ring
    // therefore traces the outer edge of the sized badge.
    Box(
        modifier = modifier
            .background(
                shape = CircleShape,
                color = Color.Black
            )
            .size(size)
            .border(
                shape = CircleShape,
                border = BorderStroke(2.dp, Color.White),
            ),
        contentAlignment = Alignment.Center
    ) {
        // The icon fills the whole badge, including the strip under the ring.
        Icon(
            painter = painterResource(id = R.drawable.ic_exclamation_white_24px),
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier
                .fillMaxSize(),
        )
    }
}

// ---- merged from UpsellComponentsKt.2.kt ----
/** Upsell Modal error message with a retry button */
@Composable
fun UpsellErrorText(error: UpsellModel.Error.UpsellRequestError, onClick: () -> Unit) {
    // The message depends on the failure type. No-connection and timeout share one text, the
    // Google Play failure gets its own, and every other failure falls back to the general error
    // string.
    val failure = error.failure
    val message = when (failure) {
        NetworkFailure.NoConnection, NetworkFailure.Timeout -> R.string.upsell_error_message
        NetworkFailure.GooglePlay -> R.string.upsell_google_play_error_message
        else -> R.string.error_general
    }

    // The interaction source is remembered so the pressed state survives recomposition. The retry
    // row passes no indication, so switching between the primary and primaryPressed backgrounds is
    // its only touch feedback.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val buttonBackgroundColor = when (isPressed) {
        true -> AppTheme.colors.primaryPressed
        else -> AppTheme.colors.primary
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.padding(start = 32.dp, end = 32.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(message),
                color = colorResource(AppTheme.colors.textPrimary),
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                style = TextStyleOptions().toTextStyle()
            )
        }

        // clickable comes before background and padding, so the whole row accepts taps, including
        // the 12 dp side padding. The row is at least 48 dp tall.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .clickable(interactionSource = interactionSource,
                    indication = null,
                    onClick = { onClick() })
                .background(colorResource(buttonBackgroundColor), RoundedCornerShape(4.dp))
                .padding(start = 12.dp, end = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.tap_to_retry),
                color = colorResource(AppTheme.colors.onPrimary),
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                style = TextStyleOptions().toTextStyle()
            )
        }
    }
}

/** Upsell Modal Header */
@Composable
fun UpsellHeader(upsellType: UpsellType, onClick: () -> Unit) {
    val context = LocalContext.current
    // Only the BENEFITS type uses the unlock artwork; every other UpsellType shows the comparison
    // artwork.
    val imageSegment = when (upsellType) {
        UpsellType.BENEFITS -> R.drawable.premium_unlock
        else -> R.drawable.premium_comparison
    }

    // Holds the row's measured height in pixels. onSizeChanged rewrites it after any layout that
    // changes the size.
    var scrimHeight by remember { mutableIntStateOf(0) }
    // The close button's indication is rebuilt from the context on each composition.
    val rippleIndication = CustomSelectableIndication(true, context)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(AppTheme.colors.primary))
            .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 12.dp)
            .onSizeChanged { scrimHeight = it.height },
        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the artwork column all the width the close button leaves. The image
        // inside it is then shifted 24 dp to the right.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(imageSegment),
                contentDescription = null,
                contentScale = ContentScale.Inside,
                modifier = Modifier
                    .offset(x = 24.dp)
                    .padding(1.dp)
                    .width(202.dp)
                    .height(96.dp))
        }

        val interactionSource = remember { MutableInteractionSource() }

        // The close box is pinned to the row's top and pulled 12 dp up and 4 dp right. Because
        // clickable comes after padding(12.dp), the area that takes taps and shows the ripple is
        // the inner 24 by 24 dp, not the full 48 dp box.
        Box(modifier = Modifier
            .align(Alignment.Top)
            .offset(x = 4.dp, y = (-12).dp)
            .width(48.dp)
            .height(48.dp)
            .padding(12.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = rippleIndication,
                onClick = { onClick() }
            )) {
            // The icon is tinted with iconPrimary through a color filter, so it follows the theme
            // colors.
            Image(painter = painterResource(R.drawable.close_4),
                contentDescription = null,
                contentScale = ContentScale.Inside,
                colorFilter = ColorFilter.tint(resolveColor(AppTheme.colors.iconPrimary)),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(1.33899.dp)
                    .width(24.dp)
                    .height(24.dp))
        }
    }
}

// ---- merged from UpsellComponentsKt.3.kt ----
@Composable
fun UpsellLegalText(
    showWhyWeCharge: Boolean,
    onClick: () -> Unit,
) {
    // The dialog's visibility lives in remembered state owned by this composable. The dialog's
    // dismiss callback clears it, so closing needs nothing from the caller.
    val showDialog = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }

    // The dialog is composed only while the flag is true.
    if (showDialog.value) {
        UpsellDialog(
            titleRes = R.string.why_do_we_charge,
            descRes = R.string.upsell_modal_why_we_charge_desc
        ) {
            showDialog.value = false
        }
    }

    // The "why do we charge" link appears only when showWhyWeCharge is true. Without it, the
    // dialog cannot be opened from here.
    if (showWhyWeCharge) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.why_do_we_charge),
                style = TextStyleOptions().toTextStyle(),
                color = colorResource(id = AppTheme.colors.secondary),
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Normal,
                textDecoration = TextDecoration.Underline,
                modifier = Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    // onClick runs before the flag is set, so the caller hears about the tap in
                    // the same handler that opens the dialog.
                    onClick()
                    showDialog.value = true
                }
            )
        }
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The three URLs are read from string resources and passed in this order, terms, privacy,
        // cancellation, as positional format arguments. The placeholders in upsell_legal_message
        // must follow the same order.
        val termsOfUseLink = stringResource(id = R.string.url_terms_of_use)
        val privacyPolicyLink = stringResource(id = R.string.url_privacy_policy)
        val cancellationPolicyLink = stringResource(id = R.string.url_cancellation_policy)
        // The base style is merged with a TextStyle that carries only the link color, so
        // everything else still comes from toTextStyle().
        createMultiHyperLinkText(
            text = stringResource(
                id = R.string.upsell_legal_message,
                termsOfUseLink,
                privacyPolicyLink,
                cancellationPolicyLink
            ),
            color = colorResource(id = AppTheme.colors.secondary),
            style = TextStyleOptions().toTextStyle()
                .merge(TextStyle(color = colorResource(id = AppTheme.colors.link))),
            textAlignment = TextAlign.Center
        )
    }
}

/**
 * A rounded placeholder block with a shimmer. The plain numbers are taken as dp: width 156 unless
 * fillWidth makes it span the parent, and height at least 80. A second UpsellLoadingShimmer
 * further down takes width, height and isMember, so named arguments decide which one a call
 * reaches.
 */
@Composable
fun UpsellLoadingShimmer(
    shimmerWidth: Int = 156,
    shimmerHeight: Int = 80,
    fillWidth: Boolean = false
) {
    // clip comes first, so both the background and the shimmer are cut to the 4 dp rounded
    // corners.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(color = colorResource(id = AppTheme.colors.shimmer))
            .then(if (fillWidth) Modifier.fillMaxWidth() else Modifier.width(
                shimmerWidth.dp
            ))
            .heightIn(min = shimmerHeight.dp)
            .shimmerEffect(),
    )
}

/**
 * A price button for one duration of an available product. It finds the intro offer for the chosen
 * duration plus the base offer for comparison, and builds a price label with an optional
 * comparison line. A tap sends the details looked up for the intro offer together with that offer.
 * Loading and Error states draw nothing.
 */
@Composable
fun UpsellPriceButtonA(
    onClick: (Pair<l_2?, SubscriptionOffer?>) -> Unit,
    productState: UpsellModel.ProductState,
    isYearly: Boolean,
    loadingButtons: LoadingButtonsState,
    modifier: Modifier,
) {
    when (productState) {
        is UpsellModel.ProductState.Available -> {
            // True when isWithinLastMonth holds for the last purchase date; it hides the
            // comparison line further down.
            val isRecentPurchase =
                isWithinLastMonth(productState.productData.purchaseHistory.lastPurchaseDate)
            // The intro and base offers are both looked up from a fresh conversion of the product
            // details and the same purchase history. Either one can come back null.
            val offer = if (isYearly) {
                findYearlyIntroOffer(
                    toSubscriptionOffers(productState.productData.productDetails),
                    productState.productData.purchaseHistory
                )
            } else {
                findMonthlyIntroOffer(
                    toSubscriptionOffers(productState.productData.productDetails),
                    productState.productData.purchaseHistory
                )
            }
            // Regular offer shown next to the selected one for price comparison
            val comparisonOffer = if (isYearly) {
                findYearlyBaseOffer(
                    toSubscriptionOffers(productState.productData.productDetails),
                    productState.productData.purchaseHistory
                )
            } else {
                findMonthlyBaseOffer(
                    toSubscriptionOffers(productState.productData.productDetails),
                    productState.productData.purchaseHistory
                )
            }
            // Details are looked up only when an intro offer exists, so a tap with no offer sends
            // a pair of two nulls.
            val productDetails =
                if (offer != null) productState.productData.productDetailsFor(offer.productId) else null

            // Only the first pricing phase is read. With no offer the price is an empty string,
            // and formatPriceWithSeparator then returns an empty label with no period text.
            val price = offer?.pricingPhases?.get(0)?.formattedPrice ?: ""
            val skuLabel = if (isYearly) {
                stringResource(id = R.string.premium_sku_button_yearly)
            } else {
                stringResource(id = R.string.premium_sku_button_monthly)
            }
            val buttonLabel = formatPriceWithSeparator(price, skuLabel, true, false, true)

            // The intro offer's first-phase price is paired with the base offer's first-phase
            // price for the comparison line. Either side becomes an empty string when its offer is
            // missing.
            val offerPrice = offer?.pricingPhases?.get(0)?.formattedPrice ?: ""
            val comparisonPrice = comparisonOffer?.pricingPhases?.get(0)?.formattedPrice ?: ""
            // The duration comes from the first phase's billing period, so the label names the
            // intro phase's period. With no offer it stays null and an empty label is passed on.
            val duration: ProductDuration? =
                offer?.pricingPhases?.get(0)?.billingPeriod?.let { parseProductDuration(it) }
            val durationLabel = if (duration == null) {
                null
            } else {
                LocalContext.current.getString(getSkuButtonLabel(duration))
            }
            val priceDetails = formatPriceWithBoldText(offerPrice, comparisonPrice, durationLabel ?: "")

            val interactionSource = remember { MutableInteractionSource() }
            val isPressed by interactionSource.collectIsPressedAsState()
            // Loading wins over pressed: a loading button stays in the selected color, and
            // otherwise pressing switches to the highlighted color.
            val buttonColor = getButtonColor(loadingButtons.isLoading, isPressed)

            // Ripples are switched off for the button, so the color swap from getButtonColor is
            // the only press feedback.
            CompositionLocalProvider(
                LocalRippleConfiguration provides null
            ) {
                Button(
                    shape = RoundedCornerShape(4.dp),
                    contentPadding = PaddingValues(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        contentColor = colorResource(id = buttonColor),
                        containerColor = colorResource(id = buttonColor)
                    ),
                    onClick = {
                        onClick(Pair(productDetails, offer))
                    },
                    modifier = modifier,
                    interactionSource = interactionSource
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(text = buttonLabel)
                        // The comparison line needs a base offer and is hidden for anyone whose
                        // last purchase falls within the last month.
                        if (comparisonOffer != null && !isRecentPurchase) {
                            Text(text = priceDetails)
                        }
                    }
                }
            }
        }

        is UpsellModel.ProductState.Loading,
        is UpsellModel.ProductState.Error -> {
        }
    }
}

// ---- merged from UpsellComponentsKt.4.kt ----
@Composable
fun UpsellPriceButtonWithRibbon(
    productState: ProductState,
    loadingButtons: LoadingButtonsState,
    onClick: (Pair<ProductDetails?, OfferDetails?>) -> Unit,
) {
    // A Box stacks its children in order, so the ribbon, when shown, is drawn over the button's
    // top-right corner.
    Box(Modifier.fillMaxWidth()) {
        // This wrapper always renders the standard, non-member pricing.
        UpsellPriceButtonB(
            onClick,
            productState,
            false,
            loadingButtons
        )
        // The ribbon needs an available product for which isWithinLastMonth holds on the pricing
        // time. Every other state shows the plain button.
        if (productState is ProductState.Available && isWithinLastMonth(productState.details.pricing.time)) {
            Ribbon(productState, Alignment.TopEnd)
        }
    }
}

/**
 * For available products, shows a line under the price buttons. Members get a fixed subscribed
 * message, others get the member-price strip when showMemberPrice is set, and nothing is shown
 * otherwise. member is checked first, so a member never sees the strip. Both variants are drawn 11
 * dp above their layout slot.
 */
@Composable
fun MemberPriceMessage(productState: ProductState) {
    if (productState is ProductState.Available) {
        when {
            productState.details.member -> {
                Text(
                    "You are currently subscribed to the Premium plan.",
                    modifier = Modifier
                        .offset(y = -(11.dp)),
                    color = colorResource(AppTheme.colors.textAccent),
                    style = AppTheme.typography.body1
                )
            }
            productState.details.showMemberPrice -> {
                singleLineText(
                    stringResource(R.string.becomprice_madeup),
                    modifier = Modifier
                        .offset(y = -(11.dp)),
                    color = colorResource(AppTheme.colors.bg),
                    background = colorResource(AppTheme.colors.border)
                )
            }
            else -> {
                // do nothing
            }
        }
    }
}

/**
 * The price button used by the footers. member switches the pricing source between member and
 * standard offers, and the period word between year and month. It also sets the height (74 or 64
 * dp, with 10 dp top padding for members), the border (2 dp border color or 1 dp outline), bold
 * text, and an extra full-price line. A tap sends the details looked up for the chosen offer plus
 * the offer itself. Unavailable and Failed draw nothing.
 */
@Composable
fun UpsellPriceButtonB(
    onClick: (Pair<ProductDetails?, OfferDetails?>) -> Unit,
    productState: ProductState,
    member: Boolean,
    loadingButtons: LoadingButtonsState,
) {
    when (productState) {
        is ProductState.Available -> {
            val withinLastMonth = isWithinLastMonth(productState.details.pricing.time)

            // pricing is the offer that is shown and bought. lowestPrice is the price shown first
            // on the member line. Both come from the same offer list, and either can be null.
            val pricing = with(productState.details) {
                if (member) offers.asOfferList().asMemberPricing(this.pricing)
                else offers.asOfferList().asStandardPricing(this.pricing)
            }

            val lowestPrice = with(productState.details) {
                if (member) offers.asOfferList().asMemberFullPrice(this.pricing)
                else offers.asOfferList().asStandardPrice(this.pricing)
            }

            // Details are looked up only when an offer exists; with no offer, a tap sends (null,
            // null).
            val pricingDetails = pricing?.let { productState.details.product(it.id) }
            val periodString: String
            // Only the first phase is used. An empty string here makes formatPriceWithSeparator
            // return an empty label.
            val price = pricing?.phases?.get(0)?.price ?: ""
            if (member) {
                periodString = stringResource(R.string.year)
            } else {
                periodString = stringResource(R.string.month)
            }
            // strikethrough is true here, so the price span itself gets a line through it,
            // followed by " / month" or " / year".
            val buttonPrice = formatPriceWithSeparator(price, periodString, false, true, false)

            val upsellFullPrice =
                formatLegacyPriceButtonB(
                    lowestPrice?.phases?.get(0)?.price ?: "",
                    pricing?.phases?.get(0)?.price ?: "",
                    if (member) stringResource(R.string.year) else stringResource(R.string.month)
                )

            val interactionSource = remember { MutableInteractionSource() }
            val isPressed by interactionSource.collectIsPressedAsState()
            // Pressing turns the container primaryText. With the ripple removed further down, this
            // is the only press feedback.
            val buttonColor = if (isPressed) AppTheme.colors.primaryText else AppTheme.colors.surface


            // While loading, the button fades to 40% opacity. Size and padding are the same in
            // both branches, so toggling loading does not move the layout.
            val buttonModifier = if (loadingButtons.isLoading) {
                Modifier
                    .fillMaxWidth()
                    .alpha(0.4f)
                    .height(if (member) 74.dp else 64.dp)
                    .padding(top = if (member) 10.dp else 0.dp)
            } else {
                Modifier
                    .fillMaxWidth()
                    .height(if (member) 74.dp else 64.dp)
                    .padding(top = if (member) 10.dp else 0.dp)
            }

            // remove ripple
            CompositionLocalProvider(LocalRippleConfiguration provides null) {
                // Loading does not block the tap; callers that must ignore taps pass an empty
                // onClick.
                Button(
                    onClick = {
                        onClick.invoke(
                            pricingDetails to pricing
                        )
                    },
                    modifier = buttonModifier,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(buttonColor),
                        contentColor = colorResource(AppTheme.colors.border)
                    ),
                    shape = RoundedCornerShape(4.dp),
                    border = if (member) BorderStroke(2.dp, colorResource(AppTheme.colors.border)) else BorderStroke(
                        1.dp,
                        colorResource(AppTheme.colors.outline)
                    ),
                    contentPadding = PaddingValues(12.dp),
                    interactionSource = interactionSource,
                ) {
                    // weight is allowed here because a Button lays out its content in a row, so
                    // the column takes all the width left inside the button.
                    Column(
                        modifier = Modifier
                            .padding(top = 6.dp)
                            .then(
                                if (loadingButtons.isLoading) {
                                    Modifier
                                        .padding(end = 8.dp)
                                        .weight(1F)
                                        .padding(top = 3.dp, bottom = 2.dp)
                                } else {
                                    Modifier
                                        .padding(top = if (member) 9.dp else 0.dp)
                                        .weight(1F)
                                }
                            ),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        // Crossfade fades between the spinner and the price content whenever the
                        // loading flag flips. The label only names the animation for tooling.
                        Crossfade(
                            targetState = loadingButtons.isLoading,
                            label = "member"
                        ) { isLoading ->
                            if (isLoading) {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier
                                            .height(16.dp)
                                            .width(16.dp),
                                        color = colorResource(AppTheme.colors.primaryText),
                                        strokeWidth = 1.9.dp
                                    )
                                    Spacer(modifier = Modifier.width(8.dp))
                                    Text(
                                        text = "LOADING",
                                        style = AppTheme.typography.overline,
                                        color = colorResource(AppTheme.colors.primaryText),
                                        letterSpacing = 0.7.sp
                                    )
                                }
                            } else {
                                Column(
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    val mainTwoTextWeight =
                                        if (member) FontWeight.Bold else FontWeight.Normal
                                    // Members see the product name; standard buyers see the basic
                                    // plan string.
                                    Text(
                                        text = if (member) productState.details.getProductName() else stringResource(
                                            R.string.basic
                                        ),
                                        style = AppTheme.typography.body2.copy(fontWeight = mainTwoTextWeight),
                                        color = colorResource(AppTheme.colors.primaryText)
                                    )
                                    Text(
                                        text = buttonPrice,
                                        style = AppTheme.typography.body2.copy(fontWeight = mainTwoTextWeight),
                                        color = colorResource(AppTheme.colors.primaryText)
                                    )
                                    // Only member buttons get the extra full-price line.
                                    if (member) {
                                        Row(
                                            Modifier.padding(top = 1.dp)
                                        ) {
                                            Text(
                                                text = upsellFullPrice,
                                                style = AppTheme.typography.body1,
                                                color = colorResource(AppTheme.colors.primaryText)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        is ProductState.Unavailable -> {
            // do nothing
        }
        is ProductState.Failed -> {
            // do nothing
        }
    }
}

/**
 * Builds the member full-price line. With a non-empty lowestPrice, that price is struck through in
 * the warning color, followed by " standardPrice / period". With an empty one, the standard price
 * itself is struck and only " / period" follows, in the larger body2 size. Example: ("$59.99",
 * "$39.99", "year") gives "$59.99 $39.99 / year" with only the first price struck; ("", "$39.99",
 * "year") gives "$39.99 / year" with the price struck.
 */
@Composable
private fun formatLegacyPriceButtonB(
    lowestPrice: String,
    standardPrice: String,
    period: String
) = buildAnnotatedString {
    if (lowestPrice.isNotEmpty()) {

        SpanStyle(
            fontSize = AppTheme.typography.body1.fontSize,
            color = colorResource(AppTheme.colors.warningCriteria),
            textDecoration = TextDecoration.LineThrough
        ).also {
            // pushStyle and pop bracket each append, so every span covers exactly its own text and
            // no style leaks into the next part.
            pushStyle(it)
            append(lowestPrice)
            pop()
        }

        SpanStyle(
            fontSize = AppTheme.typography.body1.fontSize,
            color = colorResource(AppTheme.colors.primaryText),
        ).also {
            pushStyle(it)
            append(" $standardPrice / $period")
            pop()
        }
    } else {
        SpanStyle(
            fontSize = AppTheme.typography.body1.fontSize,
            color = colorResource(AppTheme.colors.warningCriteria),
            textDecoration = TextDecoration.LineThrough
        ).also {
            pushStyle(it)
            append(standardPrice)
            pop()
        }
        SpanStyle(
            fontSize = AppTheme.typography.body2.fontSize,
            color = colorResource(AppTheme.colors.primaryText),
        ).also {
            pushStyle(it)
            append(" / $period")
            pop()
        }
    }
}

/**
 * Turns a price and a period word into "price / term". The price uses body1 size in the horizon
 * color and is struck through when strikethrough is set; the separator and term use body2 size in
 * primaryText. A blank price is returned unchanged with no term, so "" gives "" rather than " /
 * month". Example: ("$4.99", "month", strikethrough = false) gives "$4.99 / month" with no line
 * through.
 */
@Composable
private fun formatPriceWithSeparator(
    price: String,
    term: String,
    bold: Boolean,
    strikethrough: Boolean,
    underline: Boolean,
): AnnotatedString {
    return if (price.isBlank()) AnnotatedString(price) else buildAnnotatedString {
        val overline = AppTheme.typography.body1.fontSize
        val button = AppTheme.typography.body2.fontSize

        SpanStyle(
            fontSize = overline,
            color = colorResource(AppTheme.colors.horizon),
            textDecoration = if (strikethrough) TextDecoration.LineThrough else null
        ).also {
            pushStyle(it)
            append(price)
            pop()
        }

        SpanStyle(
            fontSize = button,
            color = colorResource(AppTheme.colors.primaryText),
        ).also {
            pushStyle(it)
            append(
                " / $term"
            )
            pop()
        }
    }
}

/**
 * Footer variant A: a surface-colored column whose content depends on the purchase request,
 * followed by the legal text. Offer shows a standard and a member button sharing one loading
 * state, plus the member message. Loading shows two shimmers. Purchased shows the buttons in the
 * loading state with taps ignored. Error shows the message with a retry that sends the same
 * request back.
 */
@Composable
fun componentFooterA(
    productState: ProductState,
    request: PurchaseRequest,
    enableLosPremium: Boolean,
    onClick: (PurchaseRequest) -> Unit
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(AppTheme.colors.surface))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Top),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            when (request) {
                is PurchaseRequest.UpsellRequestOffer -> {
                    // One default state object is shared by both buttons, so they always agree on
                    // loading.
                    val loadingButtons = LoadingButtonsState()

                    // The button's (details, offer) pair is rewrapped as an offer request before
                    // it reaches the caller.
                    UpsellPriceButtonB(
                        onClick = {
                            onClick(
                                PurchaseRequest.UpsellRequestOffer(
                                    it.first,
                                    it.second
                                )
                            )
                        },
                        productState = productState,
                        member = false,
                        loadingButtons = loadingButtons
                    )

                    UpsellPriceButtonB(
                        onClick = {
                            onClick(
                                PurchaseRequest.UpsellRequestOffer(
                                    it.first,
                                    it.second
                                )
                            )
                        },
                        productState = productState,
                        member = true,
                        loadingButtons = loadingButtons
                    )

                    MemberPriceMessage(productState)

                }
                is PurchaseRequest.UpsellRequestLoading -> {
                    UpsellLoadingShimmer()
                    UpsellLoadingShimmer()
                }
                is PurchaseRequest.UpsellRequestPurchased -> {
                    // The purchased request's product details travel with the loading flag. Both
                    // buttons show the spinner and their taps do nothing.
                    val loadingButtons =
                        LoadingButtonsState(isLoading = true, request.productDetails)

                    UpsellPriceButtonWithRibbon(
                        productState = productState,
                        loadingButtons = loadingButtons,
                        onClick = {

                        }
                    )

                    UpsellPriceButtonB(
                        onClick = {

                        },
                        productState = productState,
                        member = true,
                        loadingButtons = loadingButtons
                    )

                    MemberPriceMessage(productState)
                }
                is PurchaseRequest.UpsellRequestError -> {
                    // Retry forwards the error request itself, so the caller decides what to run
                    // again.
                    UpsellErrorText(request) {
                        onClick(request)
                    }
                }
            }
        }

        // The legal text sits in a fixed 20 dp high box, and its button's dismiss action does
        // nothing in this variant.
        Box(modifier = Modifier.height(20.dp)) {

            UpsellLegalText(
                lowestPrice = enableLosPremium,
                onDismiss = {
                }
            )
        }
    }
}

/**
 * Footer variant B: the same request-state switch as variant A, but taps are reported as
 * UpsellInteraction values. Purchases become Purchase(details, offer), errors become
 * Retry(request), and the legal text's button sends Dismiss. In the Offer state both buttons show
 * standard, non-member pricing, the first with the ribbon.
 */
@Composable
fun ComponentFooterB(
    product: ProductState,
    request: PurchaseRequest,
    losPremium: Boolean,
    interaction: (UpsellInteraction) -> Unit,
) {

    // Children are spaced 16 dp apart and packed toward the bottom, with 14 dp of padding on top
    // and 16 dp below.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(AppTheme.colors.surface))
            .padding(
                start = 16.dp,
                top = 14.dp,
                end = 16.dp,
                bottom = 16.dp
            ),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Bottom),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Bottom),
            horizontalAlignment = Alignment.Start
        ) {
            when (request) {
                is PurchaseRequest.UpsellRequestOffer -> {
                    // The ribbon button and the second button each get their own non-loading
                    // state.
                    val loadingButtons = LoadingButtonsState(false)

                    UpsellPriceButtonWithRibbon(
                        productState = product,
                        loadingButtons,
                        onClick = {
                            interaction(
                                UpsellInteraction.Purchase(
                                    it.first,
                                    it.second
                                )
                            )
                        }
                    )

                    UpsellPriceButtonB(
                        onClick = {
                            interaction(
                                UpsellInteraction.Purchase(
                                    it.first,
                                    it.second
                                )
                            )
                        },
                        productState = product,
                        member = false,
                        loadingButtons = LoadingButtonsState(false)
                    )

                    MemberPriceMessage(product)
                }
                is PurchaseRequest.UpsellRequestLoading -> {
                    // The named height and isMember arguments pick the second
                    // UpsellLoadingShimmer: each block is 64 dp tall with the 2 dp member offset.
                    UpsellLoadingShimmer(height = 64, isMember = true)
                    UpsellLoadingShimmer(height = 64, isMember = true)
                }
                is PurchaseRequest.UpsellRequestPurchased -> {
                    // Both buttons show the spinner while the purchase runs. Their click handlers
                    // are empty, so taps in this state do nothing.
                    val loadingButtons =
                        LoadingButtonsState(isLoading = true, request.productDetails)

                    UpsellPriceButtonWithRibbon(
                        product,
                        loadingButtons,
                        onClick = {

                        }
                    )

                    // This button gets its own loading state with the same flag and product
                    // details as the ribbon button, so both show the spinner together.
                    UpsellPriceButtonB(
                        onClick = {

                        },
                        productState = product,
                        member = false,
                        loadingButtons = LoadingButtonsState(isLoading = true, request.productDetails)
                    )

                    MemberPriceMessage(product)
                }
                is PurchaseRequest.UpsellRequestError -> {
                    // Retry is sent as an interaction that carries the failed request.
                    UpsellErrorText(request) {
                        interaction(UpsellInteraction.Retry(request))
                    }
                }
            }
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {

            // The legal text's button sends Dismiss, letting the caller close the upsell.
            UpsellLegalText(
                lowestPrice = losPremium,
                onDismiss = {
                    interaction(UpsellInteraction.Dismiss)
                }
            )
        }
    }
}

/**
 * composed gives each element that uses this modifier its own remembered infinite animation, so
 * separate placeholders animate independently.
 */
fun Modifier.shimmer(): Modifier = composed {
    val transition = rememberInfiniteTransition(label = "shimmer")
    // The offset runs from 0 to 1200 px in 900 ms with fast-out-linear-in easing, then restarts
    // from 0 on each cycle.
    val translateAnimation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1200f,
        animationSpec = infiniteRepeatable(
            animation = tween(900, easing = FastOutLinearInEasing),
        ), label = "shimmer"
    )
    // A 500 px diagonal band goes layer0 to divider to layer0, from (t, t) to (t + 500, t + 500).
    // At t = 600 that is (600, 600) to (1100, 1100). The default clamp tiling fills everything
    // outside the band with layer0, so only the band shows the divider color.
    val brush = Brush.linearGradient(
        colors = listOf(
            colorResource(AppTheme.colors.layer0),
            colorResource(AppTheme.colors.divider),
            colorResource(AppTheme.colors.layer0)
        ),
        start = Offset(translateAnimation, translateAnimation),
        end = Offset(translateAnimation + 500f, translateAnimation + 500f)
    )
    // The brush is added as a background after the earlier modifiers, so it is drawn beneath the
    // element's content.
    this.then(Modifier.background(brush=brush))
}

/**
 * A bordered, full-width placeholder of the given height in dp with the moving shimmer. With
 * isMember, the 2 dp top padding is applied before the shimmer, so the shimmer starts 2 dp below
 * the top border.
 */
@Composable
fun UpsellLoadingShimmer(width: Int = 343, height: Int = 64, isMember: Boolean = true) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .border(
                width = 1.dp,
                color = colorResource(AppTheme.colors.outline),
                shape = RoundedCornerShape(4.dp)
            )
            .height(height = height.dp)
            .fillMaxWidth()
            .then(if (isMember) Modifier.padding(top = 2.dp) else Modifier)
            .shimmer()
    )
}

/**
 * Shows the reminder caption, at most two lines with an ellipsis, followed by a text button that
 * calls onDismiss. The button reads lower_price when lowestPrice is true and the no string
 * otherwise.
 */
@Composable
fun UpsellLegalText(lowestPrice: Boolean, onDismiss: () -> Unit) {

    Text(
        modifier = Modifier
            .then(
                if (lowestPrice != null) Modifier.wrapContentWidth() else Modifier.fillMaxWidth()
            ),
        text = stringResource(R.string.upsell_reminder),
        style = AppTheme.typography.caption1,
        color = colorResource(AppTheme.colors.primaryTextDisabled),
        textAlign = if (lowestPrice != null) TextAlign.Start else TextAlign.Center,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis
    )

    if (lowestPrice != null) {
        TextButton(
            modifier = Modifier,
            onClick = { onDismiss() }
        ){
            Text(
                text = stringResource(if (lowestPrice) R.string.lower_price else R.string.no),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.caption1,
                color = colorResource(AppTheme.colors.primaryTextDisabled)
            )
        }
    }
}

/**
 * Error view for purchase requests: shows the request's own message and a RETRY text button that
 * calls onClick.
 */
@Composable
fun UpsellErrorText(request: PurchaseRequest.UpsellRequestError, onClick: () -> Unit) {
    Text(
       text = request.message,
       textAlign = TextAlign.Center,
       style = AppTheme.typography.body1,
       color = colorResource(AppTheme.colors.primaryText)
    )

    TextButton(
        onClick = {
            onClick()
        }
    ) {
        Text(
            text = "RETRY",
            textAlign = TextAlign.Center,
            style = AppTheme.typography.overline,
            color = colorResource(AppTheme.colors.primaryText)
        )
    }

}

/**
 * Preview of variant A with an unavailable product and a loading request, so it shows the two
 * shimmer placeholders. dark follows the system setting, which the light and dark preview renders
 * each set.
 */
@Composable
@PreviewLightDark
fun FooterLoadingPreviewA() {
    AppTheme( dark = isSystemInDarkTheme()) {
        componentFooterA(
            productState = ProductState.Unavailable,
            request = PurchaseRequest.UpsellRequestLoading(GccProduct.PackageId.LOS_PREM_UPGRADE),
            onClick = {},
            enableLosPremium = false
        )
    }
}

/**
 * Preview of variant B with the fallback product and its first offer in the default theme, with
 * losPremium set.
 */
@Composable
@Preview
fun FooterLoadingPreviewB() {
    AppTheme {
        ComponentFooterB(
            ProductState.Available(
                FallbackData.defaultLosPremium, isSystemInDarkTheme()
            ),
            request = PurchaseRequest.UpsellRequestOffer(
                FallbackData.defaultLosPremium,
                FallbackData.defaultLosPremium.offers.first()
            ),
            losPremium = true,
            interaction = { }
        )
    }
}

/**
 * Light and dark preview of variant B with the same data as the preview above and losPremium set.
 */
@Composable
@PreviewLightDark
fun componentFooterLosPremiumSignup() {
    AppTheme( dark = isSystemInDarkTheme()) {
        ComponentFooterB(
            ProductState.Available(
                FallbackData.defaultLosPremium, isSystemInDarkTheme()
            ),
            request = PurchaseRequest.UpsellRequestOffer(
                FallbackData.defaultLosPremium,
                FallbackData.defaultLosPremium.offers.first()
            ),
            losPremium = true,
            interaction = { }
        )
    }
}

/**
 * Same product and offer as the preview above, but with losPremium off.
 */
@Composable
@PreviewLightDark
fun componentFooterLosPremiumOffer() {
    AppTheme( dark = isSystemInDarkTheme()) {
        ComponentFooterB(
            ProductState.Available(
                FallbackData.defaultLosPremium, isSystemInDarkTheme()
            ),
            request = PurchaseRequest.UpsellRequestOffer(
                FallbackData.defaultLosPremium,
                FallbackData.defaultLosPremium.offers.first()
            ),
            losPremium = false,
            interaction = { }
        )
    }
}

/**
 * Uses the basic fallback product both for the product state and for the offered request.
 */
@Composable
@PreviewLightDark
fun componentFooterLosPremiumMember() {
    AppTheme( dark = isSystemInDarkTheme()) {
        ComponentFooterB(
            ProductState.Available(
                FallbackData.defaultBasicPremium, isSystemInDarkTheme()
            ),
            request = PurchaseRequest.UpsellRequestOffer(
                FallbackData.defaultBasicPremium,
                FallbackData.defaultBasicPremium.offers.first()
            ),
            losPremium = false,
            interaction = { }
        )
    }
}

/**
 * Mixes data: the product state uses the basic fallback product while the request carries the
 * other fallback product's first offer.
 */
@Composable
@PreviewLightDark
fun componentFooterLosPremiumMemberDiscount() {
    AppTheme( dark = isSystemInDarkTheme()) {
        ComponentFooterB(
            ProductState.Available(
                FallbackData.defaultBasicPremium, isSystemInDarkTheme()
            ),
            request = PurchaseRequest.UpsellRequestOffer(
                FallbackData.defaultLosPremium,
                FallbackData.defaultLosPremium.offers.first()
            ),
            losPremium = true,
            interaction = { }
        )
    }
}

// ---- merged from UpsellComponentsKt.5.kt ----
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun UpsellPriceButtonC(
    productState: UpsellModel.ProductState,
    loadingButtons: LoadingButtonsState,
    onClick: (Pair<l_2?, ProductOffer?>) -> Unit
) {
    val context = LocalContext.current
    // For a loaded product, shows a radio group with one row per ProductDuration and a continue
    // button. The selected row decides which (billing result, offer) pair the button sends.
    // Loading and Error draw nothing.
    when (productState) {
        is UpsellModel.ProductState.Loaded -> {
            // Picks between the two price layouts below. When isWithinLastMonth holds for the
            // pricing expiry, a row needs both its offer and its price info, and shows a second,
            // legacy price line.
            val periodIsOneMonth = isWithinLastMonth(productState.product.pricing().expiry())

            // Each lookup converts the offer list afresh. All four read the same pricing object,
            // and any of them can be null.
            val yearlyOffer = ProductHelper.filterYearlyOffer(
                ProductHelper.toOfferList(productState.product.offers()),
                productState.product.pricing()
            )
            val monthlyOffer = ProductHelper.filterMonthlyOffer(
                ProductHelper.toOfferList(productState.product.offers()),
                productState.product.pricing()
            )
            val yearlyPriceInfo = ProductHelper.filterYearlyPriceInfo(
                ProductHelper.toOfferList(productState.product.offers()),
                productState.product.pricing()
            )
            val monthlyPriceInfo = ProductHelper.filterMonthlyPriceInfo(
                ProductHelper.toOfferList(productState.product.offers()),
                productState.product.pricing()
            )
            // A billing lookup happens only for an offer that was found; otherwise the pair sent
            // on continue holds null for both parts.
            val yearlyBillingResult: l_2? = if (yearlyOffer != null) {
                productState.product.billing(yearlyOffer.id())
            } else null
            val monthlyBillingResult: l_2? = if (monthlyOffer != null) {
                productState.product.billing(monthlyOffer.id())
            } else null
            // rememberSaveable keeps the choice across recomposition and saved-state restore. The
            // initial value is computed once, yearly when loadingButtons.enabled is set and
            // monthly otherwise, and later changes to enabled do not reset it.
            val (selectedDuration, setSelectedDuration) = rememberSaveable {
                val duration = if (loadingButtons.enabled) {
                    ProductDuration.YEARLY
                } else {
                    ProductDuration.MONTHLY
                }
                mutableStateOf(duration)
            }
            Column(
                Modifier
                    .selectableGroup()
            ) {
                // Rows follow the enum's declaration order. The yearly row gets rounded top
                // corners and every other row rounded bottom corners.
                ProductDuration.values().forEach { duration ->
                    val selected = duration == selectedDuration
                    val indication = CustomSelectableIndication(context = context)
                    val selectedIndicatorColor = if (duration == selectedDuration) {
                        AppTheme.colors.selectedBorder
                    } else {
                        AppTheme.colors.unselectedBorder
                    }
                    val containerColor = AppTheme.colors.optionBackground
                    // Every duration other than YEARLY uses the monthly offer, price info and
                    // label.
                    val priceText: ProductOffer? = when (duration) {
                        ProductDuration.YEARLY -> {
                            yearlyOffer
                        }
                        else -> {
                            monthlyOffer
                        }
                    }
                    val priceInfo: ProductOffer? = when (duration) {
                        ProductDuration.YEARLY -> {
                            yearlyPriceInfo
                        }
                        else -> {
                            monthlyPriceInfo
                        }
                    }
                    val purchaseButtonTextID = when (duration) {
                        ProductDuration.YEARLY -> {
                            R.string.premium_sku_button_yearly
                        }
                        else -> {
                            R.string.premium_sku_button_monthly
                        }
                    }

                    // A row fades to 40% opacity while loadingButtons.enabled is set. The row's
                    // selectable and the icon toggle both set the same duration, so tapping either
                    // selects it. The selectable group and RadioButton role let accessibility
                    // services treat the rows as one choice.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .heightIn(min = 64.dp)
                            .alpha(if (loadingButtons.enabled) 0.4F else 1F)
                            .border(
                                width = if (duration == selectedDuration) 2.dp else 1.dp,
                                color = colorResource(selectedIndicatorColor),
                                shape = if (duration == ProductDuration.YEARLY) {
                                    RoundedCornerShape(4.dp, 4.dp, 0.dp, 0.dp)
                                } else {
                                    RoundedCornerShape(0.dp, 0.dp, 4.dp, 4.dp)
                                }
                            )
                            .background(
                                color = colorResource(containerColor),
                                shape = RectangleShape
                            )
                            .selectable(
                                selected = selected,
                                onClick = {
                                    setSelectedDuration(duration)
                                },
                                role = Role.RadioButton,
                                indication = indication,
                                interactionSource = remember { MutableInteractionSource() }
                            )
                            .padding(
                                start = 4.dp,
                                top = 12.dp,
                                end = 16.dp,
                                bottom = 12.dp
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        IconToggleButton(
                            checked = selected,
                            onCheckedChange = {
                                setSelectedDuration(duration)
                            },
                            content = {
                                if (duration == selectedDuration) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.check_circle_filled),
                                        contentDescription = null,
                                        tint = colorResource(AppTheme.colors.checkedIcon)
                                    )
                                } else {
                                    Icon(
                                        painter = painterResource(id = R.drawable.empty_circle),
                                        contentDescription = null,
                                        tint = colorResource(AppTheme.colors.uncheckedIcon)
                                    )
                                }
                            }
                        )
                        FlowRow(
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // In the within-a-month layout, nothing is shown unless both the offer
                            // and the price info exist; in the other layout the offer alone is
                            // enough.
                            if (periodIsOneMonth) {
                                if (priceText != null && priceInfo != null) {
                                    Text(
                                        text = formatPriceWithSeparator(
                                            priceText.priceList()[0].formattedPrice,
                                            stringResource(purchaseButtonTextID),
                                            false,
                                            false,
                                            false
                                        ),
                                        style = TextStyleOptions().priceStyle,
                                        fontWeight = FontWeight(400),
                                        color = colorResource(AppTheme.colors.priceText)
                                    )
                                    // The legacy line fills its placeholder with the first
                                    // formatted price of the price-info offer.
                                    Text(
                                        text = stringResource(
                                            R.string.legacy_premium_C_sku_button,
                                            priceInfo.priceList()[0].formattedPrice
                                        ),
                                        style = TextStyleOptions().legacyPriceStyle,
                                        fontWeight = FontWeight(400),
                                        color = colorResource(AppTheme.colors.legacyPriceText)
                                    )
                                }
                            } else {
                                if (priceText != null) {
                                    Text(
                                        text = formatPriceWithSeparator(
                                            priceText.priceList()[0].formattedPrice,
                                            stringResource(purchaseButtonTextID),
                                            false,
                                            false,
                                            false
                                        ),
                                        style = TextStyleOptions().priceStyle,
                                        fontWeight = FontWeight.W400,
                                        color = colorResource(AppTheme.colors.priceText)
                                    )
                                }
                            }
                            // The weighted spacer pushes the per-month figure to the end of the
                            // line when it fits there.
                            Spacer(modifier = Modifier.weight(1F))
                            // Only the yearly row adds a per-month figure, computed by
                            // PriceFormatter.monthlyPrice from the first price's amount and
                            // currency.
                            if (duration == ProductDuration.YEARLY && priceText != null) {
                                Text(
                                    text = stringResource(
                                        R.string.premium_B_sku_button_month,
                                        PriceFormatter.monthlyPrice(
                                            priceText.priceList()[0].priceAmount,
                                            priceText.priceList()[0].regularIsoCurrency
                                        )
                                    ),
                                    style = TextStyleOptions().monthlyPriceStyle,
                                    fontWeight = FontWeight.W500,
                                    color = colorResource(AppTheme.colors.monthlyPriceText),
                                    textAlign = TextAlign.Right
                                )
                            }
                        }
                    }
                }
            }
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                horizontalArrangement = Arrangement.spacedBy(0.dp, alignment = Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The handler reads the selection when the tap happens, so it sends whichever
                // duration was picked last. The when covers both durations, so no other case is
                // possible.
                ContinueButton(
                    enabled = loadingButtons.enabled,
                    onClick = {
                        when (selectedDuration) {
                            ProductDuration.MONTHLY -> {
                                Pair(monthlyBillingResult, monthlyOffer)
                            }
                            ProductDuration.YEARLY -> {
                                Pair(yearlyBillingResult, yearlyOffer)
                            }
                        }.also {
                            onClick(
                                it
                            )
                        }
                    }
                )
            }
        }

        is UpsellModel.ProductState.Loading,
        is UpsellModel.ProductState.Error -> {}
    }
}

// ---- merged from UpsellComponentsKt.6.kt ----
private fun onUpsellRequestSelected(interaction: (UpsellInteraction) -> Unit, request: UpsellUiState.RequestState) {
    // The cast requires an Error state; any other RequestState throws ClassCastException.
    interaction.invoke(UpsellInteraction.Retry((request as UpsellUiState.RequestState.Error).error))
}

// Initial selection: the duration of the button in progress, yearly otherwise.
private fun rememberSelectedDuration(loadingButtons: LoadingButtons): MutableState<ProductDuration> {
    // A new MutableState is created on every call. It keeps its value across recompositions only
    // if the caller stores it, for example inside remember.
    val duration = loadingButtons.duration
    return mutableStateOf(duration ?: ProductDuration.YEARLY)
}

private fun onCloseAction(interaction: (UpsellInteraction) -> Unit) {
    interaction.invoke(UpsellInteraction.Dismiss)
}

private fun onDurationSelected(onSelect: (ProductDuration) -> Unit, duration: ProductDuration) {
    onSelect.invoke(duration)
}

private fun onDurationClick(onSelect: (ProductDuration) -> Unit, duration: ProductDuration, isUpdate: Boolean) {
    onSelect.invoke(duration)
}

@Composable
fun UpsellFooter(
    product: UpsellUiState.ProductState,
    request: UpsellUiState.RequestState,
    canDismiss: Boolean,
    interaction: (UpsellInteraction) -> Unit
) {
    // The first column switches on the request state and the second always holds the close button.
    // The close control therefore stays below the content whatever the request is doing.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(AppTheme.colors.surface))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Top),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            when (request) {
                is UpsellUiState.RequestState.Idle -> {
                    // Idle: the buttons are active, and each (details, offer) tap becomes a
                    // Purchase interaction.
                    UpsellPriceButtons(product, LoadingButtons(false), { onProductPairClicked(interaction, it) })
                    UpsellPriceFootnote(product)
                }
                is UpsellUiState.RequestState.Loading -> {
                    // Loading: two rounded placeholders, 128 and 48 tall, stand in for the buttons
                    // and the footnote.
                    LoadingPlaceholder(height = 128, rounded = true)
                    LoadingPlaceholder(height = 48, rounded = true)
                }
                is UpsellUiState.RequestState.Purchasing -> {
                    // Purchasing: the buttons show loading for the duration being bought, and taps
                    // go to a handler that does nothing, so a second purchase cannot start from
                    // here.
                    UpsellPriceButtons(product, LoadingButtons(true, request.duration), { ignoreProductClick(it) })
                    UpsellPriceFootnote(product)
                }
                is UpsellUiState.RequestState.Error -> {
                    // The retry handler casts the request to Error, which holds because this
                    // branch runs only for Error.
                    UpsellErrorMessage(request, { onUpsellRequestAction(interaction, request) })
                }
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Bottom),
            horizontalAlignment = Alignment.Start
        ) {
            // canDismiss goes to the close button, and a tap reports Dismiss.
            UpsellCloseButton(canDismiss, { onDismissClick(interaction) })
        }
    }
}

private fun selectProductForDuration(
    duration: ProductDuration,
    onClick: (Pair<l_2?, SubscriptionOffer>) -> Unit,
    yearlyDetails: l_2?,
    yearlyOffer: SubscriptionOffer,
    monthlyDetails: l_2?,
    monthlyOffer: SubscriptionOffer
) {
    // Yearly sends the yearly pair and monthly sends the monthly pair. There is no else, so a
    // duration matching neither sends nothing.
    if (duration == ProductDuration.YEARLY) {
        onClick.invoke(Pair(yearlyDetails, yearlyOffer))
    } else if (duration == ProductDuration.MONTHLY) {
        onClick.invoke(Pair(monthlyDetails, monthlyOffer))
    }
}

private fun onProductPairClicked(interaction: (UpsellInteraction) -> Unit, it: Pair<l_2?, SubscriptionOffer>) {
    // Forwards the pair unchanged as a Purchase interaction.
    interaction.invoke(UpsellInteraction.Purchase(it.first, it.second))
}

// A purchase is already in progress, so further clicks do nothing.
private fun ignoreProductClick(it: Pair<l_2?, SubscriptionOffer>) {
}

/**
 * A ribbon-topped price button for a loaded catalog. It finds the offer matching the catalog's
 * offer tag, looks up that offer's details, and stacks the button and the ribbon label in a
 * top-centered box. Loading and Unavailable draw nothing.
 */
@Composable
fun UpsellPriceButtonWithRibbon(
    productState: UpsellUiState.ProductState,
    loadingButtons: LoadingButtons,
    onClick: (Pair<l_2?, SubscriptionOffer>) -> Unit
) {
    when (productState) {
        is UpsellUiState.ProductState.Loaded -> {
            // toOffers converts the catalog items and findOffer picks one by offerTag. With a null
            // offer, the button and an empty ribbon are still drawn, but taps are dropped.
            val offer = findOffer(toOffers(productState.catalog.items), productState.catalog.offerTag)
            val details = if (offer != null) {
                productState.catalog.detailsFor(offer.productId)
            } else {
                null
            }
            Box(contentAlignment = Alignment.TopCenter) {
                // A fresh LoadingButtons with the same flag and duration is passed down. The
                // button's own pair is replaced by the one built here.
                UpsellPriceButton(
                    { onProductPairSelected(offer, onClick, details, it) },
                    productState,
                    true,
                    LoadingButtons(loadingButtons.isLoading, loadingButtons.duration)
                )
                // Drawn after the button, so the ribbon sits on top at the box's top center.
                UpsellRibbonLabel(offer, loadingButtons.isLoading)
            }
        }
        is UpsellUiState.ProductState.Loading, is UpsellUiState.ProductState.Unavailable -> {
        }
    }
}

/**
 * Casts the request to Error, so any other state throws ClassCastException. UpsellFooter calls
 * this only from its Error branch.
 */
private fun onUpsellRequestAction(interaction: (UpsellInteraction) -> Unit, request: UpsellUiState.RequestState) {
    interaction.invoke(UpsellInteraction.Retry((request as UpsellUiState.RequestState.Error).error))
}

// Forwards the click only when an offer was found for the ribbon button.
private fun onProductPairSelected(
    offer: SubscriptionOffer?,
    onClick: (Pair<l_2?, SubscriptionOffer>) -> Unit,
    details: l_2?,
    it: Pair<l_2?, SubscriptionOffer>
) {
    // The pair coming from the inner button is ignored; the offer and details found by
    // UpsellPriceButtonWithRibbon are sent instead.
    if (offer != null) {
        onClick.invoke(Pair(details, offer))
    }
}

private fun onDismissClick(interaction: (UpsellInteraction) -> Unit) {
    interaction.invoke(UpsellInteraction.Dismiss)
}

/**
 * The ribbon shown over the price button. It measures the savings label, sizes the ribbon from
 * that, and hands both to a drawer for a full-width 22 dp canvas clipped at the top-start corner.
 * A null offer gives an empty label.
 */
@Composable
fun UpsellRibbonLabel(price: SubscriptionOffer?, isUpdate: Boolean) {
    val ribbonColor = colorResource(AppTheme.colors.accent)
    val ribbon = ImageBitmap.imageResource(R.drawable.ribbon)
    // The label uses only the first pricing phase's amount and currency.
    val label = if (price != null) {
        stringResource(
            R.string.yearly_savings_dollar_tagline_oneLine,
            formatPrice(price.pricingPhases[0].amount, price.pricingPhases[0].currency)
        )
    } else {
        ""
    }
    val textMeasurer = rememberTextMeasurer()
    // Measured at 12 sp bold. The size is in pixels, so the 40 and 22 added below are pixels too:
    // a label of 180 by 16 px gives a ribbon of 220 by 38 px.
    val measured = textMeasurer.measure(
        label,
        TextStyle(color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    )
    // The ribbon is drawn around the measured label with fixed padding.
    val ribbonWidth = measured.size.width + 40.0f
    val ribbonHeight = measured.size.height + 22.0f
    // The drawer is rebuilt only when one of these keys changes. It also receives isUpdate, the
    // offer and the text measurer.
    val onDraw = remember(isUpdate, ribbonWidth, ribbonHeight, ribbonColor, ribbon, price, textMeasurer, label) {
        RibbonLabelDrawer(isUpdate, ribbonWidth, ribbonHeight, ribbonColor, ribbon, price, textMeasurer, label)
    }
    // The canvas stays 22 dp tall whatever ribbon height was computed above.
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(22.dp)
            .clip(RoundedCornerShape(topStart = 4.dp)),
        onDraw = onDraw
    )
}
