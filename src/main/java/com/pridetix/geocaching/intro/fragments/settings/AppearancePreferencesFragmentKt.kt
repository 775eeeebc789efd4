/*
 * Draws the appearance settings screen: a scaffold with a back top bar over a column of radio rows
 * for system default, light and dark mode. The screen holds no selection state. The caller passes
 * the current mode and receives the picked mode through onSelectionChanged, so a row shows as
 * checked only after the caller passes the new value back in.
 */
package com.pridetix.geocaching.intro.fragments.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.BackTopBar
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.buttons.drawRadioButtonRowWithIcon

@Composable
fun AppearancePreferencesScreen(
    selectedMode: DarkModeSetting,
    onSelectionChanged: (DarkModeSetting) -> Unit,
    onBackPress: () -> Unit
) {
    Scaffold(
        topBar = {
            BackTopBar(title = stringResource(R.string.appearance), onBackPress = onBackPress, actions = {})
        }
    ) {
        // padding(it) applies the scaffold's inner padding so the rows start below the top bar;
        // spacedBy(1.dp) leaves thin gaps between rows where the column's background shows
        // through.
        Column(Modifier.padding(it).fillMaxWidth().background(AppTheme.colors.background.asColor()), verticalArrangement = Arrangement.spacedBy(1.dp)) {
            // Each row is checked by equality with selectedMode, and clicking it reports that
            // row's fixed mode rather than toggling.
            drawRadioButtonRowWithIcon(selectedMode == DarkModeSetting.SYSTEM_DEFAULT, { onSelectionChanged(DarkModeSetting.SYSTEM_DEFAULT) }, text = stringResource(R.string.system_default))
            drawRadioButtonRowWithIcon(selectedMode == DarkModeSetting.LIGHT, { onSelectionChanged(DarkModeSetting.LIGHT) }, text = stringResource(R.string.light_mode))
            drawRadioButtonRowWithIcon(selectedMode == DarkModeSetting.DARK, { onSelectionChanged(DarkModeSetting.DARK) }, text = stringResource(R.string.dark_mode))
        }
    }
}
