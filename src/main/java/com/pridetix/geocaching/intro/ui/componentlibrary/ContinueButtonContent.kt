/*
 * Supplies the content of a continue button as a class that implements the composable RowScope
 * function type, so an instance can be passed wherever row content is expected. The showIcon flag
 * chooses between a small progress spinner and the localized continue label, and both are drawn in
 * the theme's onPrimary color.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style

class ContinueButtonContent(val showIcon: Boolean) : @Composable (RowScope) -> Unit {

	@Composable
	override fun invoke(scope: RowScope) {
		// When showIcon is true the spinner replaces the label entirely, so the button shows only
		// a 24dp square indicator with 1dp padding.
		if (showIcon) {
			CircularProgressIndicator(
				modifier = Modifier.padding(1.dp).width(24.dp).height(24.dp),
				color = AppTheme.colors.onPrimary,
				strokeWidth = 2.dp
			)
		} else {
			Text(
				text = stringResource(id = R.string.continue1),
				style = Style.bodyEmphasis,
				color = AppTheme.colors.onPrimary,
				fontWeight = FontWeight(500),
				textAlign = TextAlign.Center
			)
		}
	}
}
