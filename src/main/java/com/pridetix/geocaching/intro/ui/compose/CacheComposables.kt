/*
 * Draws list rows for a hides and finds list: one row for regular caches, one for lab items, and
 * small uppercase status tags shown beside a row's header. The cache row sets its colors from the
 * archived and disabled flags through two color helpers. It loads a type background drawable and
 * an optional badge drawn over its top-left corner, then picks at most one status tag. Its bottom
 * line of metrics starts with either an event date or favorite points, chosen by isEventType. Both
 * row kinds remember their drawables so recomposition does not reload them, and both report a tap
 * through a callback: the cache code for caches, the id for lab items.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.appcompat.content.res.AppCompatResources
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
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.icons.hasActiveState
import app.icons.hasSpecialState
import app.icons.profileIcon
import app.icons.summaryIcon
import app.icons.style

import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.profile.hidesandfinds.HidesListItem
import com.pridetix.geocaching.intro.util.withAlpha
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.parseZonedDateTime

import java.util.Locale

/**
 * Premium tag, uppercased with the device's default locale and indented 12dp from the header text
 * before it; LineItem shows it only for active premium-only caches.
 */
@Composable
fun PremiumItem() {
    Row(Modifier.padding(start = 12.dp)) {
        Text(
            text = stringResource(R.string.premium).uppercase(Locale.getDefault()),
            color = AppTheme.colors.premium.asColor()
        )
    }
}

/**
 * Icons use the enabled color only while the cache is neither archived nor disabled; either flag
 * alone switches to the disabled color.
 */
@Composable
private fun getIconColor(item: HidesListItem.CacheItem): Color {
    return if(!item.isArchived && !item.isDisabled) AppTheme.colors.iconEnabled.asColor() else AppTheme.colors.iconDisabled.asColor()
}

/**
 * Same rule as getIconColor, but inactive text takes the iconDisabled color, so inactive text and
 * icons share one shade.
 */
@Composable
private fun getTextColor(item: HidesListItem.CacheItem): Color {
    return if(!item.isArchived && !item.isDisabled) AppTheme.colors.textEnabled.asColor() else AppTheme.colors.iconDisabled.asColor()
}


/**
 * Archived tag, in the theme's disabled color; it has the highest priority among the tags in
 * LineItem.
 */
@Composable
fun ArchivedItem() {
    Row(Modifier.padding(start = 12.dp)) {
        Text(
            text = stringResource(R.string.archived).uppercase(Locale.getDefault()),
            color = AppTheme.colors.disabled.asColor()
        )
    }
}

/**
 * Eight cache types count as events. For these, LineItem shows a start date in place of favorite
 * points, and it calls this with the item's type property.
 */
fun isEventType(cType: CacheType): Boolean =
    cType == CacheType.EVENT || cType == CacheType.CELEBRATION_EVENT || cType == CacheType.MEGA_EVENT
            || cType == CacheType.GIGA_EVENT || cType == CacheType.BLOCKPARTY || cType == CacheType.HQ_CELEBRATION
            || cType == CacheType.CITO || cType == CacheType.MAZE

/**
 * Disabled tag, in the same disabled color as the archived tag; LineItem shows it only when the
 * cache is not archived.
 */
@Composable
fun DisabledItem() {
    Row(Modifier.padding(start = 12.dp)) {
        Text(
            text = stringResource(R.string.disabled).uppercase(Locale.getDefault()),
            color = AppTheme.colors.disabled.asColor()
        )
    }
}

/**
 * Geotour tag, shown only when no higher-priority tag applies and the cache has a geotour
 * reference code.
 */
@Composable
fun GeotourItem() {
    Row(Modifier.padding(start = 12.dp)) {
        Text(
            text = stringResource(R.string.geotour).uppercase(Locale.getDefault()),
            color = AppTheme.colors.geotour.asColor()
        )
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun HidesListItem.CacheItem.LineItem(modifier: Modifier = Modifier, distanceString: String, isProfile: Boolean, onDistanceClick: (String) -> Unit = {}) {
    val source = remember { MutableInteractionSource() }
    val context = LocalContext.current
    // Keyed on the background resource and the combined inactive flag, so the drawable reloads
    // only when either changes. Active caches are tinted with themeRes, and archived or disabled
    // ones with hiddenThemeRes.
    val iconStyle = remember(cacheType.style().backgroundRes, isArchived || isDisabled) {
                ImageUtils.loadVectorDrawable(context, cacheType.style().backgroundRes, if(!isArchived && !isDisabled) cacheType.style().themeRes else cacheType.style().hiddenThemeRes)
    }
    // A badge exists only for profile rows or items in a special state; otherwise it is null and
    // the overlay box stays empty.
    val profileStyle = if(isProfile || hasSpecialState) {
        remember(profileIcon(isProfile).iconRes, profileIcon(isProfile).themeRes) {
            ImageUtils.loadVectorDrawable(context, profileIcon(isProfile).iconRes, profileIcon(isProfile).themeRes)
        }
    } else {
        null
    }
    // Archived items are not clickable and are hidden from accessibility services
    val backgroundModifier = if (isArchived) {
        Modifier.semantics(mergeDescendants = true) {
            invisibleToUser()
        }.background(AppTheme.colors.surface.asColor()).fillMaxWidth()
    } else {
        Modifier.background(AppTheme.colors.surface.asColor()).fillMaxWidth()
            .clickable(source, rememberRipple(color = AppTheme.colors.outline.asColor().withAlpha(0.12f)), onClick = { onDistanceClick(code) })
    }

    // The caller's modifier comes first, so its padding or sizing wraps the background and the
    // click area.
    Column(modifier.then(backgroundModifier)) {
        Spacer(Modifier.size(12.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(Modifier.align(Alignment.CenterVertically)) {
                Image(
                    rememberDrawablePainter(iconStyle),
                    contentDescription = "", modifier = Modifier.padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp).size(45.dp)
                )
                // The badge is 26dp, moved 3dp right and 8dp up from the top-start corner of the
                // 45dp type icon, so it overlaps the icon's edge.
                Box(Modifier.align(Alignment.TopStart)) {
                    profileStyle?.let {
                        Image(
                            rememberDrawablePainter(it),
                            contentDescription = "",
                            modifier = Modifier.offset((3).dp, (-8).dp).size(26.dp)
                        )
                    }
                }
            }
            Column(modifier = Modifier.padding(end = 12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Joins the type label and the cache code through a two-argument string
                    // resource.
                    val cacheText = stringResource(R.string.s_s_pipe_split, stringResource(cacheType.style().labelRes), code)
                    Text(cacheText, color = getTextColor(this@LineItem), style = MaterialTheme.typography.bodySmall)
                    // Shows at most one tag, by priority: archived, then disabled, then premium,
                    // then geotour. An archived premium cache therefore shows only the archived
                    // tag.
                    if(isArchived) ArchivedItem() else if(isDisabled) DisabledItem() else if(isPremiumOnly) PremiumItem() else if(geoTourReferenceCode != null) GeotourItem()
                }
                Text(
                    text = name, modifier = Modifier.padding(top = 2.dp, bottom = 2.dp), color = getTextColor(this@LineItem),
                    fontSize = 18.sp, fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis, maxLines = 1
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if(isEventType(type)) {
                        // The date falls back to an empty string when there is no start date or
                        // parsing yields null; the accessibility text is then built from that
                        // empty value.
                        val date = eventStartDateUtc?.parseZonedDateTime()?.let {
                            ConversionUtils.formatMonthDay(it)
                        } ?: ""
                        IconTextPair(
                            R.drawable.list_item_cal, date, getTextColor(this@LineItem), getIconColor(this@LineItem),
                            stringResource(R.string.line_item_event_date, date)
                        )
                    }
                    else {
                        // Inactive caches show a closed-heart icon in place of the thick heart,
                        // alongside the dimmed colors.
                        IconTextPair(
                            if(!isArchived && !isDisabled) R.drawable.heart_thick else R.drawable.cache_details_heart_shut,
                            favoritePoints, getTextColor(this@LineItem), getIconColor(this@LineItem),
                            stringResource(R.string.finds_item_favorite_points, favoritePoints)
                        )
                    }
                    IconTextPair(
                        R.drawable.list_item_dist, distanceString, getTextColor(this@LineItem), getIconColor(this@LineItem),
                        stringResource(R.string.list_item_distance, distanceString)
                    )
                    IconTextPair(
                        R.drawable.trackable_4, trackableCount, getTextColor(this@LineItem), getIconColor(this@LineItem),
                        stringResource(R.string.finds_item_trackable_number, trackableCount)
                    )
                }
            }
        }
        // The divider is padded 12dp from the content, matching the 12dp spacer at the top, so the
        // row has equal top and bottom spacing.
        StandardDivider(true, Modifier.padding(top = 12.dp))
    }
}

@Composable
fun HidesListItem.LabItem.LineItem(distanceString: String, onClick: (String) -> Unit = {}) {
    val source = remember { MutableInteractionSource() }
    val context = LocalContext.current
    // Remembered with no keys, so the summary badge drawable is loaded once for as long as this
    // row stays in the composition.
    val iconStyle = remember {
        ImageUtils.loadVectorDrawable(context, summaryIcon().iconRes, summaryIcon().themeRes)
    }
    Column(
        Modifier.background(AppTheme.colors.surface.asColor()).fillMaxWidth()
            .clickable(source, rememberRipple(color = AppTheme.colors.outline.asColor().withAlpha(0.12f)), onClick = { onClick(id) })
    ) {
        Spacer(Modifier.size(12.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(Modifier.align(Alignment.CenterVertically)) {
                // The main icon is always the adventure type drawable, whatever the item's data.
                Image(
                    rememberDrawablePainter(
                        AppCompatResources.getDrawable(
                            LocalContext.current,
                            R.drawable.cache_icon_type_adventure
                        )
                    ), contentDescription = "",
                    modifier = Modifier.padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp).size(45.dp)
                )
                Box(Modifier.align(Alignment.TopStart)) {
                    // The badge appears only when hasActiveState is true; the empty box otherwise
                    // takes no visible space.
                    if (hasActiveState) {
                        Image(
                            rememberDrawablePainter(iconStyle), contentDescription = "",
                            modifier = Modifier.offset((3).dp, (-8).dp).size(26.dp)
                        )
                    }
                }
            }
            Column(modifier = Modifier.padding(end = 12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.adventure_lab), style = MaterialTheme.typography.bodySmall)
                }
                Text(
                    title, modifier = Modifier.padding(top = 2.dp, bottom = 2.dp),
                    color = AppTheme.colors.secondaryText.asColor(), fontSize = 18.sp,
                    fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis, maxLines = 1,
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The rating shows as average then count, so an average of 4.5 over 12 ratings
                    // reads "4.5 (12)". Its accessibility text uses only the average.
                    IconTextPair(
                        R.drawable.adventure_rating, "$ratingsAverage ($ratingsTotalCount)",
                        AppTheme.colors.secondaryText.asColor(), AppTheme.colors.iconEnabled.asColor(),
                        stringResource(
                            R.string.hides_item_adventure_rating, ratingsAverage,
                        )
                    )
                    IconTextPair(
                        R.drawable.list_item_dist, distanceString,
                        AppTheme.colors.secondaryText.asColor(), AppTheme.colors.iconEnabled.asColor(),
                        stringResource(R.string.list_item_distance, distanceString)
                    )
                    // The stage count is an integer, so it is converted to a string for both the
                    // label and the description.
                    IconTextPair(
                        R.drawable.cache_details_waypoints, stagesTotalCount.toString(),
                        AppTheme.colors.secondaryText.asColor(), AppTheme.colors.iconEnabled.asColor(),
                        stringResource(R.string.hides_item_adventure_stages, stagesTotalCount.toString())
                    )
                }
            }
        }
        StandardDivider(true, Modifier.padding(top = 12.dp))
    }
}
