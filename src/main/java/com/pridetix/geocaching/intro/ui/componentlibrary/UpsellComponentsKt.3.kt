package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.android.billingclient.api.l_2
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.billing.ProductDuration
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.TextStyleOptions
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

@Composable
fun UpsellLegalText(
    showWhyWeCharge: Boolean,
    onClick: () -> Unit,
) {
    // Kept with remember, so the open dialog survives recomposition but not a configuration change
    // or leaving the composition.
    val showDialog = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }

    // Shown above the rows; dismissing it only resets this flag.
    if (showDialog.value) {
        UpsellDialog(
            titleRes = R.string.why_do_we_charge,
            descRes = R.string.upsell_modal_why_we_charge_desc
        ) {
            showDialog.value = false
        }
    }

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
                    // The caller's callback runs before the dialog opens, on every tap.
                    onClick()
                    showDialog.value = true
                }
            )
        }
    }

    // The legal row is always shown, whatever showWhyWeCharge is.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val termsOfUseLink = stringResource(id = R.string.url_terms_of_use)
        val privacyPolicyLink = stringResource(id = R.string.url_privacy_policy)
        val cancellationPolicyLink = stringResource(id = R.string.url_cancellation_policy)
        // The three links are passed in the order the upsell_legal_message format arguments
        // expect: terms, privacy, cancellation.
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

@Composable
fun UpsellLoadingShimmer(
    shimmerWidth: Int = 156,
    shimmerHeight: Int = 80,
    fillWidth: Boolean = false
) {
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

@Composable
fun UpsellPriceButtonA(
    onClick: (Pair<l_2?, SubscriptionOffer?>) -> Unit,
    productState: UpsellModel.ProductState,
    isYearly: Boolean,
    loadingButtons: LoadingButtonsState,
    modifier: Modifier,
) {
    // Loading and Error render nothing here, not even a shimmer placeholder.
    when (productState) {
        is UpsellModel.ProductState.Available -> {
            // A purchase within the last month hides the comparison price line below.
            val isRecentPurchase =
                isWithinLastMonth(productState.productData.purchaseHistory.lastPurchaseDate)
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
            // With no matching offer both values are null, and a tap still calls onClick with
            // Pair(null, null).
            val productDetails =
                if (offer != null) productState.productData.productDetailsFor(offer.productId) else null

            // The first pricing phase holds the price shown. With no offer the label gets an empty
            // price.
            val price = offer?.pricingPhases?.get(0)?.formattedPrice ?: ""
            val skuLabel = if (isYearly) {
                stringResource(id = R.string.premium_sku_button_yearly)
            } else {
                stringResource(id = R.string.premium_sku_button_monthly)
            }
            val buttonLabel = formatPriceWithSeparator(price, skuLabel, true, false, true)

            val offerPrice = offer?.pricingPhases?.get(0)?.formattedPrice ?: ""
            val comparisonPrice = comparisonOffer?.pricingPhases?.get(0)?.formattedPrice ?: ""
            val duration: ProductDuration? =
                offer?.pricingPhases?.get(0)?.billingPeriod?.let { parseProductDuration(it) }
            // No billing period, or one parseProductDuration cannot read, leaves the price details
            // with an empty duration label.
            val durationLabel = if (duration == null) {
                null
            } else {
                LocalContext.current.getString(getSkuButtonLabel(duration))
            }
            val priceDetails = formatPriceWithBoldText(offerPrice, comparisonPrice, durationLabel ?: "")

            val interactionSource = remember { MutableInteractionSource() }
            val isPressed by interactionSource.collectIsPressedAsState()
            // Ripple is disabled below, so press feedback comes only from this colour, which also
            // reflects the loading state.
            val buttonColor = getButtonColor(loadingButtons.isLoading, isPressed)

            // Providing null turns off the Material ripple for this button only.
            CompositionLocalProvider(
                LocalRippleConfiguration provides null
            ) {
                // Content and container share one colour; the Text children carry their own
                // styling.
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
                        // The comparison line needs a base offer to compare against, and it is
                        // hidden for recent purchasers.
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
