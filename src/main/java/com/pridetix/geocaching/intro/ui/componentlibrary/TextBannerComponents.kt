/*
 * Draws a full-width, theme-colored notice banner whose look is chosen by a BannerType.
 * DrawInfoBanner forwards to InfoBanner, which maps the type to an InfoBannerComponent through one
 * of the private builders. It then lays out an optional tinted icon, the message with an optional
 * subText line, and a trailing slot for caller content. A tap on the row runs onClose or opens the
 * title link, asking first through a dialog when showClose is true. The banner keeps its own
 * visibility state, which the trailing content can clear through the close callback it receives.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.AppColors
import com.pridetix.geocaching.intro.ui.compose.CreateMultiHyperLinkTextWithOnClick
import com.pridetix.geocaching.intro.ui.compose.resolveColor

/**
 * Passes every argument through unchanged but leaves subText at null, so banners drawn this way
 * show only the message line. The title default reads a string resource during composition
 * whenever a caller omits it.
 */
@Composable
fun DrawInfoBanner(
    bannerType: BannerType,
    isVisible: Boolean,
    message: String,
    title: String? = stringResource(R.string.url_twitter_geocaching),
    showClose: Boolean = true,
    content: (@Composable (() -> Unit) -> Unit)? = null,
    onClose: (() -> Unit)? = null
) {
    InfoBanner(
        bannerType = bannerType,
        isVisible = isVisible,
        message = message,
        title = title,
        showClose = showClose,
        content = content,
        onClose = onClose
    )
}

/**
 * isVisible controls only the leading icon and the start padding of the text, not whether the
 * banner is drawn; that depends on bannerType and the internal visible state.
 */
@Composable
fun InfoBanner(
    bannerType: BannerType,
    isVisible: Boolean,
    message: String,
    title: String? = stringResource(R.string.url_twitter_geocaching),
    showClose: Boolean = true,
    content: (@Composable (() -> Unit) -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    subText: String? = null
) {
    val context = LocalContext.current
    // remember is keyed on bannerType, so a dismissed banner comes back when a different type is
    // passed, and Default starts hidden. Example: WarningRed is dismissed, then Info is passed,
    // and visible starts as true again.
    var visible by remember(bannerType) { mutableStateOf(bannerType != BannerType.Default) }
    val uriHandler = LocalUriHandler.current
    // Once close has run, nothing is drawn until bannerType changes.
    if (!visible) return
    val type = when (bannerType) {
        BannerType.ActivityLog -> activityLogBanner()
        BannerType.Info -> info()
        BannerType.Offline -> offline()
        BannerType.WarningBlue -> warningBlue()
        BannerType.WarningRed -> warningRed()
        // Empty and Default have no style, so nothing is drawn for them.
        BannerType.Empty, BannerType.Default -> return
    }
    // When the icon is shown it brings its own 16dp start padding, so the text starts at 0;
    // without the icon the text takes the 16dp start itself.
    val padding = PaddingValues(
        start = if (isVisible) 0.dp else 16.dp,
        top = 8.dp,
        end = 16.dp,
        bottom = 8.dp
    )
    // Handed to content so trailing controls can hide the banner; setting the state recomposes
    // into the early return above.
    val close: () -> Unit = { visible = false }
    // pointerInput is keyed on onClose, title and showClose, so the gesture detector restarts with
    // the new values whenever any of them changes.
    Row(
        Modifier
            .fillMaxWidth()
            .background(type.bgColor)
            .pointerInput(onClose, title, showClose) {
                // A tap runs onClose when given, otherwise opens the link in title
                detectTapGestures {
                    when {
                        // onClose takes priority, so when it is given a tap never opens the title
                        // link, even if title is set.
                        onClose != null -> {
                            onClose()
                        }

                        // If both onClose and title are null, a tap does nothing.
                        title != null -> {
                            // showClose also switches the leaving-app confirmation; when it is
                            // false the link opens with no prompt.
                            if (showClose) {
                                val alertDialog = MaterialAlertDialogBuilder(
                                    context,
                                    R.style.AlertDialog
                                )
                                alertDialog.setMessage(R.string.leaving_app)
                                // Only the positive button opens the URI, so cancelling or
                                // dismissing the dialog keeps the user in the app.
                                alertDialog.setPositiveButton(R.string.ok) { _, _ ->
                                    uriHandler.openUri(title)
                                }
                                alertDialog.setNegativeButton(R.string.cancel) { dialog, _ ->
                                    dialog.dismiss()
                                }
                                alertDialog.show()
                            } else {
                                uriHandler.openUri(title)
                            }
                        }
                    }
                }
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The chain drops the icon when the style has none or when isVisible is false, and
        // painterResource is called only for an id that is present.
        type.leadingIcon?.takeIf { isVisible }?.let { painterResource(id = it) }?.let {
            Image(
                painter = it,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 16.dp, end = 12.dp),
                colorFilter = ColorFilter.tint(type.iconColor)
            )
        }
        // weight(1f) gives the text all remaining width, which keeps the trailing content box at
        // the end of the row.
        // A subText, when given, is drawn as a second line under the message.
        Column(Modifier.padding(padding).weight(1f)) {
            // Plain text takes txtColor merged onto the caption style, while link spans take
            // linkColor resolved from the same style.
            CreateMultiHyperLinkTextWithOnClick(
                inputString = message,
                textStyle = Style.caption.merge(
                    TextStyle(color = type.txtColor)
                ),
                linkColor = resolveColor(type.linkColor),
                click = {}
            )
            subText?.let {
                CreateMultiHyperLinkTextWithOnClick(
                    inputString = it,
                    textStyle = Style.caption.merge(
                        TextStyle(color = type.txtColor)
                    ),
                    linkColor = resolveColor(type.linkColor),
                    click = {}
                )
            }
        }
        Box(
            modifier = Modifier
                .padding(12.dp)
                .align(Alignment.CenterVertically)
        ) {
            // content receives close; with no content the empty box still reserves its 12dp
            // padding at the end of the row.
            content?.invoke(close)
        }
    }
}

/**
 * Each builder reads AppColors.current(), so colors follow the active theme on every
 * recomposition.
 */
@Composable
private fun activityLogBanner() = with(AppColors.current()) {
    // The activity-log style tints the cloud icon with bannerAccent and uses the activity-log
    // background, accent and link colors.
    InfoBannerComponent(
        leadingIcon = R.drawable.offline_cloud,
        iconColor = bannerAccent,
        bgColor = activityLogBackground,
        txtColor = bannerText,
        closeColor = activityLogAccent,
        linkColor = activityLogLink
    )
}

@Composable
private fun info() = with(AppColors.current()) {
    // The info style keeps the shared banner background and link color but uses infoText and
    // infoAccent for text and close color.
    InfoBannerComponent(
        leadingIcon = R.drawable.info_3,
        iconColor = bannerIcon,
        bgColor = bannerBackground,
        txtColor = infoText,
        closeColor = infoAccent,
        linkColor = bannerLink
    )
}

@Composable
private fun offline() = with(AppColors.current()) {
    // The offline style pairs the cloud icon with the shared banner palette.
    InfoBannerComponent(
        leadingIcon = R.drawable.offline_cloud,
        iconColor = bannerIcon,
        bgColor = bannerBackground,
        txtColor = bannerText,
        closeColor = bannerAccent,
        linkColor = bannerLink
    )
}

@Composable
private fun warningBlue() = with(AppColors.current()) {
    // The warning style pairs the warning icon with the shared banner palette.
    InfoBannerComponent(
        leadingIcon = R.drawable.warning,
        iconColor = bannerIcon,
        bgColor = bannerBackground,
        txtColor = bannerText,
        closeColor = bannerAccent,
        linkColor = bannerLink
    )
}

@Composable
private fun warningRed() = with(AppColors.current()) {
    // Built from the same icon and color names as warningBlue.
    InfoBannerComponent(
        leadingIcon = R.drawable.warning,
        iconColor = bannerIcon,
        bgColor = bannerBackground,
        txtColor = bannerText,
        closeColor = bannerAccent,
        linkColor = bannerLink
    )
}
