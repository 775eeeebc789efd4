/*
 * Compose building blocks for list rows of hides and adventures, plus small uppercase status
 * labels. The hide row folds isArchived and isDisabled into one greyed-out state, which picks the
 * icon tint, every text color and the heart icon. Archived rows get no click handler and merge
 * their descendants' semantics instead. Both row kinds share one layout: a 12dp spacer, a 45dp
 * icon that can carry a 26dp badge, a title row, a one-line name, three icon and text pairs, and a
 * divider. isEventCache decides whether a hide row shows an event date or favorite points.
 */
package com.pridetix.geocaching.intro.util.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.q_2
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cacheicons.adventureBadgeResources
import cacheicons.badgeResources
import cacheicons.displayResources
import cacheicons.hasAttributeBadge
import cacheicons.isPremiumCache

import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.profile.hidesandfinds.HidesAndFindsModel
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.StringFormatter
import com.pridetix.geocaching.intro.util.TextUtils
import com.pridetix.geocaching.intro.util.ThemeColors
import com.pridetix.geocaching.intro.util.withAlpha

import java.util.Locale

/**
 * The label is uppercased with the device's default locale, so casing follows that locale's rules.
 * The 12dp start padding keeps it apart from the title text next to it in the row.
 */
@Composable
fun GeotourItem() {
    Row(
        modifier = Modifier.padding(start = 12.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
    ) {
        Text(
            text = stringResource(R.string.geotour).uppercase(Locale.getDefault()),
            color = ThemeColors.current().secondary
        )
    }
}

/**
 * Same layout as GeotourItem, but drawn in the theme's negative color so the archived state stands
 * out.
 */
@Composable
fun ArchivedItem() {
    Row(
        modifier = Modifier.padding(start = 12.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
    ) {
        Text(
            text = stringResource(R.string.archived).uppercase(Locale.getDefault()),
            color = ThemeColors.current().negative
        )
    }
}

/**
 * Returns true for exactly eight listed types and false for any other. For example, CITO gives
 * true, so the hide row shows a calendar date instead of favorite points.
 */
fun isEventCache(cType: CacheType): Boolean {
    return cType == CacheType.EVENT || cType == CacheType.CELEBRATION_EVENT || cType == CacheType.MEGA_EVENT || cType == CacheType.GIGA_EVENT || cType == CacheType.BLOCKPARTY || cType == CacheType.HQ_CELEBRATION || cType == CacheType.CITO || cType == CacheType.MAZE
}

/**
 * Shares the negative color with ArchivedItem, so only the text tells the two states apart.
 */
@Composable
fun DisabledItem() {
    Row(
        modifier = Modifier.padding(start = 12.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
    ) {
        Text(
            text = stringResource(R.string.disabled).uppercase(Locale.getDefault()),
            color = ThemeColors.current().negative
        )
    }
}

/**
 * The color comes from a ColorPalette built during composition rather than from ThemeColors.
 */
@Composable
fun PremiumItem() {
    Row(
        modifier = Modifier.padding(start = 12.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
    ) {
        Text(
            text = stringResource(R.string.premium).uppercase(Locale.getDefault()),
            color = ColorPalette().premium().asColor(),
        )
    }
}

/**
 * distanceString is formatted by the caller and shown as is. showAltIcon forces a badge even when
 * hasAttributeBadge() is false. onClick receives the item's guid.
 */
@Composable
fun HidesAndFindsModel.HideItem.LineItem(
    modifier: Modifier = Modifier,
    distanceString: String,
    showAltIcon: Boolean,
    onClick: (String) -> Unit = {},
) {
    // Remembered so the same interaction source, and with it the ripple state, survives
    // recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    val context = LocalContext.current

    // The keys are the icon resource and the combined greyed-out flag, so the drawable is rebuilt
    // only when one of them changes. A switch from disabled to archived keeps the key true and
    // reuses the same drawable.
    val cacheIcon = remember(
        type.displayResources().icon,
        isArchived || isDisabled
    ) {
        ImageUtils.drawableToDrawableCompat(
            context,
            type.displayResources().icon,
            when {
                isArchived || isDisabled -> type.displayResources().negativeTint
                else -> type.displayResources().tint
            }
        )
    }

    // The badge is null only when showAltIcon is false and hasAttributeBadge() is false. Otherwise
    // the icon and tint come from badgeResources(showAltIcon) and also serve as the remember keys.
    val attributeBadgeDrawable = if (!showAltIcon && !hasAttributeBadge()) {
        null
    } else {
        remember(badgeResources(showAltIcon).badgeIcon, badgeResources(showAltIcon).badgeTint) {
            ImageUtils.drawableToDrawableCompat(
                context,
                badgeResources(showAltIcon).badgeIcon,
                badgeResources(showAltIcon).badgeTint
            )
        }
    }

    // Archived items are not clickable; their semantics are merged instead.
    val columnModifier = if (!isArchived) {
        // Clickable branch: the ripple uses the secondary color at 12% alpha, and a tap reports
        // the guid to onClick.
        modifier.then(
            Modifier
                .background(ThemeColors.current().background)
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = rememberRipple(color = ThemeColors.current().secondary.withAlpha(0.12f)),
                    onClick = { onClick(guid) }
                )
        )
    } else {
        // The background and full width are kept, so an archived row looks the same as a clickable
        // one but ignores taps.
        modifier.then(
            Modifier
                .semantics(mergeDescendants = true) { q_2.h(this) }
                .background(ThemeColors.current().background)
                .fillMaxWidth()
        )
    }

    // Top to bottom: a 12dp spacer, the icon and text row, then a divider.
    Column(modifier = columnModifier) {
        Spacer(modifier = Modifier.size(12.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.align(Alignment.CenterVertically)
            ) {
                // The padding is 12dp on each side of the 45dp icon, so the text column starts 12
                // + 45 + 12 = 69dp from the row's start.
                Image(
                    painter = rememberDrawablePainter(cacheIcon),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
                        .size(45.dp),
                )
                // The badge box is pinned to the icon box's top-left corner. An offset of x 3dp
                // and y -8dp places the 26dp badge across the 3–29dp span, so it overlaps the icon
                // (12–57dp) and sticks out above its top edge.
                Box(
                    modifier = Modifier.align(Alignment.TopStart)
                ) {
                    if (attributeBadgeDrawable != null) {
                        Image(
                            painter = rememberDrawablePainter(attributeBadgeDrawable),
                            contentDescription = "",
                            modifier = Modifier
                                .offset(x = 3.dp, y = (-8).dp)
                                .size(26.dp),
                        )
                    }
                }
            }
            Column(
                modifier = Modifier.padding(end = 12.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The type's display name and the guid go into a two-argument format resource.
                    // The title is muted whenever the row is greyed out.
                    Text(
                        text = stringResource(
                            R.string.s_s_pipe_split,
                            stringResource(type.displayResources().typeName),
                            guid
                        ),
                        style = MaterialTheme.typography.d(),
                        color = when {
                            !isArchived && !isDisabled -> Color.f()
                            else -> ThemeColors.current().muted
                        }
                    )
                    // The first true branch wins, so at most one label shows. For example, an
                    // archived premium-only cache shows only the archived label. If no branch
                    // matches, no label is drawn.
                    when {
                        isArchived -> ArchivedItem()
                        isDisabled -> DisabledItem()
                        isPremiumOnly -> PremiumItem()
                        geotourUrl != null -> GeotourItem()
                    }
                }
                // The name is limited to one line at 18sp, so a long name does not make the row
                // taller.
                Text(
                    text = name,
                    modifier = Modifier.padding(
                        top = 2.dp,
                        bottom = 2.dp
                    ),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.c(),
                    color = when {
                        isArchived || isDisabled -> ThemeColors.current().muted
                        else -> ThemeColors.current().loud
                    },
                    overflow = TextOverflow.b(),
                    maxLines = 1
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // This check uses cacheType, while the icon and title use type.
                    if (isEventCache(cacheType)) {
                        // this@LineItem points at the receiver's eventDate, because the local val
                        // has the same name. A null date gives an empty string, so the calendar
                        // icon still shows, with no text beside it.
                        val eventDate = this@LineItem.eventDate?.let {
                            StringFormatter.formatDate(TextUtils.parseDate(it))
                        } ?: ""
                        // Positional arguments in this order: icon, text, text color, subtext
                        // color, then the content description.
                        IconTextPair(
                            R.drawable.list_item_cal, eventDate,
                            when {
                                isArchived || isDisabled -> ThemeColors.current().muted
                                else -> ThemeColors.current().loud
                            },
                            when {
                                isArchived || isDisabled -> ThemeColors.current().muted
                                else -> ThemeColors.current().secondary
                            },
                            stringResource(
                                R.string.line_item_event_date,
                                eventDate
                            )
                        )
                    } else {
                        // A greyed-out row swaps to the shut heart icon. favoritePoints is used
                        // both as the visible text and in the description.
                        IconTextPair(
                            when {
                                isArchived || isDisabled -> R.drawable.cache_details_heart_shut
                                else -> R.drawable.heart_thick
                            }, favoritePoints,
                            when {
                                isArchived || isDisabled -> ThemeColors.current().muted
                                else -> ThemeColors.current().loud
                            },
                            when {
                                isArchived || isDisabled -> ThemeColors.current().muted
                                else -> ThemeColors.current().secondary
                            }, stringResource(
                                R.string.finds_item_favorite_points,
                                favoritePoints
                            )
                        )
                    }
                    // Named arguments follow the same muted, loud and secondary color rule as the
                    // pairs before it.
                    IconTextPair(
                        name = distanceString,
                        textColor = when {
                            isArchived || isDisabled -> ThemeColors.current().muted
                            else -> ThemeColors.current().loud
                        },
                        subTextColor = when {
                            isArchived || isDisabled -> ThemeColors.current().muted
                            else -> ThemeColors.current().secondary
                        },
                        iconId = R.drawable.list_item_dist,
                        contentDescription = stringResource(
                            R.string.list_item_distance,
                            distanceString
                        ),
                    )
                    // The trackable count is shown with the same greyed-out coloring as the
                    // distance.
                    IconTextPair(
                        name = trackableNumber,
                        textColor = when {
                            isArchived || isDisabled -> ThemeColors.current().muted
                            else -> ThemeColors.current().loud
                        },
                        subTextColor = when {
                            isArchived || isDisabled -> ThemeColors.current().muted
                            else -> ThemeColors.current().secondary
                        },
                        iconId = R.drawable.trackable_4,
                        contentDescription = stringResource(
                            R.string.finds_item_trackable_number,
                            trackableNumber
                        ),
                    )
                }
            }
        }
        // The divider's 12dp top padding matches the 12dp spacer at the top, so the content sits
        // evenly between them.
        StandardDivider(shouldShowDivider = true, modifier = Modifier.padding(top = 12.dp))
    }
}


/**
 * Unlike the hide row, this one takes no modifier, has no greyed-out state and is always
 * clickable.
 */
@Composable
fun HidesAndFindsModel.AdventureItem.LineItem(
    distanceString: String,
    onClick: (String) -> Unit = {},
) {
    val interactionSource = remember { MutableInteractionSource() }
    val context = LocalContext.current

    // remember has no keys, so the badge drawable is built once and reused for as long as this
    // call stays in the composition.
    val badgeDrawable = remember {
        ImageUtils.drawableToDrawableCompat(
            context,
            adventureBadgeResources().badgeIcon,
            adventureBadgeResources().badgeTint
        )
    }
    // A tap reports the guid to onClick with the same 12%-alpha ripple as the hide row.
    Column(
        modifier = Modifier.then(
            Modifier
                .background(ThemeColors.current().background)
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = rememberRipple(color = ThemeColors.current().secondary.withAlpha(0.12f)),
                    onClick = { onClick(guid) }
                )
        )
    ) {
        Spacer(modifier = Modifier.size(12.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.align(Alignment.CenterVertically)
            ) {
                // The icon is a fixed adventure resource with no state-based tint, unlike the hide
                // row's cacheIcon.
                Image(
                    painter = rememberDrawablePainter(
                        g.a_2.b(LocalContext.current, R.drawable.cache_icon_type_adventure)
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
                        .size(45.dp),
                )
                Box(
                    modifier = Modifier.align(Alignment.TopStart)
                ) {
                    // The badge drawable is always built, but it is drawn only when
                    // isPremiumCache() returns true.
                    if (isPremiumCache()) {
                        Image(
                            painter = rememberDrawablePainter(badgeDrawable),
                            contentDescription = "",
                            modifier = Modifier
                                .offset(x = 3.dp, y = (-8).dp)
                                .size(26.dp),
                        )
                    }
                }
            }
            Column(
                modifier = Modifier.padding(end = 12.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The header is a fixed adventure string, and no status label follows it.
                    Text(
                        text = stringResource(
                            R.string.adventure_lab
                        ),
                        style = MaterialTheme.typography.d()
                    )
                }
                Text(
                    text = mediumName,
                    modifier = Modifier.padding(
                        top = 2.dp,
                        bottom = 2.dp
                    ),
                    color = ThemeColors.current().loud,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.c(),
                    overflow = TextOverflow.b(),
                    maxLines = 1
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The visible text puts terrain in parentheses. For example, difficulty 2 and
                    // terrain 3 show as "2 (3)", but the content description gets only the
                    // difficulty.
                    IconTextPair(
                        R.drawable.adventure_rating,
                        "$difficulty ($terrain)",
                        ThemeColors.current().loud,
                        ThemeColors.current().secondary,
                        stringResource(
                            R.string.hides_item_adventure_rating,
                            difficulty
                        ),
                    )
                    IconTextPair(
                        name = distanceString,
                        textColor = ThemeColors.current().loud,
                        subTextColor = ThemeColors.current().secondary,
                        iconId = R.drawable.list_item_dist,
                        contentDescription = stringResource(
                            R.string.list_item_distance,
                            distanceString
                        ),
                    )
                    // The stage count is turned into a string for both the visible text and the
                    // description, so 5 stages reads "5".
                    IconTextPair(
                        name = numberOfStages.toString(),
                        textColor = ThemeColors.current().loud,
                        subTextColor = ThemeColors.current().secondary,
                        iconId = R.drawable.cache_details_waypoints,
                        contentDescription = stringResource(
                            R.string.hides_item_adventure_stages,
                            numberOfStages.toString()
                        ),
                    )
                }
            }
        }
        // The same closing divider as the hide row, keeping both row kinds the same height
        // structure in a mixed list.
        StandardDivider(shouldShowDivider = true, modifier = Modifier.padding(top = 12.dp))
    }
}
