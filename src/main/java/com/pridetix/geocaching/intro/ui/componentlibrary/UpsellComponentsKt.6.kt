package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.billingclient.api.l_2

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.billing.ProductDuration
import com.pridetix.geocaching.intro.premium.upsell.UpsellInteraction
import com.pridetix.geocaching.intro.ui.compose.AppTheme

import offers.SubscriptionOffer

import offerselection.findOffer
import offerselection.toOffers

import priceformat.formatPrice

import upsellstate.UpsellUiState

private fun onUpsellRequestSelected(interaction: (UpsellInteraction) -> Unit, request: UpsellUiState.RequestState) {
    // Precondition: request must be RequestState.Error; any other state makes this cast throw
    // ClassCastException.
    interaction.invoke(UpsellInteraction.Retry((request as UpsellUiState.RequestState.Error).error))
}

// Initial selection: the duration of the button in progress, yearly otherwise.
private fun rememberSelectedDuration(loadingButtons: LoadingButtons): MutableState<ProductDuration> {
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
                    // Nothing is loading here, so clicks go straight through as a Purchase
                    // interaction.
                    UpsellPriceButtons(product, LoadingButtons(false), { onProductPairClicked(interaction, it) })
                    UpsellPriceFootnote(product)
                }
                is UpsellUiState.RequestState.Loading -> {
                    LoadingPlaceholder(height = 128, rounded = true)
                    LoadingPlaceholder(height = 48, rounded = true)
                }
                is UpsellUiState.RequestState.Purchasing -> {
                    // The button for request.duration shows progress while a purchase runs. Clicks
                    // on either button are swallowed so a second purchase can't start.
                    UpsellPriceButtons(product, LoadingButtons(true, request.duration), { ignoreProductClick(it) })
                    UpsellPriceFootnote(product)
                }
                is UpsellUiState.RequestState.Error -> {
                    // An error replaces the buttons and the footnote. Its action retries with the
                    // error it carries.
                    UpsellErrorMessage(request, { onUpsellRequestAction(interaction, request) })
                }
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Bottom),
            horizontalAlignment = Alignment.Start
        ) {
            // The close button has its own column, so it shows in every request state. Whether it
            // acts is left to canDismiss.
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
    // Durations other than YEARLY and MONTHLY send no click.
    if (duration == ProductDuration.YEARLY) {
        onClick.invoke(Pair(yearlyDetails, yearlyOffer))
    } else if (duration == ProductDuration.MONTHLY) {
        onClick.invoke(Pair(monthlyDetails, monthlyOffer))
    }
}

private fun onProductPairClicked(interaction: (UpsellInteraction) -> Unit, it: Pair<l_2?, SubscriptionOffer>) {
    // Details may be null; they go on to the Purchase interaction unchanged.
    interaction.invoke(UpsellInteraction.Purchase(it.first, it.second))
}

// A purchase is already in progress, so further clicks do nothing.
private fun ignoreProductClick(it: Pair<l_2?, SubscriptionOffer>) {
}

@Composable
fun UpsellPriceButtonWithRibbon(
    productState: UpsellUiState.ProductState,
    loadingButtons: LoadingButtons,
    onClick: (Pair<l_2?, SubscriptionOffer>) -> Unit
) {
    when (productState) {
        is UpsellUiState.ProductState.Loaded -> {
            // The offer is null when no offer in the catalog matches offerTag. Then details stays
            // null, clicks are dropped and the ribbon label is empty.
            val offer = findOffer(toOffers(productState.catalog.items), productState.catalog.offerTag)
            val details = if (offer != null) {
                productState.catalog.detailsFor(offer.productId)
            } else {
                null
            }
            Box(contentAlignment = Alignment.TopCenter) {
                // The click lambda ignores the pair it receives and sends the offer found above
                // with its details.
                UpsellPriceButton(
                    { onProductPairSelected(offer, onClick, details, it) },
                    productState,
                    true,
                    LoadingButtons(loadingButtons.isLoading, loadingButtons.duration)
                )
                UpsellRibbonLabel(offer, loadingButtons.isLoading)
            }
        }
        is UpsellUiState.ProductState.Loading, is UpsellUiState.ProductState.Unavailable -> {
        }
    }
}

private fun onUpsellRequestAction(interaction: (UpsellInteraction) -> Unit, request: UpsellUiState.RequestState) {
    // Precondition: request must be RequestState.Error. The only caller is the Error branch of
    // UpsellFooter, so the cast holds there.
    interaction.invoke(UpsellInteraction.Retry((request as UpsellUiState.RequestState.Error).error))
}

// Forwards the click only when an offer was found for the ribbon button.
private fun onProductPairSelected(
    offer: SubscriptionOffer?,
    onClick: (Pair<l_2?, SubscriptionOffer>) -> Unit,
    details: l_2?,
    it: Pair<l_2?, SubscriptionOffer>
) {
    if (offer != null) {
        onClick.invoke(Pair(details, offer))
    }
}

private fun onDismissClick(interaction: (UpsellInteraction) -> Unit) {
    interaction.invoke(UpsellInteraction.Dismiss)
}

@Composable
fun UpsellRibbonLabel(price: SubscriptionOffer?, isUpdate: Boolean) {
    val ribbonColor = colorResource(AppTheme.colors.accent)
    val ribbon = ImageBitmap.imageResource(R.drawable.ribbon)
    val label = if (price != null) {
        stringResource(
            R.string.yearly_savings_dollar_tagline_oneLine,
            formatPrice(price.pricingPhases[0].amount, price.pricingPhases[0].currency)
        )
    } else {
        ""
    }
    val textMeasurer = rememberTextMeasurer()
    val measured = textMeasurer.measure(
        label,
        TextStyle(color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    )
    // The ribbon is drawn around the measured label with fixed padding.
    val ribbonWidth = measured.size.width + 40.0f
    // Example: a label measuring 100 x 16 px gives a ribbon of 140 x 38 px.
    val ribbonHeight = measured.size.height + 22.0f
    // The drawer is rebuilt whenever one of these keys changes, so a new price or label redraws
    // the ribbon.
    val onDraw = remember(isUpdate, ribbonWidth, ribbonHeight, ribbonColor, ribbon, price, textMeasurer, label) {
        RibbonLabelDrawer(isUpdate, ribbonWidth, ribbonHeight, ribbonColor, ribbon, price, textMeasurer, label)
    }
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(22.dp)
            .clip(RoundedCornerShape(topStart = 4.dp)),
        onDraw = onDraw
    )
}
