/*
 * Renders a premium upsell card with a tappable artwork banner, a centered heading and body text,
 * and a premium button below them. The banner and the button call the same onClick, so one handler
 * covers a tap on either. The default handler does nothing. Colors come from a new AppColors
 * instance at each place they are used.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.buttons.PremiumButton

@Composable
fun UpsellCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // The caller's modifier applies only to this outer column. The children start from a fresh
    // Modifier, so the caller's padding or sizing does not carry into them.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The background is drawn at the width set by the fillMaxWidth that follows it, so it
        // spans the full width. The whole strip, not just the image, takes taps.
        Box(
            modifier = Modifier
                .background(AppColors().cardBackground().toColor())
                .fillMaxWidth()
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // The padding sits inside the 270 dp square, so the artwork draws in 270 by 228 dp
            // (270 minus 24 and 18).
            Image(
                modifier = Modifier
                    .size(270.dp)
                    .padding(top = 24.dp, bottom = 18.dp),
                painter = painterResource(R.drawable.premium_card),
                contentDescription = stringResource(id = R.string.premium_art_description)
            )
        }
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.access_it_all),
                color = AppColors().textColor().toColor(),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            Text(
                modifier = Modifier.padding(top = 12.dp),
                text = stringResource(R.string.premium_offers_best),
                color = AppColors().textColor().toColor(),
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
            )
        }
        // This uses the same onClick as the banner, so both taps lead to the same action.
        PremiumButton(
            modifier = Modifier.padding(top = 24.dp),
            onClick = onClick
        ) {
            Text(text = stringResource(id = R.string.best_value))
        }
    }
}
