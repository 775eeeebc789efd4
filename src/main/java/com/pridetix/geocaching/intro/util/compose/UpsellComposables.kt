/*
 * Builds a premium upsell card from a tinted, tappable banner image, a bold title with body text,
 * and a wide button. The banner and the button both call the same onClick, so the caller handles a
 * single action for either tap. Colours come from a new ColorPalette passed through resolveColor
 * at each use. Only the outer column takes the caller's modifier.
 */
package com.pridetix.geocaching.intro.util.compose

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

@Composable
fun UpsellCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier,
    ) {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .background(color = resolveColor(ColorPalette().upsellBackground()))
                .fillMaxWidth()
                .clickable(onClick = onClick)
        ) {
            Image(
                painter = painterResource(id = R.drawable.premium_card),
                contentDescription = stringResource(id = R.string.premium_art_description),
                modifier = Modifier
                    .size(270.dp)
                    .padding(top = 24.dp, bottom = 18.dp),
            )

        }
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 18.dp)
        ) {
            Text(
                text = stringResource(id = R.string.access_it_all),
                color = resolveColor(ColorPalette().neutral90()),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Text(
                text = stringResource(id = R.string.premium_offers_best),
                modifier = Modifier.padding(top = 12.dp),
                color = resolveColor(ColorPalette().neutral90()),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }
        // This 24dp top padding adds to the 18dp bottom padding of the text column above, leaving
        // 42dp between the body text and the button.
        wideButton(
            modifier = Modifier
                .padding(top = 24.dp),
            onClick = onClick,
        ) {
            Text(text = stringResource(id = R.string.go_premium_cta))
        }
    }
}
