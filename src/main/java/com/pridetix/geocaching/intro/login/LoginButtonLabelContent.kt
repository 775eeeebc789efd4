/*
 * Top bar title for the login page: the privacy settings text when the sign-up flag is set,
 * otherwise the login text, drawn in the ambient content colour.
 */
package com.pridetix.geocaching.intro.login

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R

@Composable
internal fun LoginButtonLabelContent(isSignUpFlow: Boolean) {
	Text(
		text = if (isSignUpFlow) {
			stringResource(R.string.app_privacy_settings)
		} else {
			stringResource(R.string.login)
		},
		modifier = Modifier
	)
}
