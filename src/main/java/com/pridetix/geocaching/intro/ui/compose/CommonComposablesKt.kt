/*
 * Shared Compose pieces for app screens: a blue text banner, a tappable list row with title,
 * subtitle and icons, two full-screen loading views and a full-screen error with a retry button.
 * Every colour is read from AppTheme.colors through asColor, and text styles come from
 * MaterialTheme.typography or Style. The error view picks its image and message from the kind of
 * network failure it is given, and passes its retry taps to the caller. The composables share no
 * state and can be called in any order.
 */
package com.pridetix.geocaching.intro.ui.compose

import android.util.Log
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.ui.compose.buttons.BaseTextButton
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.getMinTouchSize
import com.pridetix.geocaching.intro.util.noClicksAllowed
import com.pridetix.geocaching.intro.util.withAlpha

/**
 * Draws the text on a full-width band in the banner background colour, with 8dp padding on every
 * side.
 */
@Composable
fun BlueBanner(
    text: String,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(asColor(AppTheme.colors.bannerBackground))
            .padding(8.dp),
    ) {
        Text(text, color = asColor(AppTheme.colors.bannerText), fontSize = 14.sp)
    }
}

/**
 * Because the clickable modifier sits on the outer Column, taps on endContent below the row also
 * call onClick. The ripple uses the theme ripple colour at 12% alpha. The interaction source is
 * wrapped in remember so the same instance is kept across recompositions.
 */
@Composable
fun SingleRowLineItemWithSubtitle(
    @DrawableRes startIcon: Int,
    @StringRes title: Int,
    subtitle: String,
    @DrawableRes endIcon: Int? = null,
    onClick: () -> Unit = { },
    showNewFlag: Boolean = false,
    endContent: @Composable ColumnScope.() -> Unit = { },
) {
    Column(
        Modifier
            .background(asColor(AppTheme.colors.itemBackground))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(
                    color = asColor(AppTheme.colors.ripple).withAlpha(0.12f),
                ),
                onClick = { onClick() },
            ),
    ) {
        // The minimum height from getMinTouchSize keeps the row at least that tall even when the
        // title and subtitle are short.
        Row(
            Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = getMinTouchSize()),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painterResource(id = startIcon),
                contentDescription = "",
                modifier = Modifier.padding(start = 20.dp, end = 12.dp).align(Alignment.CenterVertically),
                tint = asColor(AppTheme.colors.secondaryContent),
            )

            // weight(1f) gives the text column all width left between the two icons, so long
            // subtitles wrap or ellipsize instead of pushing the end icon out of the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 12.dp),
            ) {
                Row {
                    Modifier.align(Alignment.CenterVertically)
                    // When showNewFlag is true, a "new" badge with a 4dp rounded background is
                    // drawn before the title, with a 4dp gap.
                    if (showNewFlag) {
                        Box(
                            Modifier
                                .padding(end = 4.dp)
                                .background(
                                    asColor(AppTheme.colors.newFlagBackground), RoundedCornerShape(4.dp),
                                ),
                        ) {
                            Text(
                                stringResource(id = R.string.new1),
                                modifier = Modifier.padding(3.dp),
                                color = asColor(AppTheme.colors.newFlagText),
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                    Text(
                        text = stringResource(id = title),
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = asColor(AppTheme.colors.titleText),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // The subtitle is cut to two lines with an ellipsis, and its 12dp end padding
                // keeps it clear of the end icon.
                Text(
                    text = subtitle,
                    color = asColor(AppTheme.colors.secondaryContent),
                    modifier = Modifier.padding(top = 6.dp, end = 12.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // Falls back to the carat when no end icon is given
            Icon(
                painterResource(id = endIcon ?: R.drawable.carat),
                contentDescription = null,
                modifier = Modifier.padding(end = 20.dp).align(Alignment.CenterVertically),
                tint = asColor(AppTheme.colors.secondaryContent),
            )
        }

        // endContent is drawn under the row inside the same clickable column. The default empty
        // lambda adds nothing.
        endContent()
    }
}

/**
 * The caller's modifier is added with then after fillMaxSize, noClicksAllowed and the background,
 * so it adds to those settings. With centered false the indicator sits at the top under 72dp of
 * padding. With centered true it is centred vertically with no extra padding.
 */
@Composable
fun FullScreenCircularLoadingView(
    modifier: Modifier = Modifier,
    centered: Boolean = false,
    backgroundColor: Color = asColor(AppTheme.colors.loadingBackground)
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .noClicksAllowed()
            .background(backgroundColor)
            .then(modifier),
        verticalArrangement = if (!centered) Arrangement.Top else Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // run lets the top padding be added only in the not-centred case. The centred case returns
        // the modifier unchanged.
        CircularProgressIndicator(
            modifier = Modifier.wrapContentWidth(Alignment.CenterHorizontally).run {
                if (!centered) {
                    padding(top = 72.dp)
                } else {
                    this
                }
            },
            color = asColor(
                AppTheme.colors.progressIndicator
            ),
        )
    }
}

/**
 * A null failure, or any failure other than NoConnection or Timeout, shows the alert image and
 * errorMessageRes. The retry button is shown in both cases and calls onRetry.
 */
@Composable
fun FullScreenError(
    failure: ApiResult.Failure<out NetworkFailure>?,
    modifier: Modifier = Modifier,
    @StringRes errorMessageRes: Int = R.string.error_could_not_be_loaded,
    @StringRes offlineMessageRes: Int = R.string.leeo_states_paging_offline,
    @StringRes retryMessageRes: Int = R.string.tap_to_retry,
    onRetry: () -> Unit = {},
) {
    // Here the caller's modifier comes first and the fill, background and 40dp padding are added
    // after it, unlike the loading views, which add the caller's modifier last.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(asColor(AppTheme.colors.errorBackground))
            .padding(40.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This runs in the composable body, so the failure is logged on each recomposition, not
        // just once.
        Log.i("NetworkErrorType", failure.toString())
        // No connection and timeouts show the offline message, every other failure the general error
        when (failure) {
            // The match uses equality against newly built Failure values, so a failure only takes
            // this branch if it compares equal to one of them. For example, a NoConnection failure
            // gives the no_wifi_2 image and offlineMessageRes.
            ApiResult.Failure(NetworkFailure.NoConnection), ApiResult.Failure(NetworkFailure.Timeout) -> {
                Image(
                    painter = painterResource(R.drawable.no_wifi_2),
                    contentDescription = stringResource(R.string.offline),
                    modifier = Modifier
                        .size(80.dp)
                )
                // The offline text keeps the default colour from Style.body. The general error
                // text below replaces it with the theme errorText colour.
                Text(
                    text = stringResource(offlineMessageRes),
                    modifier = Modifier
                        .padding(top = 24.dp),
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    style = Style.body,
                )
            }
            else -> {
                Image(
                    painter = painterResource(R.drawable.alert),
                    contentDescription = stringResource(R.string.error_general),
                    modifier = Modifier
                        .size(80.dp)
                )
                Text(
                    text = stringResource(errorMessageRes),
                    modifier = Modifier
                        .padding(top = 24.dp),
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    style = Style.body.copy(color = asColor(AppTheme.colors.errorText)),
                )
            }
        }
        // The retry label gets 14dp padding inside the button and the labelLarge text style.
        BaseTextButton(onClick = onRetry) {
            Text(
                text = stringResource(retryMessageRes),
                modifier = Modifier.padding(14.dp),
                color = asColor(AppTheme.colors.buttonText),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelLarge
            )
        }
    }
}

/**
 * The displayed text is also used as the test tag, so UI tests can find the view by that same
 * string. The indicator is placed 72dp from the top, and the text 23dp below it.
 */
@Composable
fun FullScreenLoadingWithText(
    modifier: Modifier = Modifier,
    text: String
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .noClicksAllowed()
            .testTag(text)
            .then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .wrapContentWidth(Alignment.CenterHorizontally)
                .padding(top = 72.dp),
            color = asColor(AppTheme.colors.progressIndicator),
        )
        Text(
            text = text,
            modifier = Modifier.padding(top = 23.dp),
            style = Style.subheadlineEmphasis.copy(color = asColor(AppTheme.colors.loadingText))
        )
    }
}
