package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.buttons.BaseTextButton
import com.pridetix.geocaching.intro.util.SpaceSize
import com.pridetix.geocaching.intro.util.spaceSizeToDp

@Composable
fun ImageTextCta(
    modifier: Modifier = Modifier,
    iconResId: Int? = null,
    blurbResId: Int = R.string.lorem_ipsum,
    ctaLabelResId: Int? = R.string.placeholder_long,
    bgColorOverride: Color? = null,
    onClickCta: () -> Unit = {}
) {
    // Outer column always spans the full width; the content column takes the given modifier.
    Column(
        modifier = Modifier
            .background(bgColorOverride ?: themeColor(AppTheme.colors.backgroundColor))
            .fillMaxWidth()
            .padding(top = SpaceSize.medium.spaceSizeToDp()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The caller's modifier is applied before the 70% width and the background, so caller
        // padding sits outside this column's background and shows the outer column's colour, which
        // is the same colour.
        Column(
            modifier = modifier
                .fillMaxWidth(0.7f)
                .background(bgColorOverride ?: themeColor(AppTheme.colors.backgroundColor)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (iconResId != null) {
                Image(
                    painter = painterResource(iconResId),
                    contentDescription = null,
                    modifier = Modifier
                        .size(80.dp)
                        .padding(bottom = 16.dp)
                )
            }
            // The blurb is not optional and is always shown, between the icon and the button.
            Text(
                text = stringResource(blurbResId),
                color = themeColor(AppTheme.colors.textColor),
                textAlign = TextAlign.Center
            )
            // The label defaults to a non-null string, so callers must pass null explicitly to
            // hide the button. The click handler defaults to a no-op.
            if (ctaLabelResId != null) {
                BaseTextButton(onClick = onClickCta) {
                    Text(
                        text = stringResource(ctaLabelResId),
                        color = themeColor(AppTheme.colors.ctaColor),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(500)
                    )
                }
            }
        }
    }
}

@Composable
fun ImageTextCtaFullHeight(
    modifier: Modifier = Modifier,
    iconResId: Int? = null,
    blurbResId: Int = R.string.lorem_ipsum,
    ctaLabelResId: Int? = R.string.placeholder_long,
    bgColorOverride: Color? = null,
    onClickCta: () -> Unit = {}
) {
    // Same layout as ImageTextCta, but the outer column fills the available height.
    Column(
        modifier = Modifier
            .background(bgColorOverride ?: themeColor(AppTheme.colors.backgroundColor))
            .fillMaxWidth()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Because the outer column fills the height with centred arrangement, this block sits
        // vertically centred. Unlike ImageTextCta, there is no top padding.
        Column(
            modifier = modifier
                .fillMaxWidth(0.7f)
                .background(bgColorOverride ?: themeColor(AppTheme.colors.backgroundColor)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (iconResId != null) {
                Image(
                    painter = painterResource(iconResId),
                    contentDescription = null,
                    modifier = Modifier
                        .size(80.dp)
                        .padding(bottom = 16.dp)
                )
            }
            Text(
                text = stringResource(blurbResId),
                color = themeColor(AppTheme.colors.textColor),
                textAlign = TextAlign.Center
            )
            if (ctaLabelResId != null) {
                BaseTextButton(onClick = onClickCta) {
                    Text(
                        text = stringResource(ctaLabelResId),
                        color = themeColor(AppTheme.colors.ctaColor),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(500)
                    )
                }
            }
        }
    }
}
