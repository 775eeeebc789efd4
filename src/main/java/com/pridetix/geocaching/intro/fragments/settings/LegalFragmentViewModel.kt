/*
 * Holds the state for a legal and consent settings screen: the list of legal action items, the
 * consent services, per-category consent values and save progress. Two init blocks launch
 * coroutines in viewModelScope, and services and sections stay empty until those coroutines
 * finish. The categories flow is created lazily from the helper when first accessed, edited
 * through setCategoryConsent, and refreshed by reloadCategories. The saving flag and saveState
 * report a save, and consumeSaveSuccess lets the UI act once when the state is Saved.
 */
package com.pridetix.geocaching.intro.fragments.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pridetix.geocaching.intro.fragments.settings.SettingItem.ActionItem
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.permissions.usercentrics.ConsentCategory
import com.pridetix.geocaching.intro.permissions.usercentrics.UsercentricsHelper
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LegalFragmentViewModel(
    val user: CurrentUser,
    private val usercentricsHelper: UsercentricsHelper
) : ViewModel() {

    val saving: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val services: MutableStateFlow<List<UsercentricsService>> = MutableStateFlow(emptyList())

    init {
        viewModelScope.launch {
            services.value = usercentricsHelper.getServices()
        }
    }

    /**
     * Declared before the second init block, because initializers run in declaration order and
     * that block writes this flow.
     */
    val sections = MutableStateFlow<List<ActionItem>>(emptyList())

    init {
        viewModelScope.launch {
            val defaultItems = mutableListOf<ActionItem>(
                ActionItem.TermsOfUse,
                ActionItem.PrivacyPolicy,
            )

            // ThirdParty is added in both branches. For a California resident the order is
            // TermsOfUse, PrivacyPolicy, DoNotSell, ThirdParty, followed by AppPrivacySettings
            // when TCF is enabled.
            if (user.isCaliforniaResident) {
                defaultItems.add(ActionItem.DoNotSell)
                defaultItems.add(ActionItem.ThirdParty)
            } else {
                defaultItems.add(ActionItem.ThirdParty)
            }

            if (usercentricsHelper.isTcfEnabled()) {
                defaultItems.add(ActionItem.AppPrivacySettings)
            }

            sections.value = defaultItems
        }
    }

    private fun createCategories() =
        MutableStateFlow(usercentricsHelper.getConsentsByCategory(ConsentCategory.entries))
    /**
     * lazy means the helper is first queried when categories is read, not when the view model is
     * built.
     */
    val categories by lazy { createCategories() }

    val saveState = MutableStateFlow<SaveState>(SaveState.Idle)

    /**
     * Returns true only once per Saved state, because it resets to Idle, so a second call returns
     * false.
     */
    fun consumeSaveSuccess(): Boolean {
        val shouldNavigateBack = saveState.value == SaveState.Saved
        if (shouldNavigateBack) {
            saveState.value = SaveState.Idle
        }
        return shouldNavigateBack
    }

    fun reloadCategories() {
        // Replaces the map with a fresh query, dropping toggles made through setCategoryConsent.
        categories.value = usercentricsHelper.getConsentsByCategory(ConsentCategory.entries)
    }

    fun saveConsentSettings(categories: HashMap<ConsentCategory, Boolean>) {
        categories.entries.joinToString {
            "${it.key.name}: ${it.value}"
        }
        viewModelScope.launch {
            saving.value = true
            saveState.value = SaveState.Saving
            // A non-null result from the helper is treated as an error and moves to Error; a null
            // result moves to Idle. The saving flag is cleared in either case.
            usercentricsHelper.saveConsentsByCategory(categories)?.let { error ->
                saveState.value = SaveState.Error(error)
            } ?: run {
                saveState.value = SaveState.Idle
            }

            saving.value = false
        }
    }

    fun resetSaveState() {
        // Sets Saved so that the next consumeSaveSuccess returns true.
        saveState.value = SaveState.Saved
    }

    fun setCategoryConsent(category: ConsentCategory, isInitiallyConsented: Boolean) {
        // create a copy to make sure the StateFlow's check for new value will notify the collectors
        val currentValue = HashMap(categories.value).apply {
            // Overwrites any earlier toggle for the same category.
            put(category, isInitiallyConsented)
        }
        categories.value = currentValue
    }
}
