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
    if (time == null) {
        return false
    }
    val now = LocalDateTime.now(ZoneOffset.UTC)
    return daysBetween(now, time) < 31
}

private fun getButtonText(duration: ProductDuration): Int =
    when (duration) {
        ProductDuration.MONTHLY -> R.string.premium_sku_button_monthly
        ProductDuration.YEARLY -> R.string.premium_sku_button_yearly
    }

@Composable
fun TextAndArrow(product: UpsellState.Product) {
    // Only subscriptions render anything. Any other product type produces no content.
    if (product is UpsellState.Product.Subscription) {
        // Savings compare a year of monthly payments with the yearly price. When savings is null,
        // only the arrow is shown.
        val savings = calculateYearlySavings(
            toYearlyPrice(product.pricing.monthlyPrice),
            product.pricing.yearlyPrice,
        )
        // The minimum width and height keep the tagline block a fixed size even when the savings
        // text is absent.
        Row(
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .widthIn(min = 156.dp)
                .heightIn(min = 52.dp)
                .padding(start = 24.dp, end = 24.dp),
        ) {
            if (savings != null) {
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
            // The offset moves the arrow 4dp right and 12dp down without changing the size of the
            // Row's layout, so it can overlap nearby content.
            Image(
                painter = painterResource(id = R.drawable.arrow_price_message),
                contentDescription = null,
                modifier = Modifier.offset(x = 4.dp, y = 12.dp),
            )
        }
    }
}

@Composable
fun UpsellBenefitsList(
    useAlternate: Boolean = false,
    showHeader: Boolean = false,
) {
    val context = LocalContext.current

    // Both variants list four drawable-to-string pairs, shown in this order. The header variant
    // uses the longer upsell copy.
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

    // This one state is shared by the column, the fading edge and the scrollbar, so all three
    // follow the same scroll position. Separate states would put them out of sync.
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
            items(benefits) { (drawable, text) ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .padding(
                            start = 10.dp,
                        )
                ) {
                    // FillBounds stretches each drawable to exactly 40 by 40dp, so icons that are
                    // not square are distorted rather than cropped.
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
                    // Color.Unspecified lets the text style's own color apply. The alternate mode
                    // forces white instead.
                    Text(
                        text = stringResource(id = text),
                        color = if (useAlternate) Color.White else Color.Unspecified,
                        style = TextStyleOptions().body(),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }

        // The scrollbar is drawn over the list at the end edge of the Box. The inset padding keeps
        // it clear of the navigation bar.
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

@Composable
fun ActionRequiredIcon(
    modifier: Modifier = Modifier,
    size: Dp = 20.dp,
) {
    // The caller's modifier is applied before the circle, so any padding it adds sits outside the
    // black disc. The border is applied after size, so the 2dp white ring is drawn inside the
    // given size.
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
        // The icon fills the whole circle. A null description makes it decorative, so screen
        // readers skip it.
        Icon(
            painter = painterResource(id = R.drawable.ic_exclamation_white_24px),
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier
                .fillMaxSize(),
        )
    }
}
