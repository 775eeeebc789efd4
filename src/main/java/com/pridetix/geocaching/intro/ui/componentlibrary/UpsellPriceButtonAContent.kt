/*
 * Renders the inner content of a filled upsell price button in Compose: a centered column holding
 * a row that shows either a small progress spinner or the price label. The constructor takes every
 * input up front, and invoke reads them to choose between spinner and label, and between two
 * prepared AnnotatedStrings. Colors come from the current RadicalGeoColors filled-button entries,
 * and the text style comes from GeoTypography's primary button text.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.pridetix.geocaching.intro.billing.ProductDuration
import com.pridetix.geocaching.intro.ui.compose.GeoTypography
import com.pridetix.geocaching.intro.ui.compose.RadicalGeoColors

import pricing.Price

/**
 * isYearly paired with product.duration decides spinner versus label; hasPrice paired with price
 * decides which AnnotatedString the label shows.
 */
internal class UpsellPriceButtonAContent(
    private val isYearly: Boolean,
    private val product: UpsellProduct,
    private val hasPrice: Boolean,
    private val price: Price?,
    private val highlightStyle: AnnotatedString,
    private val normalStyle: AnnotatedString
) {
    @Composable
    operator fun invoke(
        scope: RowScope
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each branch below emits a single child, so the 4dp spacing never applies and the row
            // just centers that child on both axes.
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The button whose duration is currently being purchased shows a spinner instead of its label.
                if ((isYearly && product.duration == ProductDuration.YEARLY) || (!isYearly && product.duration == ProductDuration.MONTHLY)) {
                    // The padding is applied before the size, so the spinner is drawn at 24dp
                    // inside a 26dp square.
                    CircularProgressIndicator(
                        modifier = Modifier.padding(1.dp).width(24.dp).height(24.dp),
                        color = colorResource(RadicalGeoColors.current().filledButtonProgress),
                        strokeWidth = 2.dp
                    )
                } else {
                    // highlightStyle needs both hasPrice and a non-null price. For example,
                    // hasPrice true with price null still shows normalStyle.
                    Text(
                        text = if (hasPrice && price != null) highlightStyle else normalStyle,
                        color = colorResource(RadicalGeoColors.current().filledButtonText),
                        textAlign = TextAlign.Center,
                        style = GeoTypography().primaryButtonText
                    )
                }
            }
        }
    }
}
