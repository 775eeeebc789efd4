/*
 * Shows a top-anchored, animated banner for the latest push notification and offers a preview
 * screen that drives it by hand. Each notification from the flow is mapped to banner data through
 * PushBannerMapper and collected with lifecycle awareness. A single MutableTransitionState follows
 * whether a banner exists. Two nested AnimatedVisibility blocks share that state, so a fade of the
 * whole layer and a vertical slide of the card run together. Title, body and image URL are copied
 * into remembered state so the card keeps its last content while the exit animation plays after
 * the banner turns null.
 */
package com.pridetix.geocaching.intro.notifications

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.database.push.PushNotification
import com.pridetix.geocaching.intro.database.push.ImagePushNotification
import com.pridetix.geocaching.intro.profile.imageLoader
import com.pridetix.geocaching.intro.push.PushBannerMapper
import com.pridetix.geocaching.intro.ui.componentlibrary.ActionBanner
import com.pridetix.geocaching.intro.ui.componentlibrary.ActionBannerParams
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.dismissable
import com.pridetix.geocaching.intro.ui.compose.toColor
import com.pridetix.geocaching.intro.util.noRippleClickable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

@Composable
fun DrawNotificationBanner(
    modifier: Modifier = Modifier,
    notificationFlow: Flow<PushNotification?>,
    dismissNotification: (PushNotification) -> Unit
) {
    val context = LocalContext.current
    // A null notification maps to a null banner, and the initial value is null, so nothing shows
    // until a non-null notification is emitted.
    val banner by notificationFlow
        .map { notification ->
            notification?.let { PushBannerMapper.toBanner(it, context) }
        }
        .collectAsStateWithLifecycle(null)
    // Remembered so the transition survives recomposition, and it starts at false so the first
    // banner animates in rather than appearing at once.
    val visible = remember { MutableTransitionState(false) }
    // Reassigned on every recomposition, so a banner going null is what starts the exit animation.
    visible.targetState = banner != null
    // Reads banner when invoked rather than when built, and does nothing if the banner is already
    // gone.
    val onDismiss = {
        banner?.let {
            dismissNotification(it.notification)
        }
    }
    // These cached values are only overwritten while a banner exists. When it becomes null they
    // keep the old text, so the sliding-out card is not blank. They start as empty strings before
    // any banner arrives.
    var imageUrl by remember { mutableStateOf("") }
    var title by remember { mutableStateOf("") }
    var body by remember { mutableStateOf("") }
    banner?.let {
        // A missing image URL is stored as an empty string, leaving the placeholder drawable to
        // fill the thumbnail.
        imageUrl = it.imageUrl ?: ""
        title = it.title
        body = it.body
    }

    // The outer layer fades over 300 ms in both directions.
    AnimatedVisibility(
        visibleState = visible,
        enter = fadeIn(animationSpec = tween(300)),
        exit = fadeOut(animationSpec = tween(300))
    ) {
        Box(
            modifier = Modifier.dismissable(onDismiss = { })
        ) {
            // The offset lambdas use the card's full height: it enters from one height above its
            // final spot and exits back up by the same amount.
            AnimatedVisibility(
                visibleState = visible,
                enter = slideInVertically(initialOffsetY = { -it }),
                exit = slideOutVertically(targetOffsetY = { -it })
            ) {
                // The caller's modifier is applied after the 16 dp padding and status-bar inset.
                // For example, the preview's TopCenter alignment positions the padded card.
                Box(
                    modifier = Modifier
                        .padding(16.dp)
                        .statusBarsPadding()
                        .then(modifier)
                ) {
                    // The shadow is drawn before the clip so the rounded clip does not cut it off.
                    // The background comes after the clip so it takes the 4 dp rounded shape. The
                    // card's dismissable callback invokes the banner's onClick, if it has one.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .dropShadow(
                                shape = RoundedCornerShape(4.dp),
                                shadow = Shadow(
                                    radius = 10.dp,
                                    color = AppTheme.colors.shadow.toColor().copy(alpha = 0.35f),
                                    spread = 0.dp
                                )
                            )
                            .clip(RoundedCornerShape(4.dp))
                            .background(AppTheme.colors.surface.toColor())
                            .dismissable(onDismiss = { banner?.onClick?.invoke() }),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(
                            modifier = Modifier.padding(start = 12.dp, top = 12.dp, bottom = 12.dp),
                            verticalArrangement = Arrangement.Center
                        ) {
                            // Loads the cached URL through the shared imageLoader and shows the
                            // placeholder drawable while the image is pending.
                            Image(
                                painter = rememberAsyncImagePainter(
                                    model = ImageRequest.Builder(LocalContext.current)
                                        .data(imageUrl)
                                        .placeholder(R.drawable.thumbnail_placeholder)
                                        .build(),
                                    imageLoader = imageLoader
                                ),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(40.dp)
                                    .clip(RoundedCornerShape(4.dp))
                            )
                        }
                        // Weight 1f gives the text column whatever width the thumbnail and close
                        // icon leave. Long text is therefore ellipsized instead of pushing the
                        // icon off the card.
                        Column(modifier = Modifier.weight(1f)) {
                            // The title may wrap to two lines before ellipsizing, while the body
                            // below is limited to one.
                            Text(
                                text = title,
                                modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 12.dp),
                                color = AppTheme.colors.textPrimary.toColor(),
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2
                            )
                            Text(
                                text = body,
                                modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 11.dp),
                                color = AppTheme.colors.textSecondary.toColor(),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                        // Modifier order sets the hit area: height 40, then 12 dp end padding,
                        // then width 24, then 4 dp inner padding. This gives a 36 dp wide slot
                        // with a 16 by 32 dp drawn icon.
                        Image(
                            painter = painterResource(R.drawable.close_notification),
                            contentDescription = stringResource(R.string.close),
                            modifier = Modifier
                                .height(40.dp)
                                .padding(end = 12.dp)
                                .width(24.dp)
                                .padding(4.dp)
                                .noRippleClickable {
                                    // Setting the target to false first starts the exit animation
                                    // straight away. The card does not wait for
                                    // dismissNotification to clear the upstream notification.
                                    visible.targetState = false
                                    onDismiss()
                                }
                        )
                    }
                }
            }
        }
    }
}


/**
 * Lets a developer trigger a sample image notification and watch the banner appear and dismiss.
 */
@Composable
fun DrawPreviewNotification() {
    Box {
        // Remembered so the same flow instance persists across recompositions. It starts at null,
        // so the banner begins hidden.
        val flow = remember { MutableStateFlow<PushNotification?>(null) }
        // Each tap replaces the flow value with a new notification whose storageId comes from the
        // current time, so repeated taps differ.
        val showTestNotification: () -> Unit = {
            flow.value = ImagePushNotification(
                storageId = System.currentTimeMillis(),
                type = 123,
                imageUrl = "https://img.example/9b113b81-093c-4d69-ba65-34a02a6e2a39.png"
            )
        }
        // The centered action banner is the trigger that calls showTestNotification.
        ActionBanner(
            actionBannerParams = ActionBannerParams(
                actionTextRes = R.string.dev_show_award_notification,
                onActionBannerClicked = showTestNotification
            ),
            modifier = Modifier
                .align(Alignment.Center)
                .padding(16.dp)
        )
        // Dismissing sets the flow to null, which maps to a null banner and drives the visibility
        // target to false.
        DrawNotificationBanner(
            modifier = Modifier.align(Alignment.TopCenter),
            notificationFlow = flow,
            dismissNotification = { flow.value = null })
    }
}
