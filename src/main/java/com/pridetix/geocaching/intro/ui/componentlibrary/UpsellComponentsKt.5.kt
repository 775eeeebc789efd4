package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.android.billingclient.api.l_2

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.billing.ProductDuration
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.CustomSelectableIndication
import com.pridetix.geocaching.intro.ui.compose.TextStyleOptions

import formatting.PriceFormatter

import pricing.ProductOffer

import products.ProductHelper

import upsell.UpsellModel

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun UpsellPriceButtonC(
    productState: UpsellModel.ProductState,
    loadingButtons: LoadingButtonsState,
    onClick: (Pair<l_2?, ProductOffer?>) -> Unit
) {
    val context = LocalContext.current
    when (productState) {
        is UpsellModel.ProductState.Loaded -> {
            // Decides which price layout every row uses. When true, a row shows its price text
            // only if both the offer and its price info exist.
            val periodIsOneMonth = isWithinLastMonth(productState.product.pricing().expiry())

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
            // Stays null when no yearly offer was found. The continue callback then receives a
            // Pair holding nulls, so onClick must handle null in both positions.
            val yearlyBillingResult: l_2? = if (yearlyOffer != null) {
                productState.product.billing(yearlyOffer.id())
            } else null
            // Stays null when no monthly offer was found, and reaches onClick as described for the
            // yearly result.
            val monthlyBillingResult: l_2? = if (monthlyOffer != null) {
                productState.product.billing(monthlyOffer.id())
            } else null
            // The initializer runs only on first composition. After that the choice is kept across
            // recomposition and restored from saved instance state, so later changes to
            // loadingButtons.enabled never reset it. YEARLY is the default while
            // loadingButtons.enabled is true, MONTHLY otherwise.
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
                // One row per ProductDuration value, in declaration order. YEARLY rounds only its
                // top corners and every other duration only its bottom ones, so two rows read as a
                // single card when YEARLY is listed first.
                ProductDuration.values().forEach { duration ->
                    val selected = duration == selectedDuration
                    val indication = CustomSelectableIndication(context = context)
                    val selectedIndicatorColor = if (duration == selectedDuration) {
                        AppTheme.colors.selectedBorder
                    } else {
                        AppTheme.colors.unselectedBorder
                    }
                    val containerColor = AppTheme.colors.optionBackground
                    // Every duration other than YEARLY falls back to the monthly offer, price info
                    // and label.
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

                    // Rows drop to 0.4 alpha whenever loadingButtons.enabled is true. The selected
                    // row gets a 2dp border and the rest 1dp.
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
                        // The icon and the row's selectable both set the same duration, so tapping
                        // either has the same effect. The icon has no content description because
                        // the row already carries the radio-button role.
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
                            // In this branch nothing is drawn unless both priceText and priceInfo
                            // are non-null. The second line formats the first price-info entry
                            // into the legacy string.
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
                                // Outside the one-month case only the offer is needed, and no
                                // legacy line is shown.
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
                            // The weighted spacer pushes the per-month text to the far end of its
                            // FlowRow line when the items fit on one line.
                            Spacer(modifier = Modifier.weight(1F))
                            // Only the yearly row shows a per-month figure. It is computed by
                            // PriceFormatter.monthlyPrice from the first price entry's amount and
                            // ISO currency.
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
                // The button's enabled flag follows loadingButtons.enabled directly. On click it
                // reads the selection at that moment and passes the matching billing result and
                // offer together as one Pair.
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
