/*
 * Builds the Compose UI of the More tab: a scrollable column of section headers, divided line
 * items, an optional shop image link and an optional upsell card. MoreScreen reads three state
 * flows from the view model and recomposes when any of them changes, which decides which rows
 * appear. Every row reports taps through the single onNavigate callback, which takes a MoreContent
 * destination. The row composables always pass R.id.more_nav_graph to their own callbacks, so the
 * lambdas MoreScreen hands them ignore that value and choose the destination themselves.
 */
package com.pridetix.geocaching.intro.more

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.BannerType
import com.pridetix.geocaching.intro.ui.componentlibrary.InfoBanner
import com.pridetix.geocaching.intro.ui.compose.AppColors
import com.pridetix.geocaching.intro.ui.compose.UpsellCard
import com.pridetix.geocaching.intro.ui.compose.invoke
import com.pridetix.geocaching.intro.ui.compose.resolveColor
import com.pridetix.geocaching.intro.ui.compose.SectionSpacing
import com.pridetix.geocaching.intro.util.AppTheme
import com.pridetix.geocaching.intro.util.getMinTouchSize
import com.pridetix.geocaching.intro.util.withAlpha
import java.util.Locale

@Composable
fun MoreLineItemDivider() {
    // The 1dp row carries the screen background, so the 16dp inset on each side of the divider
    // shows that colour rather than whatever lies beneath the row.
    Row(modifier = Modifier
        .height(1.dp)
        .background(color = AppTheme.colors().background)) {
        Divider(
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp
            ),
            color = AppTheme.colors().divider
        )
    }
}

@Composable
fun MoreScreen(
    viewModel: MoreViewModel,
    locale: Locale,
    paddingValues: PaddingValues,
    onNavigate: (MoreContent) -> Unit
) {
    val scrollState = rememberScrollState()
    // collectAsState with no initial value reads each StateFlow's current value; a new value
    // reruns this function and adds or drops the banner, the shop image or the upsell card.
    val showDowntimeBanner by viewModel.downtimeBanner.collectAsState()
    val shopLink by viewModel.shopLink.collectAsState()
    val experimentalEnabled by viewModel.experimentalEnabled.collectAsState()


    // The padding comes after verticalScroll, so the top inset and the fixed 56dp bottom gap are
    // part of the scrolled content and move with it instead of staying fixed at the screen edges.
    Column(
        modifier = Modifier
            .verticalScroll(scrollState)
            .padding(top = paddingValues.calculateTopPadding(), bottom = 56.dp)
    ) {
        if (showDowntimeBanner) {
            // The message is formatted with a second string resource as its argument, and
            // showClose is false, so the banner stays visible for as long as downtimeBanner is
            // true.
            InfoBanner(
                BannerType.WarningRed,
                true,
                stringResource(id = R.string.downtime_banner_check_status, stringResource(id = R.string.url_twitter_geocaching)),
                showClose = false
            )
        }
        Row(
            modifier = Modifier
                .background(color = AppTheme.colors().background)
                .fillMaxWidth()
        ) {
            Text(
                modifier = Modifier.padding(start = 16.dp, top = 24.dp, bottom = 16.dp),
                text = stringResource(id = R.string.support),
                style = MaterialTheme.typography.subtitle1,
                color = resolveColor(AppColors().textSecondary())
            )
        }
        MoreLineItemDivider()
        // Passing false picks the carat as the trailing icon, while true picks the open-in-browser
        // icon. The lambda ignores the id that the row passes in.
        MoreTabSingleRowLineItem(R.drawable.quick_guide, R.string.quick_guide_updated, false) {
            onNavigate(MoreContent.Settings)
        }
        MoreLineItemDivider()
        MoreTabSingleRowLineItem(R.drawable.help_center, R.string.help_about,true){
            onNavigate(MoreContent.HelpCenter)
        }
        SectionSpacing()
        Row(
            modifier = Modifier
                .background(color = AppTheme.colors().background)
                .fillMaxWidth()
        ) {
            Text(
                modifier = Modifier
                    .padding(start = 16.dp, top = 24.dp, bottom = 16.dp)
                    .background(color = AppTheme.colors().background),
                text = stringResource(id = R.string.more_to_explore),
                style = MaterialTheme.typography.subtitle1,
                color = resolveColor(AppColors().textSecondary())
            )
        }
        MoreLineItemDivider()
        // Tapping opens the settings, where the experimental features are, only when they are
        // enabled; otherwise it opens the premium upsell.
        MoreTabSingleRowLineItem(R.drawable.experimental_features, R.string.experimental_features, false) {
            if (experimentalEnabled) {
                onNavigate(MoreContent.Settings)
            } else {
                onNavigate(MoreContent.Upsell)
            }
        }
        MoreLineItemDivider()
        // Locale equality compares language, country, variant, script and extensions, so this row
        // appears only when the whole locale equals English, United States; en_GB or a bare
        // English locale hide it.
        if (locale == Locale.US) {
            MoreTabSingleRowLineItem(R.drawable.careers_at_geocaching_hq, R.string.careers_at_geocaching_hq, true) {
                onNavigate(MoreContent.Careers)
            }
        }
        MoreLineItemDivider()
        MoreTabSingleRowLineItem(R.drawable.shopping_cart, R.string.shop_geocaching, true) {
            onNavigate(MoreContent.Shop)
        }

        // shopImageData may be null even when the link is not hidden. In that case every argument
        // below is null, the image shows the placeholder drawable, no caption row is drawn, and
        // ShopUrl receives null values.
        if (!shopLink.isHidden) {
            MoreTabShopImageLink(shopLink.shopImageData?.imageURL, shopLink.shopImageData?.imageContentText, shopLink.shopImageData?.imageCaptionText) {
                onNavigate(MoreContent.ShopUrl(shopLink.shopImageData?.imageLink, shopLink.shopImageData?.imageCaptionText))
            }
        }

        SectionSpacing()

        // The upsell card and the enabled state are exclusive: the card shows only while
        // experimental features are off, and tapping it opens the premium upsell.
        if (!experimentalEnabled) {
            UpsellCard(modifier = Modifier
                .background(color = AppTheme.colors().background)
                .padding(bottom = 8.dp)) {
                onNavigate(MoreContent.Upsell)
            }
        }
    }
}

@Composable
fun MoreTabShopImageLink(
    imageUrl: String?,
    altText: String?,
    shopText: String?,
    onNavigate: (Int) -> Unit = {},
) {
    // Remembered so that press and ripple state survive recomposition of this item.
    val interactionSource = remember { MutableInteractionSource() }
    // The whole column, image and caption together, is a single tap target. Its ripple uses a
    // stronger 0.4 primary tint, and it always reports R.id.more_nav_graph.
    Column(
        Modifier
            .background(color = AppTheme.colors().background)
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(color = AppTheme.colors().primary.withAlpha(0.4f))
            ) { onNavigate(R.id.more_nav_graph) },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Placeholder and error share one drawable, so an image that is loading, missing or failed
        // looks the same. Because padding comes before clip and aspectRatio, the rounded corners
        // and the 3:1 ratio apply to the inset area: on a 392dp-wide screen the image is 360dp
        // wide and 120dp tall, and Crop trims any overflow. The bottom gap is 8dp when a caption
        // follows, since the caption adds its own 16dp, and 16dp otherwise, so the block ends 16dp
        // below its last element in both cases.
        AsyncImage(
            model = imageUrl,
            contentDescription = altText,
            contentScale = ContentScale.Crop,
            placeholder = painterResource(R.drawable.shop_image_placeholder),
            error = painterResource(R.drawable.shop_image_placeholder),
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    bottom = if (shopText != null) 8.dp else 16.dp
                )
                .clip(RoundedCornerShape(8.dp))
                .aspectRatio(3f)
        )
        // Inside let, shopText is smart-cast to non-null, so the Text can use it directly.
        shopText?.let {
            Text(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                text = shopText,
                color = colorResource(id = R.color.storm),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun MoreTabSingleRowLineItem(
    @DrawableRes icon: Int, @StringRes title: Int,
    openInExternalWeb: Boolean = true,
    onNavigate: (Int) -> Unit = {}
) {
    val interactionSource = remember { MutableInteractionSource() }
    // getMinTouchSize sets only a lower bound on height, so a title that wraps onto more lines
    // makes the row taller. The ripple is a faint 0.12 highlight tint, and clicking always reports
    // R.id.more_nav_graph.
    Row(
        Modifier
            .background(color = AppTheme.colors().background)
            .defaultMinSize(minHeight = getMinTouchSize())
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(color = AppTheme.colors().highlight.withAlpha(0.12f))
            ) { onNavigate(R.id.more_nav_graph) }
            .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative, with a null description, because the title text next to it
        // carries the meaning.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.padding(start = 16.75.dp, end = 12.75.dp, top = 0.dp, bottom = 0.dp),
            tint = AppTheme.colors().textPrimary
        )
        // weight(1f) gives the title all the width left over after both icons, which pushes the
        // trailing icon to the end of the row.
        Text(text = stringResource(id = title), modifier = Modifier
            .weight(1f)
            .padding(top = 16.dp, bottom = 16.dp),
            color = resolveColor(AppColors().textSecondary()),
            style = MaterialTheme.typography.body1)
        // Only the browser icon has a content description, so screen readers announce that the
        // item opens in a browser. The carat's null description marks it as decorative.
        when (openInExternalWeb) {
            true ->
                Icon(
                    painter = painterResource(id = R.drawable.open_browser_small),
                    contentDescription = stringResource(id = R.string.open_in_browser),
                    modifier = Modifier.padding(end = 20.dp),
                    tint = AppTheme.colors().textPrimary
                )
            else ->
                Icon(
                    painter = painterResource(id = R.drawable.carat),
                    modifier = Modifier.padding(end = 20.dp),
                    tint = AppTheme.colors().textPrimary,
                    contentDescription = null,
                )
        }
    }
}
