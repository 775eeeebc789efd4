/*
 * Shows a single in-app notification as a card with an icon, a bold title and a one-line body. The
 * card slides in from the left edge on first composition, can be swiped by the user, and slides
 * back out after a timeout. A remembered transition state drives both animations. The enter
 * animation starts because the state begins hidden with a visible target. A one-shot effect later
 * flips the target back to hidden to start the exit animation.
 */
package com.pridetix.geocaching.intro.notifications

import android.graphics.drawable.Drawable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.toComposeColor
import com.pridetix.geocaching.intro.util.withAlpha
import app.push.InAppNotification
import kotlinx.coroutines.delay

/**
 * durationMillis is how long the card stays before it starts sliding out. With the default of 4000
 * the exit begins about four seconds after first composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Notification(
    modifier: Modifier = Modifier,
    drawable: Drawable? = null,
    durationMillis: Long = 4000,
    notification: InAppNotification
) {
    // remember keeps this state across recompositions, so the enter animation plays only once
    // rather than on every recomposition.
    val visibleState = remember {
        MutableTransitionState(false).apply {
            // Start the animation immediately.
            targetState = true
        }
    }
    val state = rememberSwipeToDismissBoxState()
    // The offset lambdas return the negative full width. The card starts and ends just past the
    // left edge.
    AnimatedVisibility(
        visibleState = visibleState,
        enter = slideInHorizontally { -it },
        exit = slideOutHorizontally { -it },
    ) {
        // backgroundContent is empty, so nothing is revealed behind the card while it is being
        // swiped.
        SwipeToDismissBox(
            state = state,
            backgroundContent = {},
            // Darkened gradient behind the notification card
            modifier = Modifier
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Black.withAlpha(0.65f), Color.Transparent)
                    )
                )
                .padding(bottom = 160.dp)
                .statusBarsPadding()
                .then(modifier),
        ) {
            // The card has a 12dp margin on its start, top and end only. The clip comes before the
            // background, so the themed colour is drawn with 4dp rounded corners.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 12.dp, top = 12.dp, end = 12.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(AppTheme.colors.cardBackground.toComposeColor()),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier
                        .padding(start = 12.dp, top = 12.dp, bottom = 12.dp),
                    verticalArrangement = Arrangement.Center
                ) {
                    // The image has no content description, so accessibility services skip it.
                    Image(
                        painter = rememberDrawablePainter(drawable),
                        contentDescription = null,
                        modifier = Modifier
                            .size(40.dp)
                            .clip(RoundedCornerShape(4.dp))
                    )
                }
                Column {
                    // The title may wrap to two lines and is ellipsized beyond that. The body
                    // below it is limited to one line.
                    Text(
                        text = notification.title,
                        modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 12.dp),
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    Text(
                        text = notification.body,
                        modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 11.dp),
                        color = AppTheme.colors.bodyText.toComposeColor(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }

    // The Unit key starts this effect once when the composable enters composition. A later change
    // to durationMillis does not restart the timer. The effect sits outside AnimatedVisibility, so
    // it keeps running while the card is shown.
    LaunchedEffect(Unit) {
        delay(durationMillis)
        // Setting the target to false starts the slide-out exit animation.
        visibleState.targetState = false
    }
}
