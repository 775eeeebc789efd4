/*
 * Provides reusable Jetpack Compose building blocks for the app's screens: list rows with icons,
 * titles, counts and carats, a geocache list entry, Coil-backed network images with rounded or
 * circular shapes, loading, offline and error states, buttons, banners, dividers and top app bars.
 * Callers pass in resource ids, strings and click lambdas, and most colors are read from
 * AppColors.colorsFor() during composition. CacheData.LineItem builds on IconTextPair,
 * ArchivedItem, DisabledItem and StandardDivider, and switches its texts and icons to the inactive
 * color when the cache is archived or disabled. The network image helpers build a Coil request in
 * a fixed order: the caller's builder runs first, then the placeholder, error image and shape
 * transformation are set. They also clip the composable itself until the load succeeds.
 * CommonComposablesKt holds prebuilt composable lambdas that callers pass as button contents and
 * icons.
 */
package com.pridetix.geocaching.intro.util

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
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberImagePainter
import coil.memory.MemoryCache
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import coil.transform.RoundedCornersTransformation
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.cacheIconsFor
import com.pridetix.geocaching.intro.profile.CacheData
import java.util.Locale
import androidx.compose.foundation.layout.g_2
import com.pridetix.geocaching.intro.profile.MessageUserButtonContent

//row related items

@Composable
fun IconTextPair(
    @DrawableRes icon: Int,
    text: String,
    textColor: Color = AppColors.colorsFor().primaryText,
    iconColor: Color = AppColors.colorsFor().accent
) {
    // The 12dp end padding spaces out pairs that sit next to each other in one row. The icon is
    // fixed at 18dp with a 4dp gap before the text.
    Row(
        modifier = Modifier
            .padding(start = 0.dp, top = 0.dp, end = 12.dp, bottom = 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painterResource(
                id = icon
            ), contentDescription = "",
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
                .size(18.dp),
            tint = iconColor
        )
        Text(
            text = text,
            color = textColor,
            fontSize = 14.sp,
            style = MaterialTheme.typography.body2
        )
    }
}

/**
 * Builds a full-width row of height lineItemHeight() that holds an icon, a title stretched by
 * weight, a count and an optional carat. The whole row is one clickable area with an accent-tinted
 * ripple.
 */
@Composable
fun SingleRowLineItemWithCount(
    @DrawableRes icon: Int = R.drawable.smiley_finds,
    @StringRes title: Int = R.string.placeholder,
    count: String = "5",
    isSelected: Boolean = true,
    onClick: () -> Unit = {}
) {
    // The interaction source is remembered, so the clickable keeps the same instance across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // remember(onClick) wraps the callback once per distinct onClick. The clickable then gets the
    // same lambda instance until the caller passes a different function.
    Row(
        modifier = Modifier
            .background(AppColors.colorsFor().background)
            .height(lineItemHeight())
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(color = AppColors.colorsFor().accent.withAlpha(0.12f)),
                onClick = remember(onClick) { { onClick() } }
            )
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painterResource(
                id = icon
            ), contentDescription = "",
            modifier = Modifier.padding(start = 20.dp, end = 12.dp),
            tint = AppColors.colorsFor().secondaryText
        )
        // weight(1f) gives the title all width left over by the icon, count and carat, which
        // pushes the count and carat to the row's end.
        Text(
            text = stringResource(
                id = title
            ),
            modifier = Modifier
                .weight(1f)
                .padding(top = 16.dp, bottom = 16.dp),
            color = AppColors.Fixed.title,
            style = MaterialTheme.typography.body1
        )
        // When isSelected is false no carat follows. The count's end padding then grows from 12dp
        // to 38dp instead of leaving the row edge bare.
        Text(
            text = count,
            modifier = Modifier.padding(start = 20.dp, end = if (isSelected) 12.dp else 38.dp),
            color = AppColors.colorsFor().secondaryText,
            style = MaterialTheme.typography.body1
        )
        // isSelected only decides whether the carat is drawn. Apart from the count padding above,
        // nothing else in the row changes.
        if (isSelected)
            Icon(
                painterResource(id = R.drawable.ic_carat), contentDescription = null,
                modifier = Modifier.padding(end = 20.dp),
                tint = AppColors.colorsFor().secondaryText
            )
    }
}

/**
 * A Column wraps the row so that trailing content can sit below it while still inside the same
 * background and clickable area.
 */
@Composable
fun SingleRowLineItemWithSubtitle(
    @DrawableRes icon: Int,
    @StringRes title: Int,
    subtitle: String,
    onClick: () -> Unit = {},
    trailing: @Composable ColumnScope.() -> Unit = {}
) {
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .background(AppColors.colorsFor().background)
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(color = AppColors.colorsFor().accent.withAlpha(0.12f)),
                onClick = remember(onClick) { { onClick() } }
            )
    ) {
        // defaultMinSize is used instead of a fixed height, so a two-line subtitle can make the
        // row taller than lineItemHeight().
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = lineItemHeight()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is aligned to the top with 15dp top padding, so it stays level with the
            // title when the subtitle wraps.
            Icon(
                painterResource(
                    id = icon
                ), contentDescription = "",
                modifier = Modifier
                    .padding(start = 20.dp, top = 15.dp, end = 12.dp)
                    .align(Alignment.Top),
                tint = AppColors.colorsFor().secondaryText
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 12.dp, bottom = 12.dp)
            ) {
                Text(
                    text = stringResource(id = title),
                    color = AppColors.Fixed.title,
                    style = MaterialTheme.typography.body1
                )
                // The subtitle is capped at two lines and ends in an ellipsis when the text is
                // longer.
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(top = 2.dp, end = 12.dp),
                    color = AppColors.colorsFor().secondaryText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.body2
                )
            }

            Icon(
                painterResource(id = R.drawable.ic_carat), contentDescription = null,
                modifier = Modifier
                    .padding(end = 20.dp)
                    .align(Alignment.CenterVertically),
                tint = AppColors.colorsFor().secondaryText
            )
        }
        // trailing runs in ColumnScope below the row and inside the clickable Column. Taps on it
        // that it does not handle itself reach onClick.
        trailing()
    }

}

/**
 * The receiver supplies typeId, isDisabled, code, name, favoritePoints and trackableCount.
 * Archived state comes in as a parameter, and distance arrives already formatted.
 */
@Composable
fun CacheData.LineItem(
    distanceString: String,
    isArchived: Boolean,
    onClick: (String) -> Unit = {}
) {
    // The remembered click lambda is keyed on isArchived, onClick and the receiver. Archived
    // caches ignore taps, though the ripple still plays. Disabled but not archived caches still
    // call onClick with their code.
    val interactionSource = remember { MutableInteractionSource() }

    Column(
        modifier = Modifier
            .background(AppColors.colorsFor().background)
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(color = AppColors.colorsFor().accent.withAlpha(0.12f)),
                onClick = remember(isArchived, onClick, this@LineItem) {
                    { if (!isArchived) onClick(code) }
                }
            )
    ) {
        Spacer(modifier = Modifier.size(12.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The type icon is tinted through ImageUtils.tintedDrawable. It uses the type's
            // colorRes, or its disabledColorRes when the cache is archived or disabled.
            // cacheIconsFor(typeId) is looked up once per property used.
            Image(
                painter = rememberDrawablePainter(
                    ImageUtils.tintedDrawable(
                        LocalContext.current,
                        cacheIconsFor(typeId).iconRes,
                        if (!isArchived && !isDisabled) cacheIconsFor(typeId).colorRes
                        else cacheIconsFor(typeId).disabledColorRes
                    )
                ),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
                    .size(45.dp)
            )
            Column(modifier = Modifier.padding(end = 12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The caption joins the type's display name and the cache code through the
                    // s_s_pipe_split format. Color.Unspecified lets an active caption fall back to
                    // the caption style's color.
                    Text(
                        text = stringResource(
                            R.string.s_s_pipe_split,
                            stringResource(cacheIconsFor(typeId).nameRes),
                            code
                        ),
                        style = MaterialTheme.typography.caption,
                        color = if (!isArchived && !isDisabled) {
                            Color.Unspecified
                        } else {
                            AppColors.colorsFor().inactive
                        }
                    )
                    // Archived takes precedence: a cache that is both archived and disabled shows
                    // only the archived label.
                    if (isArchived) {
                        ArchivedItem()
                    } else if (isDisabled) {
                        DisabledItem()
                    }
                }

                // The cache name is limited to one line and is cut with an ellipsis.
                Text(
                    text = name,
                    modifier = Modifier.padding(top = 2.dp, bottom = 2.dp),
                    fontWeight = FontWeight.Medium,
                    fontSize = 18.sp,
                    color = if (!isArchived && !isDisabled) {
                        AppColors.colorsFor().primaryText
                    } else {
                        AppColors.colorsFor().inactive
                    },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The three stats rows repeat the same active or inactive choice for text and icon
                // color. Only the favorites heart also swaps its drawable when inactive.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconTextPair(
                        icon = if (!isArchived && !isDisabled) R.drawable.heart_thick else R.drawable.ic_cd_heart_shut,
                        text = favoritePoints,
                        textColor = if (!isArchived && !isDisabled) {
                            AppColors.colorsFor().primaryText
                        } else {
                            AppColors.colorsFor().inactive
                        },
                        iconColor = if (!isArchived && !isDisabled) {
                            AppColors.colorsFor().accent
                        } else {
                            AppColors.colorsFor().inactive
                        }
                    )
                    IconTextPair(
                        icon = R.drawable.ic_list_item_dist,
                        text = distanceString,
                        textColor = if (!isArchived && !isDisabled) {
                            AppColors.colorsFor().primaryText
                        } else {
                            AppColors.colorsFor().inactive
                        },
                        iconColor = if (!isArchived && !isDisabled) {
                            AppColors.colorsFor().accent
                        } else {
                            AppColors.colorsFor().inactive
                        }
                    )
                    IconTextPair(
                        icon = R.drawable.ic_list_item_tb,
                        text = trackableCount,
                        textColor = if (!isArchived && !isDisabled) {
                            AppColors.colorsFor().primaryText
                        } else {
                            AppColors.colorsFor().inactive
                        },
                        iconColor = if (!isArchived && !isDisabled) {
                            AppColors.colorsFor().accent
                        } else {
                            AppColors.colorsFor().inactive
                        }
                    )
                }
            }
        }
        // Passing true insets the divider on both sides by SpaceSize.large, and the 12dp top
        // padding separates it from the stats row.
        StandardDivider(true, Modifier.padding(top = 12.dp))
    }
}

//text with icon

@Composable
fun ArchivedItem() {
    // The label is uppercased with the device's default locale and drawn in the alert color, 12dp
    // after the caption it follows.
    Row(
        modifier = Modifier
            .padding(start = 12.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
    ) {
        Text(
            text = stringResource(R.string.archived).uppercase(Locale.getDefault()),
            color = AppColors.colorsFor().alert
        )
    }
}

/**
 * The message is centered in an inner column that takes 70% of the width, with grande spacing
 * above and below it.
 */
@Composable
fun PagedLoading(@StringRes message: Int = R.string.leeo_states_paging_loading) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.7f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                modifier = Modifier.padding(
                    top = spaceSizeToDp(SpaceSize.grande),
                    bottom = spaceSizeToDp(SpaceSize.grande)
                ),
                text = stringResource(id = message),
                style = MaterialTheme.typography.h6
            )
        }
    }
}

/**
 * Works the same way as ArchivedItem but shows the disabled string, uppercased in the default
 * locale and drawn in the alert color.
 */
@Composable
fun DisabledItem() {
    Row(
        modifier = Modifier
            .padding(start = 12.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
    ) {
        Text(
            text = stringResource(R.string.disabled).uppercase(Locale.getDefault()),
            color = AppColors.colorsFor().alert
        )
    }
}

//image composables

@Composable
fun RoundedNetworkImage(
    modifier: Modifier = Modifier,
    url: String?,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Crop,
    @DrawableRes placeholderRes: Int,
    @DrawableRes errorRes: Int = placeholderRes,
    topLeft: Float = 0f,
    topRight: Float = 0f,
    bottomLeft: Float = 0f,
    bottomRight: Float = 0f,
    builder: ImageRequest.Builder.() -> Unit = {}
) {
    // The caller's builder runs first, so the placeholder, error image and transformation set
    // after it override any the builder chose. The painter is tied to url.
    val painter = rememberImagePainter(data = url) {
        builder(this)
        placeholder(placeholderRes)
        error(errorRes)
        // Coil's RoundedCornersTransformation takes pixel radii in the order top-left, top-right,
        // bottom-left, bottom-right.
        transformations(RoundedCornersTransformation(topLeft, topRight, bottomLeft, bottomRight))
    }
    // RoundedCornerShape takes corners as top-start, top-end, bottom-end, bottom-start, so
    // bottomRight is passed before bottomLeft. Float CornerSize values are pixels, the same unit
    // as the transformation. For example, with bottomLeft = 8f and the rest 0f, the fourth
    // argument rounds only the bottom-start corner by 8px.
    Image(
        painter = painter,
        contentDescription = contentDescription,
        // The loaded image is already rounded by the transformation; placeholder and error images are clipped here
        modifier = modifier.then(
            if (!isLoadSuccess(painter))
                Modifier.clip(
                    RoundedCornerShape(
                        CornerSize(topLeft),
                        CornerSize(topRight),
                        CornerSize(bottomRight),
                        CornerSize(bottomLeft)
                    )
                )
            else
                Modifier
        ),
        contentScale = contentScale
    )
}

/**
 * Follows the same flow as RoundedNetworkImage but uses a circle crop for the loaded bitmap and a
 * CircleShape clip while the load has not succeeded.
 */
@Composable
fun CircleNetworkImage(
    modifier: Modifier = Modifier,
    url: String?,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Crop,
    @DrawableRes placeholderRes: Int,
    @DrawableRes errorRes: Int = placeholderRes,
    builder: ImageRequest.Builder.() -> Unit = {}
) {
    val painter = rememberImagePainter(data = url) {
        builder(this)
        placeholder(placeholderRes)
        error(errorRes)
        transformations(CircleCropTransformation())
    }
    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier.then(
            if (!isLoadSuccess(painter))
                Modifier.clip(CircleShape)
            else
                Modifier
        ),
        contentScale = contentScale
    )
}

/**
 * Shows a souvenir image with corner radii and the empty_souvenir drawable, which also serves as
 * the error image through errorRes's default.
 */
@Composable
fun SouvenirNetworkImage(
    modifier: Modifier = Modifier,
    url: String,
    topLeft: Float = 0f,
    topRight: Float = 0f,
    bottomLeft: Float = 0f,
    bottomRight: Float = 0f
) {
    // The builder lambda is remembered per url and sets the memory cache key to the url itself, so
    // the same url maps to the same cached entry.
    val cacheKeyBuilder = remember<ImageRequest.Builder.() -> Unit>(url) {
        { memoryCacheKey(MemoryCache.Key(url)) }
    }
    RoundedNetworkImage(
        modifier = modifier,
        url = url,
        placeholderRes = R.drawable.empty_souvenir,
        topLeft = topLeft,
        topRight = topRight,
        bottomLeft = bottomLeft,
        bottomRight = bottomRight,
        builder = cacheKeyBuilder
    )
}

//loading/error

@Composable
fun FullScreenOffline(
    modifier: Modifier = Modifier,
    onRetry: () -> Unit = {}
) {
    // The caller's modifier is extended with full width and 40dp padding on every side.
    Column(
        modifier =
        modifier
            .fillMaxWidth()
            .padding(40.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The offline drawable is loaded through Coil's painter, with the resource id as the
        // request data.
        Image(
            painter = rememberImagePainter(
                data = R.drawable.leeo_no_wifi
            ),
            contentDescription = stringResource(R.string.offline),
            modifier = Modifier
                .size(80.dp)
                .padding(top = 24.dp)
        )

        Text(
            text = stringResource(R.string.leeo_states_fullscreen_offline),
            modifier = Modifier.padding(top = 24.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body2
        )
        // The padding order matters here. The 24dp top padding sits outside the clickable, while
        // the 20dp padding applied after it lies inside, which enlarges the tap and ripple area
        // around the retry text.
        Text(
            text = stringResource(id = R.string.tap_to_retry),
            modifier = Modifier
                .padding(top = 24.dp)
                .clickableWithRipple(onClick = remember(onRetry) { { onRetry() } })
                .padding(20.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle1,
            color = AppColors.colorsFor().primary
        )
    }
}

/**
 * onRetry goes straight to the TextButton without being remembered.
 */
@Composable
fun GenericError(onRetry: () -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.leeo_alert),
            contentDescription = stringResource(R.string.content_desc_leeo_alert)
        )
        Text(
            text = stringResource(id = R.string.leeo_states_fullscreen_error),
            modifier = Modifier.padding(top = 24.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1
        )
        TextButton(
            onClick = onRetry,
            modifier = Modifier.padding(top = 12.dp)
        ) {
            Text(text = stringResource(id = R.string.tap_to_retry))
        }
    }
}



@Composable
fun WideButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    content: @Composable RowScope.() -> Unit = {}
) {
    // The button is filled with the primary color, and its content uses the background color for
    // contrast.
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = AppColors.colorsFor().primary,
        contentColor = AppColors.colorsFor().background
    )
    // The click lambda is remembered per onClick, so Button keeps the same callback until onClick
    // changes.
    val onButtonClick = remember(onClick) { { onClick() } }
    // The caller's modifier comes first, then full width and 16dp horizontal padding are applied.
    Button(
        onClick = onButtonClick,
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        colors = buttonColors
    ) {
        content()
    }
}

@Composable
fun FullWidthTextButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    // enabled drives both the TextButton, which ignores taps when false, and the background. The
    // background is the primary color when enabled and the platform darker_gray when not. The
    // label is the tap_to_retry string.
    TextButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .background(
                if (enabled) {
                    AppColors.colorsFor().primary
                } else {
                    colorResource(android.R.color.darker_gray)
                }
            ),
        enabled = enabled
    ) {
        Text(text = stringResource(id = R.string.tap_to_retry))
    }
}

@Composable
fun CircularLoadingView() {
    // The column fills the available space and places the accent-colored spinner 72dp from the
    // top, centered horizontally.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 72.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .wrapContentWidth(Alignment.CenterHorizontally),
            color = AppColors.colorsFor().accent
        )
    }
}

//others

@Composable
fun ImageTextCta(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int? = null,
    @StringRes text: Int = R.string.lorem_ipsum,
    @StringRes buttonText: Int? = R.string.placeholder_long,
    onClick: () -> Unit = {}) {

    // The outer column uses a fresh Modifier with medium top spacing. The caller's modifier goes
    // to the inner column before its 70% width is applied.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = spaceSizeToDp(SpaceSize.medium)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        Column(
            modifier = modifier
                .fillMaxWidth(0.7f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon and button are both optional. A null icon skips the image, and a null
            // buttonText skips the TextButton, leaving only the text.
            icon?.let {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = null,
                    modifier = Modifier
                        .size(80.dp)
                        .padding(bottom = spaceSizeToDp(SpaceSize.huge))
                )
            }
            Text(
                text = stringResource(id = text),
                style = MaterialTheme.typography.subtitle1
            )
            // The non-null string id is read inside the button as it, so the label follows
            // buttonText.
            buttonText?.let{
                TextButton(
                    onClick = onClick,
                    modifier = Modifier.padding(top = spaceSizeToDp(SpaceSize.huge)),
                    colors = ButtonDefaults.textButtonColors(contentColor = AppColors.colorsFor().primary)
                ) {
                    Text(
                        text = stringResource(id = it)
                    )
                }
            }
        }
    }
}

@Composable
fun BlueBanner(darkTheme: Boolean = false, text: String) {
    // The banner is wrapped in AppTheme with the given darkTheme flag. The fill comes from the
    // fixed gc_sky color resource, while the text uses colorsFor().background.
    AppTheme(darkTheme) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.gc_sky))
                .padding(8.dp)
        ) {
            Text(
                text = text,
                color = AppColors.colorsFor().background,
                fontSize = 14.sp
            )
        }
    }
}

//scaffold

@Composable
fun StandardDivider(large: Boolean, modifier: Modifier = Modifier) {
    // large insets both ends by SpaceSize.large; false lets the divider span the full width
    // allowed by the modifier.
    val dividerPadding = if (large) {
        spaceSizeToDp(SpaceSize.large)
    } else {
        0.dp
    }
    // The divider is 1dp thick and uses the inactive color, on top of whatever modifier the caller
    // passed.
    Divider(
        modifier = modifier
            .padding(start = dividerPadding, end = dividerPadding),
        color = AppColors.colorsFor().inactive,
        thickness = 1.dp
    )
}

/**
 * Builds a full-width app bar inside AppTheme with a white back icon. A close action appears only
 * when showAction is true.
 */
@Composable
fun InfoTopBar(
    title: String = "",
    onNavigationClick: () -> Unit = {},
    showAction: Boolean = false,
    onActionClick: () -> Unit = {}
) {
    AppTheme {
        TopAppBar(
            title = { Text(text = title) },
            modifier = Modifier.fillMaxWidth(),
            navigationIcon = {
                IconButton(onClick = onNavigationClick) {
                    // The empty content description is kept as given for the back icon.
                    Icon(painterResource(id = R.drawable.ic_back_white), contentDescription = "")
                }
            },
            actions = {
                if (showAction) {
                    IconButton(onClick = onActionClick) {
                        Icon(painterResource(id = R.drawable.ic_action_close_white), contentDescription = "")
                    }
                }
            }
        )
    }
}

/**
 * Builds an app bar like InfoTopBar with a gray back icon and an optional Reset text action.
 */
@Composable
fun ResetTopBar(
    title: String = "",
    onNavigationClick: () -> Unit = {},
    showAction: Boolean = false,
    actionEnabled: Boolean = false,
    onActionClick: () -> Unit = {}
) {
    AppTheme {
        TopAppBar(
            title = { Text(text = title) },
            modifier = Modifier.fillMaxWidth(),
            navigationIcon = {
                IconButton(onClick = onNavigationClick) {
                    Icon(painterResource(id = R.drawable.ic_back_gray), contentDescription = "")
                }
            },
            actions = {
                if (showAction) {
                    // The Reset action is drawn only when showAction is true and accepts taps only
                    // when actionEnabled is true. Both flags default to false.
                    TextButton(onClick = onActionClick, enabled = actionEnabled) {
                        Text(text = stringResource(id = R.string.reset))
                    }
                }
            }
        )
    }
}

/**
 * Holds composable lambdas stored as vals, so every caller that passes one as slot content gets
 * the same instance.
 */
object CommonComposablesKt {

    /**
     * A no-op content lambda with g_2 as its receiver.
     */
    val emptyScopeContent: @Composable g_2.() -> Unit = {}
    /**
     * Shows the apply label with 5dp vertical padding at 18sp, colored with confirmColor from
     * ComposableUtil.themeColors().
     */
    val applyButton: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.apply),
            Modifier.padding(
                top = 5.dp,
                bottom = 5.dp
            ),
            ComposableUtil.themeColors().confirmColor,
            fontSize = 18.sp,
            style = MaterialTheme.typography.e()
        )
    }

    /**
     * Button row content with the tap_to_retry label, colored with the theme's actionColor.
     */
    val tapToRetryButton: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.tap_to_retry),
            color = ComposableUtil.themeColors().actionColor
        )
    }

    /**
     * A white back arrow whose content description is the go_back string.
     */
    val backArrowIcon: @Composable () -> Unit =
        {
            Icon(
                painterResource(R.drawable.ic_arrow_back_white),
                stringResource(R.string.go_back),
                tint = Color.g()
            )
        }

    /**
     * The body is the same as backArrowIcon: the same drawable, description and tint.
     */
    val backArrowIconAlt: @Composable () -> Unit =
        {
            Icon(
                painterResource(R.drawable.ic_arrow_back_white),
                stringResource(R.string.go_back),
                tint = Color.g()
            )
        }

    /**
     * Hands its RowScope receiver to MessageUserButtonContent, which draws the button contents.
     */
    val otherProfileContent: @Composable RowScope.() -> Unit = {
        MessageUserButtonContent(this)
    }

}
