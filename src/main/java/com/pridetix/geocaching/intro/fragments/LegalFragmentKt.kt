package com.pridetix.geocaching.intro.fragments

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.settings.SaveState
import com.pridetix.geocaching.intro.fragments.settings.SettingItem
import com.pridetix.geocaching.intro.permissions.usercentrics.BannerLayer
import com.pridetix.geocaching.intro.permissions.usercentrics.ConsentAction
import com.pridetix.geocaching.intro.permissions.usercentrics.ConsentBannerOverlay
import com.pridetix.geocaching.intro.permissions.usercentrics.ConsentCategory
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.BackTopBar
import com.pridetix.geocaching.intro.ui.compose.TextOnlySettingsLinks
import com.pridetix.geocaching.intro.ui.compose.resolveColor
import com.pridetix.geocaching.intro.util.startActivitySafely

/**
 * The legal screen's top bar: "Legal" over the list, "App privacy settings" while the consent
 * categories are shown. Back goes through the activity's dispatcher, so the screen's BackHandler
 * closes the consent categories first.
 */
@Composable
fun LegalFragment.LegalTopBar(saveState: SaveState) {
    val title = if (saveState == SaveState.Idle) R.string.legal else R.string.app_privacy_settings
    BackTopBar(
        title = stringResource(title),
        onBackPress = { requireActivity().onBackPressedDispatcher.onBackPressed() }
    )
}

/**
 * The legal screen's body. Idle: the legal links (sections), each handed to handleSetting. Any
 * other save state: the consent categories (the second consent banner layer); a toggle updates
 * the view model's categories and Save stores them.
 */
@Composable
fun LegalFragment.LegalBody(
    saveState: SaveState,
    categoriesMap: HashMap<ConsentCategory, Boolean>,
    sections: List<SettingItem.ActionItem>,
    paddingValues: PaddingValues
) {
    Column(modifier = Modifier.padding(paddingValues).fillMaxSize()) {
        if (saveState == SaveState.Idle) {
            if (sections.isNotEmpty()) {
                TextOnlySettingsLinks(
                    title = null,
                    settings = sections,
                    interaction = { setting, _ -> handleSetting(setting) }
                )
            }
        } else {
            if (saveState is SaveState.Error) {
                Text(
                    text = stringResource(saveState.error),
                    modifier = Modifier.padding(16.dp),
                    color = resolveColor(AppTheme.colors.textPrimary)
                )
            }
            ConsentBannerOverlay(
                layer = BannerLayer.Second,
                services = viewModel.services.collectAsState().value,
                consentCategories = categoriesMap,
                onConsentAction = { action ->
                    if (action == ConsentAction.SAVE) viewModel.saveConsentSettings(categoriesMap)
                },
                onOpenLink = { url ->
                    requireActivity().startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                },
                onUpdateCategory = { category, consented -> viewModel.setCategoryConsent(category, consented) },
                isBannerVisible = viewModel.saving
            )
        }
    }
}
