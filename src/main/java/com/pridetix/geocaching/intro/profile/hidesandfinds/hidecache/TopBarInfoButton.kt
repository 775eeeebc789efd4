/*
 * Draws an info icon in a row scope, such as a top bar, that sets the Boolean inside expandedState
 * to true when tapped. It never sets the flag back to false, so whoever owns that state must reset
 * it. invoke takes the RowScope explicitly and calls Content with it as receiver.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor
import kotlin.jvm.internal.Ref

internal class TopBarInfoButton(
    private val expandedState: Ref.ObjectRef<MutableState<Boolean>>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        scope.Content()
    }

    @Composable
    fun RowScope.Content() {
        // stringResource(R.string.info) supplies the accessibility label. The only spacing is 14dp
        // of padding at the end.
        Icon(
            painter = painterResource(R.drawable.info_2),
            contentDescription = stringResource(R.string.info),
            modifier = Modifier
                .padding(0.dp, 0.dp, 14.dp, 0.dp)
                .background(Color.Transparent)
                .clickable { expandedState.element.value = true },
            tint = AppTheme.colors.iconTint.asColor()
        )
    }
}
