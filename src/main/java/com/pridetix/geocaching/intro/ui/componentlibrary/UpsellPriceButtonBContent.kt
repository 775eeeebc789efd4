/*
 * Renders the inner content of an outlined upsell price button, making the same spinner-or-label
 * choice as the filled variant. It adds no Column or Row of its own, so the spinner or text is
 * emitted straight into whatever layout invoke runs in. It takes its colors from the
 * outlined-button entries and its style from the secondary button text.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

import com.pridetix.geocaching.intro.billing.ProductDuration
import com.pridetix.geocaching.intro.ui.compose.GeoTypography
import com.pridetix.geocaching.intro.ui.compose.RadicalGeoColors

import pricing.Price

internal class UpsellPriceButtonBContent(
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
        // The button whose duration is currently being purchased shows a spinner instead of its label.
        if ((isYearly && product.duration == ProductDuration.YEARLY) || (!isYearly && product.duration == ProductDuration.MONTHLY)) {
            CircularProgressIndicator(
                modifier = Modifier.padding(1.dp).width(24.dp).height(24.dp),
                color = colorResource(RadicalGeoColors.current().outlinedButtonProgress),
                strokeWidth = 2.dp
            )
        } else {
            // No textAlign is passed, unlike the filled variant. As there, the highlighted string
            // appears only when hasPrice is true and price is non-null.
            Text(
                text = if (hasPrice && price != null) highlightStyle else normalStyle,
                color = colorResource(RadicalGeoColors.current().outlinedButtonText),
                style = GeoTypography().secondaryButtonText
            )
        }
    }
}
