/*
 * Draws a collapsible section. A header row holds an icon, a title and a chevron, and tapping
 * anywhere on that row flips a saved expanded flag. The flag animates the body in or out and picks
 * the chevron drawable. The body is a HideCoordinatesDrawContent built from every constructor
 * argument in declaration order and invoked with the AnimatedVisibility scope. The shared states
 * and callbacks are passed through untouched, so this class only adds the expand and collapse
 * behaviour.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.util.noRippleClickable
import kotlin.jvm.internal.Ref

/**
 * Arguments are forwarded to HideCoordinatesDrawContent by position. textState and errorsState
 * have the same type, so swapping them here or there would still compile but would send each to
 * the wrong slot.
 */
internal class HideCoordinatesContentLambda(
    private val uiState: HideCacheViewModel.UiState,
    private val focusRequester: FocusRequester,
    private val textState: Ref.ObjectRef<MutableState<String>>,
    private val expandedState: MutableState<Boolean>,
    private val entryState: MutableState<TextEntryFieldState>,
    private val onBack: () -> Unit,
    private val visibleState: Ref.ObjectRef<MutableState<Boolean>>,
    private val viewModel: HideCacheViewModel,
    private val validate: (String) -> Pair<TextEntryFieldState, String>,
    private val errorsState: Ref.ObjectRef<MutableState<String>>,
    private val indexState: Ref.ObjectRef<MutableState<List<Int>>>,
    private val indexOf: (String) -> List<Int>,
) {

    @Composable
    operator fun invoke() {
        Content()
    }

    @Composable
    fun Content() {
        Column(
            modifier = Modifier
                .padding(start = 10.dp, top = 16.dp, end = 8.dp, bottom = 16.dp)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top
        ) {
            // The section starts open, because the initial value is true. rememberSaveable keeps
            // the flag across recompositions and saved-state restoration, and the init block runs
            // only when no saved value exists. This local flag is separate from the expandedState
            // parameter, which is only forwarded.
            val expanded = rememberSaveable { createExpandedState() }
            // Header row toggles the collapsible section below
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable { toggleExpanded(expanded) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.traditional_cache_icon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                Text(
                    stringResource(id = R.string.traditional_location),
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .weight(1f),
                    style = Style.subheadline
                )
                // expanded true shows chevron_close and false shows chevron_down_medium. After one
                // tap from the initial state, the body hides and the chevron switches to
                // chevron_down_medium.
                Image(
                    painter = painterResource(id = if (expanded.value) R.drawable.chevron_close
                    else R.drawable.chevron_down_medium),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(AppTheme.colors.chevronTint.asColor())
                )
            }
            // When collapsed, the body leaves composition after its exit animation, so state
            // remembered inside it is dropped. Values held in the forwarded states survive because
            // they are owned outside this section.
            AnimatedVisibility(visible = expanded.value) {
                // A new instance is created on every recomposition of this block. `this` is the
                // AnimatedVisibilityScope, which is passed to its invoke.
                HideCoordinatesDrawContent(
                    uiState,
                    focusRequester,
                    textState,
                    expandedState,
                    entryState,
                    onBack,
                    visibleState,
                    viewModel,
                    validate,
                    errorsState,
                    indexState,
                    indexOf
                )(this)
            }
        }
    }

    private companion object {
        fun createExpandedState(): MutableState<Boolean> {
            return mutableStateOf(true)
        }

        /**
         * Reads the current value and writes its negation, so true becomes false and false becomes
         * true. Each tap produces exactly one flip.
         */
        fun toggleExpanded(state: MutableState<Boolean>) {
            state.value = !state.value
        }
    }
}
