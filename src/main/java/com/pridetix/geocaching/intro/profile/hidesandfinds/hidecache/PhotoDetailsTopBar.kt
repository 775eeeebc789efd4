package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R

/**
 * Save action for photo details. Taps are ignored while isDisabled is true, and the tint is
 * gray when disabled and Unspecified otherwise.
 */
private class PhotoDetailsTopBar(
    private val onClick: () -> Unit,
    private val isDisabled: Boolean
) {
    @Composable
    operator fun RowScope.invoke() {
        IconButton(
            onClick = { onClick.invoke() },
            enabled = !isDisabled,
            content = {
                Icon(
                    painter = painterResource(id = R.drawable.check),
                    contentDescription = stringResource(R.string.save),
                    tint = if (isDisabled) Color.Gray else Color.Unspecified
                )
            }
        )
    }
}
