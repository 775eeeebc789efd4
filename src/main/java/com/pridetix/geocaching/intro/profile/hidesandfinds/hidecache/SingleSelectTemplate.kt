/*
 * Draws a full-screen single-choice list: a top bar, a scrolling list of radio rows, and a bottom
 * panel with an optional caption and a continue button. The selection lives in a MutableState that
 * the caller owns. The screen only writes a list index into it and hands that index back through
 * onContinue. With nothing selected, the continue button calls nothing.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentButton
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor

/**
 * The stored value is the item's position in items, so reordering items changes what an index
 * means to the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SingleSelectTemplate(
    title: String,
    items: List<SingleSelectItem>,
    selectedIndex: MutableState<Int?>,
    onContinue: (Int) -> Unit,
    onBack: (() -> Unit)? = null,
    continueTextRes: Int = R.string.continue1,
    bannerMessage: Int? = null
) {
    // selectedIndex is owned by the caller. Both the row and its radio button write to it, and
    // Done passes whatever index is stored (nothing while none is), including an initial value the caller chose.
    Scaffold { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .background(AppTheme.current.background.asColor())
        ) {
            // The test tag lets UI tests find this bar.
            TopAppBar(
                title = {
                    Text(text = title)
                },
                modifier = Modifier.testTag("SelectionTopAppBar"),
                navigationIcon = {
                    if (onBack != null) {
                        // The close icon appears only when onBack is given.
                        IconButton(onClick = onBack) {
                            Icon(
                                painter = painterResource(id = R.drawable.close_2),
                                contentDescription = null
                            )
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.current.topBar.asColor(),
                    navigationIconContentColor = AppTheme.current.onTopBar.asColor(),
                    titleContentColor = AppTheme.current.onTopBar.asColor()
                )
            )

            // weight(1f) gives the list only the space left between the top bar and the bottom
            // panel, so the button stays on screen however long the list is.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
            ) {
                // Selection is by index, so two items with the same title stay distinct.
                itemsIndexed(items) { index, item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { selectedIndex.value = index }
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A row shows as selected by comparing with the stored index. A null
                        // index, or one beyond the list, marks no row.
                        RadioButton(
                            selected = selectedIndex.value == index,
                            onClick = { selectedIndex.value = index }
                        )
                        Text(
                            text = item.title,
                            style = Style.body
                        )
                    }
                }
            }

            // shadowElevation sets the bottom panel apart from the list above it.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.current.surface.asColor(),
                shadowElevation = 8.dp
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    // bannerMessage is a string resource id, shown above the button only when
                    // given.
                    if (bannerMessage != null) {
                        Text(
                            text = stringResource(id = bannerMessage),
                            modifier = Modifier.padding(bottom = 8.dp),
                            style = Style.caption
                        )
                    }
                    // The null-safe let means a tap with nothing selected calls nothing. Otherwise
                    // onContinue receives the stored index.
                    ComponentButton(
                        ComponentTextButton(
                            label = continueTextRes,
                            type = ButtonType.Primary,
                            interaction = { selectedIndex.value?.let(onContinue) }
                        ),
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}
