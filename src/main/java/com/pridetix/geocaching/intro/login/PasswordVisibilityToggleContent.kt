/*
 * Supplies the password field's trailing icon: it passes the shared show-password state to
 * DrawPasswordIcon and picks the show or hide drawable from the boolean the icon lambda receives,
 * with no click callback of its own.
 */
package com.pridetix.geocaching.intro.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ClickableIcon
import com.pridetix.geocaching.intro.ui.compose.DrawPasswordIcon

@Composable
internal fun PasswordVisibilityToggleContent(isPasswordShowing: MutableState<Boolean>) {
	DrawPasswordIcon(
		showPassword = isPasswordShowing,
		iconData = ClickableIcon(
			icon = { showing ->
				if (showing) {
					R.drawable.visibility_show
				} else {
					R.drawable.visibility_hide
				}
			},
			onClicked = null
		)
	)
}
