/*
 * Renders a scrollable, centered list of cache types in two sections, basic and premium, with each
 * row built by LineItem. The two fixed arrays decide which types appear and in what order, and
 * only the first row of each section carries a header. LineItem turns each type's style into a
 * label and two themed copies of one vector drawable, then hands them to CacheTypesRow. Tapping a
 * row opens an OnboardingDialogFragment for that type through the passed activity.
 */
package com.pridetix.geocaching.intro.activities

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.ui.componentlibrary.CacheTypesRow
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentState
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.util.ImageUtils
import app.dialogs.OnboardingDialogFragment
import app.icons.style

@Composable
fun DrawSupportedTypesActivity(activity: Activity) {
    val basicTypes = arrayOf(
        CacheType.TRADITIONAL,
        CacheType.EVENT)

    val premiumTypes = arrayOf(
        CacheType.MULTI,
        CacheType.MYSTERY,
        CacheType.EARTH_CACHE,
        CacheType.LETTERBOX,
        CacheType.VIRTUAL,
        CacheType.WEB_CAM,
        CacheType.WHERE_I_GO
    )

    Column(
        modifier = Modifier
            .background(AppTheme.colors.background.asColor())
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // With two basic types, index 0 gets the header and a divider and is not last, while index
        // 1 has no header or divider and is last.
        basicTypes.forEachIndexed { index, cacheType ->
            val header = if (index == 0) stringResource(id = R.string.premium_upsell_basic_header) else null
            LineItem(activity, cacheType, header, (index + 1) == basicTypes.size, (index + 1) != basicTypes.size, ComponentState.Default)
        }

        // Adding the basic count to both sides of the comparison below cancels it out, so a
        // premium row has a divider exactly when its index is below 6.
        val basicVsPremiumDividerIndex = basicTypes.size

        // Every premium row except the last one gets a divider
        premiumTypes.forEachIndexed { index, cacheType ->
            val header = if (index == 0) stringResource(id = R.string.premium) else null
            // Premium rows never mark themselves last in section. With seven premium types, index
            // 6 gives 8 < 8, which is false, so only that row lacks a divider. The cutoff of 6
            // does not follow premiumTypes.size.
            LineItem(activity, cacheType, header, false, (index + basicVsPremiumDividerIndex) < basicVsPremiumDividerIndex + 6, ComponentState.Default)
        }
    }



}



@Composable
private fun LineItem(
    activity: Activity,
    cacheType: CacheType,
    header: String?,
    isLastInSection: Boolean,
    hasDivider: Boolean,
    state: ComponentState
) {
    val context = LocalContext.current
    val title = stringResource(id = cacheType.style().labelRes)
    // Both painters load the same backgroundRes drawable and differ only in theme: themeRes here
    // feeds the enabled graphic, and hiddenThemeRes below feeds the disabled one.
    val placemarkLeading = rememberDrawablePainter(
        ImageUtils.loadVectorDrawable(
            context,
            resId = cacheType.style().backgroundRes,
            theme = cacheType.style().themeRes
        )
    )

    val placemarkActiveLeading = rememberDrawablePainter(
        ImageUtils.loadVectorDrawable(
            context,
            resId = cacheType.style().backgroundRes,
            theme = cacheType.style().hiddenThemeRes
        )
    )

    val trailing = painterResource(R.drawable.chevron_right_medium)

    // isLastInSection is passed as highLightTitle and hasDivider as multiLine, and each tap builds
    // a new dialog fragment for this cacheType.
    CacheTypesRow(
        title = header,
        titleText = title,
        leftGraphicPainterEnabled = placemarkLeading,
        leftGraphicPainterDisabled = placemarkActiveLeading,
        rightControlIcon = trailing,
        highLightTitle = isLastInSection,
        multiLine = hasDivider,
        state = state,
        onClick = {
            activity.showDialog(
                OnboardingDialogFragment.newInstance(
                    cacheType
                )
            )
        }
    )
}
