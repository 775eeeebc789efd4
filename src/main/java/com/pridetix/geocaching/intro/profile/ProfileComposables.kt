/*
 * Builds the Jetpack Compose pieces of the profile screen: the expanded header, the top app bar
 * with its menu actions, one line item per LogUiState section, a three-image strip, and the
 * campaign carousel. Most line items take a (LogUiState) -> Unit callback and pass their own
 * receiver back when tapped, so one handler can tell the sections apart by type. The carousel
 * shows one full-width card for a single campaign. Otherwise it shows a snapping LazyRow, and when
 * it settles on a different campaign it sends a Firebase Analytics event. All colors are AppTheme
 * values converted with toColor.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentButton
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.SideDesignation
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.ProfileItemNetworkImage
import com.pridetix.geocaching.intro.ui.compose.RoundedNetworkImage
import com.pridetix.geocaching.intro.ui.compose.SingleRowLineItem
import com.pridetix.geocaching.intro.ui.compose.SingleRowLineItemWithCount
import com.pridetix.geocaching.intro.ui.compose.SingleRowLineItemWithSubtitle
import com.pridetix.geocaching.intro.ui.compose.asyncImageModel
import com.pridetix.geocaching.intro.ui.compose.toColor
import com.pridetix.geocaching.intro.util.TopBarContainer
import com.pridetix.geocaching.intro.util.animation.ComposeSnapHelper
import com.pridetix.geocaching.intro.ui.compose.clickableWithInteraction
import io.iamjosephmj.flinger.configs.FlingConfiguration
import io.iamjosephmj.flinger.flings.flingBehavior

/**
 * Stacks the header box (background image with the avatar over it), then name, member title and
 * join date. The edit badge and QR button appear only when isOwn is true, and the caller's content
 * is added last. onBackgroundClick is only passed to the QR button.
 */
@Composable
fun LogUiState.Header.ExpandedHeader(
    isOwn: Boolean,
    onAvatarClick: () -> Unit = {},
    onBackgroundClick: () -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.surface.toColor()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The fixed 144dp height holds both layers. The background image is 92dp tall and the
        // 120dp avatar disc sits at the bottom, spanning 24dp to 144dp. It covers the lower 68dp
        // of the image and extends 52dp below it.
        Box(Modifier.height(144.dp)) {
            AsyncImage(
                imageLoader = imageLoader,
                model = asyncImageModel(headerContent.backgroundUri) {
                    // The same topo drawable is used while loading and when loading fails.
                    placeholder(R.drawable.topo_background)
                    error(R.drawable.topo_background)
                    // The URI is used as the placeholder memory-cache key only when it exists. An
                    // image already cached under that key can then show while the new request
                    // runs.
                    if (headerContent.backgroundUri != null) {
                        placeholderMemoryCacheKey(headerContent.backgroundUri)
                    }
                    crossfade(true)
                },
                contentDescription = null,
                modifier = Modifier
                    .height(92.dp)
                    .fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // The 120dp surface-colored disc sits behind the 110dp avatar, leaving a 5dp surface
            // ring on every side.
            Box(Modifier.align(Alignment.BottomCenter), contentAlignment = Alignment.Center) {
                Box(
                    Modifier
                        .clip(CircleShape)
                        .background(AppTheme.colors.surface.toColor())
                        .size(120.dp)
                )
                AsyncImage(
                    imageLoader = imageLoader,
                    model = asyncImageModel(headerContent.avatarUri) {
                        // The avatar drawable covers the error, loading and fallback cases, so a
                        // missing avatarUri still shows the circular default.
                        error(R.drawable.avatar_circular)
                        placeholder(R.drawable.avatar_circular)
                        fallback(R.drawable.avatar_circular)
                        if (headerContent.avatarUri != null) {
                            placeholderMemoryCacheKey(headerContent.avatarUri)
                        }
                        crossfade(true)
                    },
                    contentDescription = null,
                    modifier = Modifier
                        .size(110.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
                // The edit badge is anchored to the bottom end of the 120dp box. The -5dp offset
                // pulls it up and left over the ring.
                if (isOwn) {
                    Box(Modifier.align(Alignment.BottomEnd)) {
                        Image(
                            painter = painterResource(R.drawable.edit_photo),
                            contentDescription = stringResource(R.string.profile_photo_edit),
                            modifier = Modifier
                                .offset((-5).dp, (-5).dp)
                                .size(32.dp)
                                .clickable { onAvatarClick() }
                        )
                    }
                }
            }
        }
        Text(
            headerContent.userName,
            Modifier.padding(top = 16.dp, bottom = 8.dp),
            color = AppTheme.colors.text.toColor(),
            fontSize = 18.sp,
            fontWeight = FontWeight.Black
        )
        // memberTitle is a string resource ID, resolved here through the current Context.
        Text(
            LocalContext.current.getString(headerContent.memberTitle),
            color = AppTheme.colors.textTertiary.toColor(),
            fontSize = 14.sp,
            fontWeight = FontWeight.ExtraBold
        )
        // joinedDate fills the format argument of profile_joined_date_s.
        Text(
            stringResource(R.string.profile_joined_date_s, headerContent.joinedDate),
            Modifier.padding(top = 4.dp, bottom = 12.dp),
            color = AppTheme.colors.textSecondary.toColor(),
            fontSize = 12.sp
        )

        if (isOwn) {
            MyQRCodeButton(onBackgroundClick)
        }

        content()
    }
}

/**
 * The title is the header user name from data, and the back arrow calls onBack. Each entry in
 * actions becomes an icon button whose tap goes to interaction.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IconTopBar(
    viewModel: ProfileViewModel,
    interaction: (LogUiState) -> Unit,
    onBack: () -> Unit = {},
    actions: State<List<LogUiState.ProfileMenuItem>>,
    data: UserProfileData,
) {
    val topBarState = viewModel.headerState.collectAsState()
    // Reading actions.value during composition subscribes the bar to that State, so a new list
    // recomposes the action icons.
    val actionList = actions.value
    TopBarContainer {
        TopAppBar(
            title = { Text(data.header.headerContent.userName) },
            modifier = Modifier.fillMaxWidth(),
            navigationIcon = {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            },
            actions = { ShowActions(actionList, interaction) },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = AppTheme.colors.topBarBackground.toColor(),
                titleContentColor = AppTheme.colors.topBarTitle.toColor()
            )
        )
    }
}

@Composable
fun MyQRCodeButton(qRClick: () -> Unit) {
    // Builds a primary pill button with the QR icon on the left. It takes only its content width,
    // not the full row.
    ComponentButton(
        ComponentTextButton(
            label = R.string.my_code,
            type = ButtonType.PillPrimary,
            iconRes = R.drawable.qr_code,
            iconSide = SideDesignation.Left,
            fillMaxWidth = false,
            interaction = qRClick
        )
    )
}

/**
 * The row is clickable only when a callback is supplied. With null, the safe call makes any tap do
 * nothing. No carat is shown.
 */
@Composable
fun LogUiState.Favorites.LineItem(
    onClick: ((LogUiState) -> Unit)?
) {
    SingleRowLineItemWithCount(
        iconRes = R.drawable.heart_thick,
        labelRes = R.string.favorites_received,
        count = count.toString(),
        isClickable = onClick != null,
        showCarat = false,
        onClick = fun() { onClick?.invoke(this@LineItem) }
    )
}

/**
 * isOwn controls both clickability and the carat, so another user's finds count is shown but
 * cannot be opened.
 */
@Composable
fun LogUiState.Finds.LineItem(
    isOwn: Boolean = true,
    onClick: (LogUiState) -> Unit
) {
    SingleRowLineItemWithCount(
        iconRes = R.drawable.smiley_finds,
        labelRes = R.string.profile_finds_title,
        count = count.toString(),
        isClickable = isOwn,
        showCarat = isOwn,
        onClick = fun() { onClick.invoke(this@LineItem) }
    )
}


/**
 * Like Finds, isOwn gates clicks, but the carat is left at the component's default.
 */
@Composable
fun LogUiState.Hides.LineItem(
    isOwn: Boolean = true,
    onClick: (LogUiState) -> Unit
) {
    SingleRowLineItemWithCount(
        iconRes = R.drawable.star_hides,
        labelRes = R.string.profile_hides_title,
        count = count.toString(),
        isClickable = isOwn,
        onClick = fun() { onClick.invoke(this@LineItem) }
    )
}

@Composable
fun LogUiState.Stats.LineItem(
    onClick: (LogUiState) -> Unit
) {
    // Cases are checked in order, so non-premium users always see the upsell text, even with
    // finds. Example: premium, findsCount 5, monthlyCacheCount 1 gives the plural form for
    // quantity 1, with 1 as its format argument.
    val subtitle = when {
        !isPremium -> LocalContext.current.getString(R.string.go_premium_subtext)
        findsCount == 0 -> LocalContext.current.getString(R.string.stats_profile_subtitle_empty)
        else -> LocalContext.current.resources.getQuantityString(
            R.plurals.stats_profile_subtitle,
            monthlyCacheCount,
            monthlyCacheCount
        )
    }

    SingleRowLineItemWithSubtitle(
        startIcon = R.drawable.statistics,
        title = R.string.statistics,
        subtitle = subtitle,
        onClick = fun() { onClick.invoke(this@LineItem) }
    )
}

@Composable
fun LogUiState.Milestones.LineItem(
    onClick: (LogUiState) -> Unit
) {
    // nextMilestone both picks the plural form and fills the format argument.
    val subtitle = LocalContext.current.resources.getQuantityString(
        R.plurals.next_milestone_award,
        nextMilestone,
        nextMilestone
    )

    SingleRowLineItemWithSubtitle(
        startIcon = R.drawable.milestones,
        title = R.string.milestones,
        subtitle = subtitle,
        onClick = fun() { onClick.invoke(this@LineItem) }
    )
}

@Composable
fun LogUiState.Drafts.LineItem(
    onClick: (LogUiState) -> Unit
) {

    // A zero or negative count passes an empty string instead of "0".
    val draftCountText: String =
        if (count > 0) count.toString() else ""

    SingleRowLineItemWithCount(
        iconRes = R.drawable.draft_3,
        labelRes = R.string.drafts,
        count = draftCountText,
        onClick = fun() { onClick.invoke(this@LineItem) }
    )
}

@Composable
fun LogUiState.Souvenirs.LineItem(
    onClick: (LogUiState) -> Unit
) {

    // Zero souvenirs uses the dedicated empty-state string. Any other count uses the plural with
    // count as both quantity and argument.
    val subtitle = if (count == 0) {
        stringResource(R.string.empty_souvenir)
    } else {
        LocalContext.current.resources.getQuantityString(
            R.plurals.souvenirs_plural, count, count
        )
    }

    SingleRowLineItemWithSubtitle(
        startIcon = R.drawable.souvenir,
        title = R.string.souvenirs,
        subtitle = subtitle,
        onClick = fun() { onClick.invoke(this@LineItem) },
        endContent = { ProfileImageRow(images, isPremium = false) }
    )
}

/**
 * The subtitle comes from the caller. isPremium = true in the image row selects the treasure
 * placeholder and the empty_treasures image.
 */
@Composable
fun LogUiState.Treasures.LineItem(
    subtitle: String,
    onClick: (LogUiState) -> Unit
) {
    SingleRowLineItemWithSubtitle(
        startIcon = R.drawable.treasure_icon,
        title = R.string.treasures,
        subtitle = subtitle,
        onClick = fun() { onClick.invoke(this@LineItem) },
        endContent = { ProfileImageRow(images, isPremium = true) }
    )
}

@Composable
fun LogUiState.Trackables.LineItem(
    onClick: (LogUiState) -> Unit,
    isOwn: Boolean
) {
    // As with drafts, a count of zero or less is passed as an empty string.
    val trackableCountText: String =
        if (count > 0) count.toString() else ""

    SingleRowLineItemWithCount(
        iconRes = R.drawable.trackable,
        labelRes = if (isOwn) R.string.trackables else R.string.profile_trackable_inventory,
        count = trackableCountText,
        onClick = fun() { onClick.invoke(this@LineItem) }
    )
}

@Composable
fun LogUiState.ShopGeocaching.LineItem(
    onClick: (LogUiState) -> Unit
) {

    SingleRowLineItem(
        iconRes = R.drawable.shopping_cart,
        textRes = R.string.shop_geocaching,
        onClick = fun() { onClick.invoke(this@LineItem) }
    )
}

/**
 * The divider is inset 16dp each side inside a surface-colored row, so the inset gaps match the
 * line items rather than the screen background.
 */
@Composable
fun ProfileLineItemDivider() {
    Row(
        Modifier.background(AppTheme.colors.surface.toColor())
    ) {
        HorizontalDivider(
            Modifier.padding(horizontal = 16.dp),
            color = AppTheme.colors.divider.toColor()
        )
    }
}

/**
 * The caller's modifier comes first, then the 12dp rounded clip, the surface background and the
 * click handler. A tap passes the CarouselItem itself to onClick.
 */
@Composable
fun CarouselItem.Card(modifier: Modifier = Modifier, onClick: (LogUiState) -> Unit) {
    Box(
        modifier.then(
            Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(color = AppTheme.colors.surface.toColor())
                .clickableWithInteraction(onClick = { onClick.invoke(this@Card) })
        )
    ) {
        Row(
            Modifier
                .fillMaxHeight()
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image is a square of CarouselItem.cardWidth on the card's leading edge. A null
            // imageUrl is passed as an empty string.
            CarouselImage(Modifier.size(CarouselItem.cardWidth), url = imageUrl ?: "")
            Row(modifier = Modifier.fillMaxWidth()) {
                Column {
                    Text(
                        text = name,
                        modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 4.dp),
                        color = AppTheme.colors.textPrimary.toColor(),
                        fontSize = 15.sp,
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // The end-date line is drawn only when endDate is non-null.
                    endDate?.let {
                        Text(
                            text = it,
                            modifier = Modifier.padding(start = 8.dp, end = 12.dp),
                            color = AppTheme.colors.textSecondary.toColor(),
                            textAlign = TextAlign.Start,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        }
    }
}

/**
 * When images has entries, always lays out exactly three equal-weight square cells, regardless of
 * list size. Indices past the list end get an empty URL and entries after the third are not shown.
 * An empty list shows a single full-width empty-state image chosen by isPremium.
 */
@Composable
fun ProfileImageRow(
    images: List<String>,
    isPremium: Boolean = false
) {
    if (images.isNotEmpty()) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 10.dp)
                .background(AppTheme.colors.surface.toColor())
        ) {
            // Only the first two cells get a 1dp end gap, so the three cells are separated by two
            // 1dp gaps.
            repeat(3) { i ->
                BoxWithConstraints(
                    Modifier
                        .weight(1f)
                        .padding(end = if (i < 2) 1.dp else 0.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Cell 0 gets 20f radii on topStart and bottomStart, cell 2 on topEnd and
                    // bottomEnd, and cell 1 none. The strip therefore reads as one rounded shape.
                    // The names do not match the corners they feed.
                    val startPadding = if (i == 0) 20f else 0f
                    val endPadding = if (i == 2) 20f else 0f
                    val topPadding = if (i == 0) 20f else 0f
                    val bottomPadding = if (i == 2) 20f else 0f
                    // maxWidth from BoxWithConstraints is the cell's width, so each image is a
                    // square filling its cell.
                    ProfileItemNetworkImage(
                        modifier = Modifier.size(maxWidth),
                        url = images.getOrNull(i) ?: "",
                        topEnd = endPadding,
                        topStart = startPadding,
                        bottomStart = topPadding,
                        bottomEnd = bottomPadding,
                        treasurePlaceholder = isPremium
                    )
                }
            }
        }
    } else Image(
        painter = painterResource(
            if (isPremium) R.drawable.empty_treasures else R.drawable.souvenir_empty_state
        ),
        contentDescription = "",
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 10.dp),
        contentScale = ContentScale.FillWidth
    )
}

/**
 * Exactly one campaign gets a single padded full-width card at least cardWidth tall. Any other
 * size gets the snapping row with analytics.
 */
@Composable
fun LogUiState.CampaignCarousel.Carousel(onClick: (LogUiState) -> Unit) {
    Column(modifier = Modifier.background(AppTheme.colors.background.toColor())) {
        if (itemData.size == 1) {
            itemData[0].Card(
                modifier = Modifier
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
                    .defaultMinSize(minHeight = CarouselItem.cardWidth)
                    .fillMaxWidth(),
                onClick = onClick
            )
        } else {
            val context = LocalContext.current

            // Ordinal of the campaign shown last, used for the advance direction in analytics.
            var localItem by remember {
                // Starts at the first campaign's ordinal, so settling on index 0 at first display
                // logs nothing.
                mutableStateOf(itemData[0].ordinal)
            }

            // The callback receives an index into itemData. An event fires only when the settled
            // campaign's ordinal differs from the remembered one. Example: remembered 2, settled 3
            // gives "Forward" with campaign_ordinal "2", the ordinal being left. The remembered
            // value then becomes 3.
            ComposeSnapHelper(
                CarouselItem.cardHeight,
                fun(index: Int) {
                    val iter = itemData[index]
                    if (iter.ordinal != localItem) {
                        val direction =
                            if (localItem < iter.ordinal) "Forward" else "Backward"
                        // Each change sends a "profile" event whose bundle holds the action, the
                        // direction and the previous ordinal.
                        val analytics = FirebaseAnalytics.getInstance(context)
                        val parameters = ParametersBuilder()
                        parameters.param("action", "campaign_carousel_advance")
                        parameters.param("campaign_carousel_advance_direction", direction)
                        parameters.param("campaign_ordinal", localItem.toString())
                        analytics.logEvent("profile", parameters.bundle)
                    }
                    localItem = iter.ordinal
                }
            ) { state ->
                LazyRow(
                    flingBehavior = carouselFling(),
                    modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                    state = state,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // campaignID keys tie each card's item state to its campaign across list
                    // changes. LazyRow requires keys to be unique, so campaign IDs must not repeat
                    // within itemData.
                    itemsIndexed(itemData, key = { _, card -> card.campaignID }) { _, card ->
                        card.Card(onClick = onClick)
                    }
                }
            }
        }
    }
}

@Composable
private fun ShowActions(actions: List<LogUiState.ProfileMenuItem>, onClick: (LogUiState) -> Unit) {
    // Actions are drawn in list order, and each tap passes that action to onClick. The 40dp icon
    // with 8dp padding leaves a 24dp glyph, always tinted light gray.
    actions.forEach { action ->
        IconButton(
            onClick = { onClick(action) }
        ) {
            Icon(
                painter = painterResource(action.iconRes),
                contentDescription = stringResource(action.titleRes),
                modifier = Modifier
                    .size(40.dp)
                    .padding(8.dp),
                tint = Color.LightGray
            )
        }
    }
}

@Composable
fun carouselFling(): FlingBehavior {
    // Builds the carousel's fling from a Flinger configuration with fixed deceleration and
    // friction values.
    return flingBehavior(
        FlingConfiguration.Builder()
            .decelerationRate(0.5f)
            .decelerationFriction(0.8f)
            .scrollViewFriction(0.4f)
            .build()
    )
}

@Composable
fun CarouselImage(
    modifier: Modifier = Modifier,
    url: String,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Crop
) {
    // Only the leading corners are rounded (8f), matching the card's left edge. The campaign
    // placeholder shows while loading and on error, and url is set as the request data.
    RoundedNetworkImage(
        modifier = modifier,
        contentDescription = contentDescription,
        contentScale = contentScale,
        topStart = 8f,
        bottomStart = 8f,
        imageLoader = imageLoader
    ) {
        data(url)
        placeholder(R.drawable.campaign_placeholder)
        error(R.drawable.campaign_placeholder)
    }
}
