/*
 * Shows a full-screen, two-page onboarding pager that fades in after its first composition and
 * fades out before it calls onDismiss. ListEducationOverlay owns the page list, the pager state
 * and a visibility flag, and hands each page to EducationPageContent. A page's primary button
 * moves to the next page, or dismisses on the last page; its ghost button dismisses at once. Every
 * dismissal goes through triggerDismiss, which hides the content, waits for the fade to end and
 * only then calls the callback. A row of dots under the pager marks the current page.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.pridetix.geocaching.intro.listhub

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.drawComponentButton
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.AppTypography
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import kotlinx.coroutines.launch

@Composable
fun ListEducationOverlay(onDismiss: () -> Unit) {
    // Remembered so the list is built once and keeps its identity across recompositions. Only the
    // first page has a secondary action; the second passes null, so EducationPageContent draws an
    // invisible placeholder in its place.
    val pages = remember {
        listOf(
            EducationPage(
                title = R.string.list_education_title1,
                hero = R.drawable.no_wifi,
                body = R.string.list_education_body1,
                cta = R.string.list_education_cta1,
                secondaryCta = R.string.skip
            ),
            EducationPage(
                title = R.string.list_education_title2,
                hero = R.drawable.trails_2,
                body = R.string.list_education_body2,
                cta = R.string.list_education_cta2,
                secondaryCta = null
            )
        )
    }

    // The page count is read through a lambda, which gives 2 here, so valid indices are 0 and 1.
    val pagerState = rememberPagerState(pageCount = { pages.size })
    val coroutineScope = rememberCoroutineScope()

    // Starts false and is only set to true inside the effect below. AnimatedVisibility therefore
    // sees a change from false to true and plays the fade-in; if it started true, the content
    // would appear with no enter animation.
    var visible by remember { mutableStateOf(false) }

    // Keyed on Unit, so this runs once while the overlay stays in composition.
    LaunchedEffect(Unit) { visible = true }

    // Launched in the remembered scope so the delay is not restarted by recomposition. That scope
    // is cancelled if the overlay leaves composition, and onDismiss is then never reached.
    fun triggerDismiss() {
        coroutineScope.launch {
            visible = false
            // Keep this equal to the tween(300) durations below. If the caller removes the overlay
            // inside onDismiss, calling it sooner would cut the fade-out short.
            kotlinx.coroutines.delay(300) // matches animation duration
            onDismiss()
        }
    }

    AnimatedVisibility(visible = visible, enter = fadeIn(tween(300)), exit = fadeOut(tween(300))) {
        Scaffold(
            containerColor = AppTheme.colors.white.asColor()
        ) { paddingValues ->
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(bottom = 24.dp)
            ) {
                // weight(1f) gives the pager all the height left after the 20dp dot row and the
                // 24dp bottom padding.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                ) { pageIndex ->
                    val page = pages[pageIndex]
                    EducationPageContent(
                        page = page,
                        onPrimaryAction = {
                            if (pagerState.currentPage < pages.size - 1) {
                                // animateScrollToPage suspends, so it needs its own coroutine.
                                coroutineScope.launch {
                                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                                }
                            } else {
                                triggerDismiss()
                            }
                        },
                        onGhostAction = {
                            // skip/end
                            triggerDismiss()
                        }
                    )
                }

                // indicator dots
                Row(
                    modifier = Modifier
                        .height(20.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Draws one dot per page. The dot whose index equals currentPage is filled
                    // with the primary colour, the rest with the secondary colour, and every dot
                    // keeps a primary border.
                    pages.forEachIndexed { index, _ ->
                        val color = if (pagerState.currentPage == index) {
                            AppTheme.colors.primary.asColor()
                        } else {
                            AppTheme.colors.secondary.asColor()
                        }

                        // clip comes before background so the fill is drawn as a circle, and the
                        // border uses the same CircleShape.
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 4.dp)
                                .size(8.dp)
                                .clip(CircleShape)
                                .background(color)
                                .border(1.dp, AppTheme.colors.primary.asColor(), CircleShape)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Lays out the title, hero image and body at fixed gaps from the top, with the buttons pushed
 * toward the bottom.
 */
@Composable
private fun EducationPageContent(
    page: EducationPage,
    onPrimaryAction: () -> Unit,
    onGhostAction: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(page.title),
            style = Style.pageTitle,
            color = AppTheme.colors.primary.asColor(),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(32.dp))
        Image(
            painter = painterResource(page.hero),
            contentDescription = null,
            modifier = Modifier
                .height(180.dp)
                .fillMaxWidth(),
            contentScale = ContentScale.Fit
        )
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(page.body),
            style = AppTypography().titleMedium,
            color = AppTheme.colors.primary.asColor(),
            textAlign = TextAlign.Center
        )
        // This is the only weighted child of the Column, so it takes all the leftover height
        // whatever its weight value is, and the buttons sit at the bottom.
        Spacer(modifier = Modifier.weight(0.8f))
        ComponentTextButton(
            label = page.cta,
            type = ButtonType.Primary,
            interaction = { onPrimaryAction() }
        ).drawComponentButton()

        Spacer(modifier = Modifier.height(16.dp))

        // The property is copied into a local so the null check smart-casts it to a non-null
        // resource id.
        val secondary = page.secondaryCta
        if (secondary != null) {
            ComponentTextButton(
                label = secondary,
                type = ButtonType.Ghost,
                interaction = { onGhostAction() }
            ).drawComponentButton()
        } else {
            // Invisible placeholder so the layout matches pages that show a secondary button
            Box(modifier = Modifier.alpha(0f)) {
                // A no-op interaction with alpha 0 keeps the button's size, so the primary button
                // stays at the same height on every page.
                ComponentTextButton(
                    label = R.string.skip,
                    type = ButtonType.Ghost,
                    interaction = {}
                ).drawComponentButton()
            }
        }

        // Fixed bottom gap, added on top of the parent's 24dp bottom padding.
        Spacer(modifier = Modifier.height(16.dp))
    }
}
