/*
 * Provides shared Jetpack Compose pieces for screens: top bars, status labels, a banner, loading,
 * offline and error states, list rows, buttons and rounded network images. Most of them take
 * colors from AppColors.current() and spacing from spacing(SpaceSize...). Network images pass from
 * SouvenirNetworkImage to RoundedNetworkImage, which builds a Coil ImageRequest through
 * asyncImageModel. The list rows share one pattern: a surface background, a remembered
 * MutableInteractionSource and a ripple in the secondary color at 0.12 alpha. ProfileItem.LineItem
 * builds one geocache row from IconTextPair, ArchivedItem, DisabledItem and StandardDivider.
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
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.memory.MemoryCache
import coil.request.ImageRequest
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.geocacheTypeInfo
import com.pridetix.geocaching.intro.profile.ProfileItem
import java.util.Locale

/**
 * Shows the localized archived label in the alert color, indented 12dp so it sits apart from the
 * caption before it in LineItem. The text is upper-cased with Locale.getDefault(), so casing
 * follows the device locale; under a Turkish locale, for example, 'i' becomes the dotted capital
 * 'İ'.
 */
@Composable
fun ArchivedItem() {
    Row(
        modifier = Modifier.padding(start = 12.dp),
    ) {
        Text(
            text = stringResource(id = R.string.archived).uppercase(Locale.getDefault()),
            color = AppColors.current().alert,
        )
    }
}

/**
 * Top app bar whose navigation IconButton (R.drawable.info unless icon is given) calls
 * onBackPress, and whose single action TextButton calls action. AppTheme wraps the bar, and
 * LocalRippleTheme is set to FeedbackType, so touches inside the bar use that ripple theme instead
 * of the inherited one.
 */
@Composable
fun BackTopBar(
    title: String = "",
    onBackPress: () -> Unit,
    showDivider: Boolean = false,
    @DrawableRes icon: Int = R.drawable.info,
    subtitle: String = "",
    action: () -> Unit = {},
) {
    AppTheme {
        CompositionLocalProvider(
            LocalRippleTheme provides FeedbackType
        ) {
            TopAppBar(
                title = {
                    Column {
                        Text(text = title)
                        // The subtitle is added as a second line under the title only when it is
                        // not empty, so the default leaves a single-line title.
                        if (subtitle.isNotEmpty()) {
                            Text(text = subtitle)
                        }
                    }
                },
                navigationIcon = {
                    IconButton(
                        onClick = onBackPress,
                    ) {
                        Icon(
                            painter = painterResource(id = icon),
                            contentDescription = null,
                        )
                    }
                },
                actions = {
                    TextButton(onClick = action) {
                        Text(text = "")
                    }
                },
            )
        }
    }
}

/**
 * Full-width strip with the gc_sky color as background, 8dp inner padding and 14sp text in the
 * surface color. showDivider is passed as the first argument to AppTheme.
 */
@Composable
fun BlueBanner(
    showDivider: Boolean = false,
    text: String,
) {
    AppTheme(showDivider) {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.gc_sky))
                    .padding(8.dp),
        ) {
            Text(
                text = text,
                color = AppColors.current().surface,
                fontSize = 14.sp,
            )
        }
    }
}

/**
 * Fills the space it is given and places the indicator at the horizontal center, 72dp below the
 * top, not at the vertical center. The indicator uses the secondary color.
 */
@Composable
fun CircularLoadingView() {
    Column(
        modifier = Modifier.fillMaxSize().padding(top = 72.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.wrapContentWidth(Alignment.CenterHorizontally),
            color = AppColors.current().secondary,
        )
    }
}

/**
 * Same layout and casing as ArchivedItem, but shows the disabled string. LineItem puts one of the
 * two labels in the same spot.
 */
@Composable
fun DisabledItem() {
    Row(
        modifier = Modifier.padding(start = 12.dp),
    ) {
        val text = stringResource(R.string.disabled).uppercase(Locale.getDefault())
        Text(text, color = AppColors.current().alert)
    }
}

/**
 * Centered offline state. The caller's modifier comes before this function's full width and 40dp
 * padding, so any size or offset it sets applies to the whole block.
 */
@Composable
fun FullScreenOffline(
    modifier: Modifier = Modifier,
    onRetry: () -> Unit = {},
) {
    Column(modifier = modifier.fillMaxWidth().padding(40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // Coil loads the image from a drawable resource id through rememberAsyncImagePainter. The
        // top padding is applied inside the 80dp size, so the picture is drawn in an area 80dp
        // wide and 56dp tall.
        Image(
            rememberAsyncImagePainter(model = R.drawable.leeo_no_wifi),
            contentDescription = stringResource(id = R.string.offline),
            modifier = Modifier.size(80.dp).padding(top = 24.dp),
        )
        Text(
            text = stringResource(id = R.string.leeo_states_fullscreen_offline),
            modifier = Modifier.padding(top = 24.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body2,
        )
        // Modifiers apply from outside in. The 24dp top padding lies outside the click region, and
        // the 20dp padding on every side lies inside it, so taps up to 20dp beyond the text still
        // call onRetry and show the ripple.
        Text(
            text = stringResource(id = R.string.tap_to_retry),
            modifier = Modifier.padding(top = 24.dp).clickableWithRipple { onRetry() }.padding(20.dp),
            color = AppColors.current().primary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h2,
        )
    }
}

/**
 * Full-width text button whose background is the primary color when enabled and the platform
 * darker_gray when not. enabled also goes to TextButton, so a disabled button ignores taps. The
 * background is applied after fillMaxWidth, so it spans the full width.
 */
@Composable
fun FullWidthTextButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    val color =
        if (enabled) {
            AppColors.current().primary
        } else {
            colorResource(android.R.color.darker_gray)
        }

    TextButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().background(color),
        enabled = enabled,
    ) {
        Text(text = "")
    }
}

/**
 * Error state: the alert illustration, the error message, then a TextButton 12dp lower that calls
 * onRetry. The caller's modifier styles only the outer column.
 */
@Composable
fun GenericError(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.drawable.leeo_alert),
            contentDescription = stringResource(id = R.string.content_desc_leeo_alert),
        )
        Text(
            text = stringResource(id = R.string.leeo_states_fullscreen_error),
            modifier = Modifier.padding(top = 24.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1,
        )

        TextButton(
            onClick = onRetry,
            modifier = Modifier.padding(top = 12.dp),
        ) {
            Text(text = "")
        }
    }
}

/**
 * Icon and text on one row, with a 4dp gap between them and 12dp after the text, so several pairs
 * in a row stay apart. The default colors are read from AppColors.current() each time the function
 * is called without them. The explicit 14sp fontSize overrides the size from the body2 style.
 */
@Composable
fun IconTextPair(
    @DrawableRes icon: Int,
    text: String,
    textColor: Color = AppColors.current().textPrimary,
    iconColor: Color = AppColors.current().secondary,
) {
    Row(
        modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 12.dp, bottom = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = "",
            modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 4.dp, bottom = 0.dp).size(18.dp),
            tint = iconColor,
        )
        Text(text, color = textColor, fontSize = 14.sp, style = MaterialTheme.typography.body2)
    }
}

/**
 * Centered call-to-action block. The caller's modifier goes to the inner column, which is 70% of
 * the width, not to the outer column. With a null image the picture is skipped, and with a null
 * button the TextButton is skipped, leaving just the h2 text. button is read as a string resource
 * id.
 */
@Composable
fun ImageTextCta(
    modifier: Modifier = Modifier,
    @DrawableRes image: Int? = null,
    @StringRes text: Int = R.string.lorem_ipsum,
    button: Int? = R.string.placeholder_long,
    onClick: () -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = spacing(SpaceSize.medium)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = modifier.fillMaxWidth(fraction = 0.7f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            image?.let {
                // The bottom padding of spacing(SpaceSize.huge) sits inside the 80dp size, so it
                // takes room from the image itself.
                Image(
                    painterResource(id = image),
                    contentDescription = null,
                    modifier = Modifier.size(80.dp).padding(bottom = spacing(SpaceSize.huge)),
                )
            }
            Text(text = stringResource(id = text), style = MaterialTheme.typography.h2)
            button?.let {
                TextButton(
                    onClick = onClick,
                    modifier = Modifier.padding(top = spacing(SpaceSize.huge)),
                    colors = ButtonDefaults.textButtonColors(contentColor = AppColors.current().primary),
                ) {
                    Text(text = stringResource(id = button))
                }
            }
        }
    }
}

/**
 * One geocache row built from this ProfileItem's type, code, name, isDisabled, favoritePoints and
 * trackableCount. The look has two states. When enabled is false and isDisabled is false, the row
 * uses the type's normal icon, a gray caption, a textPrimary name and secondary-tinted stats. In
 * every other case the row uses the disabled icon and neutral colors throughout. A tap always
 * shows the ripple, but onClick receives code only when enabled is false.
 */
@Composable
fun ProfileItem.LineItem(
    distanceString: String,
    enabled: Boolean,
    onClick: (String) -> Unit = {},
) {
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier =
            Modifier
                .background(AppColors.current().surface)
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = rememberRipple(color = AppColors.current().secondary.withAlpha(0.12f)),
                    onClick = {
                        if (!enabled) {
                            onClick(code)
                        }
                    },
                ),
    ) {
        Spacer(modifier = Modifier.size(12.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // ImageUtils.loadDrawable gets the current Context, the type's iconUrl and the icon
            // resource picked by the same state test used for the colors. The Drawable it returns
            // is drawn through rememberDrawablePainter at 45dp with 12dp on each side.
            val imageRes =
                ImageUtils.loadDrawable(
                    LocalContext.current,
                    geocacheTypeInfo(type).iconUrl,
                    if (!enabled && !isDisabled) {
                        geocacheTypeInfo(type).icon
                    } else {
                        geocacheTypeInfo(type).disabledIcon
                    },
                )

            Image(
                painter = rememberDrawablePainter(drawable = imageRes),
                contentDescription = "",
                modifier = Modifier.padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp).size(45.dp),
            )
            Column(modifier = Modifier.padding(end = 12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The caption passes the localized type name and the cache code as the two
                    // arguments of the s_s_pipe_split format string. Next to it goes the archived
                    // label when enabled is true, otherwise the disabled label when isDisabled is
                    // true, otherwise nothing.
                    Text(
                        text = stringResource(R.string.s_s_pipe_split, stringResource(geocacheTypeInfo(type).nameRes), code),
                        color =
                            if (!enabled && !isDisabled) {
                                Color.Gray
                            } else {
                                AppColors.current().neutral
                            },
                        style = MaterialTheme.typography.caption,
                    )
                    if (enabled) {
                        ArchivedItem()
                    } else if (isDisabled) {
                        DisabledItem()
                    }
                }
                // The name is cut to one line with an ellipsis, so long names do not change the
                // row height.
                Text(
                    text = name,
                    modifier = Modifier.padding(top = 2.dp, bottom = 2.dp),
                    color =
                        if (!enabled && !isDisabled) {
                            AppColors.current().textPrimary
                        } else {
                            AppColors.current().neutral
                        },
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // Three stats follow in one row: favorite points, the distance text passed in by
                // the caller, and the trackable count. Only the favorites icon changes with state,
                // between heart_thick and ic_cd_heart_shut. The icon and text colors repeat the
                // state test used elsewhere.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconTextPair(
                        if (!enabled && !isDisabled) R.drawable.heart_thick else R.drawable.ic_cd_heart_shut,
                        favoritePoints,
                        if (!enabled && !isDisabled) AppColors.current().textPrimary else AppColors.current().neutral,
                        if (!enabled && !isDisabled) AppColors.current().secondary else AppColors.current().neutral,
                    )
                    IconTextPair(
                        R.drawable.ic_list_item_dist,
                        distanceString,
                        if (!enabled && !isDisabled) AppColors.current().textPrimary else AppColors.current().neutral,
                        if (!enabled && !isDisabled) AppColors.current().secondary else AppColors.current().neutral,
                    )
                    IconTextPair(
                        R.drawable.ic_list_item_tb,
                        trackableCount,
                        if (!enabled && !isDisabled) AppColors.current().textPrimary else AppColors.current().neutral,
                        if (!enabled && !isDisabled) AppColors.current().secondary else AppColors.current().neutral,
                    )
                }
            }
        }
        // Passing true gives a divider inset on both sides by spacing(SpaceSize.large), with 12dp
        // of space above it.
        StandardDivider(true, Modifier.padding(top = 12.dp))
    }
}

/**
 * Loading footer for paged lists: the given string in h1, centered in a column 70% of the width,
 * with spacing(SpaceSize.grande) above and below.
 */
@Composable
fun PagedLoading(
    @StringRes text: Int = R.string.leeo_states_paging_loading,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(fraction = 0.7f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(id = text),
                modifier = Modifier.padding(top = spacing(SpaceSize.grande), bottom = spacing(SpaceSize.grande)),
                style = MaterialTheme.typography.h1,
            )
        }
    }
}

/**
 * Top bar like BackTopBar, but with no ripple override, no subtitle, a fixed info icon that calls
 * onBackPress, and a modifier that makes it full width.
 */
@Composable
fun ResetTopBar(
    title: String = "",
    onBackPress: () -> Unit = {},
    showDivider: Boolean = false,
    isHidden: Boolean = false,
    action: () -> Unit = {},
) {
    AppTheme {
        TopAppBar(
            title = {
                Text(text = title)
            },
            modifier = Modifier.fillMaxWidth(),
            navigationIcon = {
                IconButton(
                    onClick = onBackPress,
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.info),
                        contentDescription = null,
                    )
                }
            },
            actions = {
                TextButton(onClick = action) {
                    Text(text = "")
                }
            },
        )
    }
}

/**
 * Loads url with Coil and clips the result to a rounded rectangle. errorRes defaults to
 * placeholderRes, so the same drawable shows while loading and on failure unless the caller gives
 * another one. Every corner defaults to 0dp, which gives square corners. RoundedCornerShape takes
 * topStart, topEnd, bottomEnd, bottomStart in that order, which is why the arguments are
 * reordered.
 */
@Composable
fun RoundedNetworkImage(
    modifier: Modifier = Modifier,
    url: String,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Crop,
    @DrawableRes placeholderRes: Int,
    @DrawableRes errorRes: Int = placeholderRes,
    topStart: Dp = 0.dp,
    topEnd: Dp = 0.dp,
    bottomStart: Dp = 0.dp,
    bottomEnd: Dp = 0.dp,
    configureRequest: ImageRequest.Builder.() -> Unit = {},
) {
    AsyncImage(
        model =
            asyncImageModel(url) {
                // configureRequest runs first, so the placeholder and error calls after it replace
                // any placeholder or error the caller sets inside it.
                configureRequest()
                placeholder(placeholderRes)
                error(errorRes)
            },
        contentDescription = contentDescription,
        modifier = modifier.clip(RoundedCornerShape(topStart, topEnd, bottomEnd, bottomStart)),
        contentScale = contentScale,
    )
}

/**
 * List row with a fixed height of listRowHeight: an icon, a label read from the count string
 * resource, which takes the remaining width, and the text value on the right. When enabled is
 * true, a carat follows the value and the value's end padding is 12dp. When enabled is false, the
 * carat is left out and the end padding grows to 38dp. onClick is attached in both cases. The
 * label always uses AppColors.Default.title instead of the current palette.
 */
@Composable
fun SingleRowLineItemWithCount(
    @DrawableRes icon: Int = R.drawable.smiley_finds,
    @StringRes count: Int = R.string.placeholder,
    text: String = "5",
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier =
            Modifier
                .background(AppColors.current().surface)
                .height(listRowHeight)
                .clickable(
                    interactionSource = interactionSource,
                    indication = rememberRipple(color = AppColors.current().secondary.withAlpha(0.12f)),
                    onClick = onClick,
                )
                .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = "",
            modifier = Modifier.padding(start = 20.dp, end = 12.dp),
            tint = AppColors.current().textSecondary,
        )
        Text(
            text = stringResource(id = count),
            modifier = Modifier.weight(1f).padding(top = 16.dp, bottom = 16.dp),
            color = AppColors.Default.title,
            style = MaterialTheme.typography.body1,
        )
        Text(
            text = text,
            modifier = Modifier.padding(start = 20.dp, end = if (enabled) 12.dp else 38.dp),
            color = AppColors.current().textSecondary,
            style = MaterialTheme.typography.body1,
        )

        if (enabled) {
            Icon(
                painter = painterResource(id = R.drawable.ic_carat),
                contentDescription = null,
                modifier = Modifier.padding(end = 20.dp),
                tint = AppColors.current().textSecondary,
            )
        }
    }
}

/**
 * List row whose height is at least listRowHeight and grows when the subtitle takes two lines. The
 * icon is pinned to the top with a 15dp offset, and the title column takes the width between the
 * icon and the carat. content is drawn under the row inside the same clickable column, so the
 * ripple and onClick cover it unless it handles taps itself.
 */
@Composable
fun SingleRowLineItemWithSubtitle(
    @DrawableRes icon: Int,
    @StringRes title: Int,
    subtitle: String,
    onClick: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit = {},
) {
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier =
            Modifier
                .background(AppColors.current().surface)
                .clickable(
                    interactionSource = interactionSource,
                    indication = rememberRipple(color = AppColors.current().secondary.withAlpha(0.12f)),
                    onClick = onClick,
                ),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = listRowHeight),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = "",
                modifier = Modifier.padding(start = 20.dp, top = 15.dp, end = 12.dp).align(Alignment.Top),
                tint = AppColors.current().textSecondary,
            )

            Column(modifier = Modifier.weight(1f).padding(top = 12.dp, bottom = 12.dp)) {
                Text(
                    text = stringResource(id = title),
                    color = AppColors.Default.title,
                    style = MaterialTheme.typography.body1,
                )
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(top = 2.dp, end = 12.dp),
                    color = AppColors.current().textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.body2,
                )
            }

            Icon(
                painter = painterResource(id = R.drawable.ic_carat),
                contentDescription = null,
                modifier = Modifier.padding(end = 20.dp).align(Alignment.CenterVertically),
                tint = AppColors.current().textSecondary,
            )
        }
        content()
    }
}

/**
 * RoundedNetworkImage set up for souvenirs. empty_souvenir serves as both placeholder and error
 * image. The url string is the Coil memory cache key, so every request for one URL reads and
 * writes the same entry. In this signature topEnd comes before topStart, so callers that pass
 * corners by position must follow that order.
 */
@Composable
fun SouvenirNetworkImage(
    modifier: Modifier = Modifier,
    url: String,
    topEnd: Dp = 0.dp,
    topStart: Dp = 0.dp,
    bottomStart: Dp = 0.dp,
    bottomEnd: Dp = 0.dp,
) {
    RoundedNetworkImage(
        modifier = modifier,
        url = url,
        placeholderRes = R.drawable.empty_souvenir,
        configureRequest = { memoryCacheKey(MemoryCache.Key(url)) },
        topStart = topStart,
        topEnd = topEnd,
        bottomStart = bottomStart,
        bottomEnd = bottomEnd,
    )
}

/**
 * A 1dp divider in the neutral color. When showDivider is true it is inset on both sides by
 * spacing(SpaceSize.large); when false it runs the full width. The padding comes after the
 * caller's modifier.
 */
@Composable
fun StandardDivider(
    showDivider: Boolean,
    modifier: Modifier = Modifier,
) {
    Divider(
        modifier =
            modifier
                .padding(
                    horizontal =
                        if (showDivider) {
                            spacing(SpaceSize.large)
                        } else {
                            0.dp
                        },
                ),
        color = AppColors.current().neutral,
        thickness = 1.dp,
    )
}

/**
 * Primary-colored button whose content uses the surface color. fillMaxWidth comes before the side
 * padding, so the button is the full width minus 16dp on each side.
 */
@Composable
fun WideButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    content: @Composable RowScope.() -> Unit = {},
) {
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp),
        colors =
            ButtonDefaults.buttonColors(
                backgroundColor = AppColors.current().primary,
                contentColor = AppColors.current().surface,
            ),
    ) {
        content()
    }
}

/**
 * Builds a Coil ImageRequest with the current composition's Context. data(url) is set before
 * builder runs, so the caller's block sees the data and can replace it, and build() comes last.
 */
@Composable
fun asyncImageModel(
    url: String?,
    builder: ImageRequest.Builder.() -> Unit,
) = ImageRequest.Builder(LocalContext.current)
    .data(url)
    .apply(builder)
    .build()
