/*
 * Renders the legal screen as Compose UI fed by three state flows from an injected view model, and
 * routes tapped setting items to external links, in-app navigation or the view model. onCreate
 * fills vmFactory, from which the view model is built lazily. onCreateView hides the action bar
 * and returns a ComposeView whose Scaffold hands the save state and collected data to LegalTopBar
 * and LegalBody.
 */
package com.pridetix.geocaching.intro.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.pridetix.geocaching.intro.sharedprefs.BuildAwarePrefs
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.settings.LegalFragmentViewModel
import com.pridetix.geocaching.intro.fragments.settings.SaveState
import com.pridetix.geocaching.intro.fragments.settings.SettingItem
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.resolveColor
import com.pridetix.geocaching.intro.util.startActivitySafely
import com.pridetix.geocaching.intro.util.openPrivacyPolicy
import com.pridetix.geocaching.intro.util.openTermsOfUse
import com.pridetix.geocaching.intro.util.setUpActionBar
import java.util.Locale
import javax.inject.Inject

class LegalFragment : BaseFragment() {

  // region dependencies
  // injected through AppComponent

  @Inject
  lateinit var vmFactory: ViewModelProvider.Factory

  val viewModel: LegalFragmentViewModel by viewModels { vmFactory }

  // endregion

  // region life cycle
  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection runs before super.onCreate so vmFactory is set before anything can read viewModel;
    // the viewModels delegate reads the factory on first access, and reading the lateinit field
    // earlier would throw.
    AppComponentHolder.component.inject(this)
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    (requireActivity() as AppCompatActivity).setUpActionBar {
      hide()
    }

    return ComposeView(requireContext()).apply {
      setContent {

        // collectAsState without an initial value reads each flow's current value and recomposes
        // on every new emission.
        val sections by viewModel.sections.collectAsState()
        val saveState by viewModel.saveState.collectAsState()
        val consentMap by viewModel.categories.collectAsState()

        // back press while in the success state only consumes that state
        BackHandler(saveState == SaveState.Saved) {
          viewModel.consumeSaveSuccess()
        }

        Scaffold(
            modifier = Modifier
                .fillMaxWidth(),
            containerColor = resolveColor(AppTheme.colors.background),
            topBar = {
                LegalTopBar(
                    saveState = saveState
                )
            }
        ) {
            // it is the Scaffold's inner padding, passed on so the body sits below the top bar.
            LegalBody(
                saveState = saveState,
                categoriesMap = consentMap,
                sections = sections,
                paddingValues = it
            )
        }
      }
    }
  }
  // endregion

  // region logic

  private fun navigateToLicenses() {
    findNavController().navigate(LegalFragmentDirections.toAttributionFragment())
  }

  private fun resetConsentSettings() {
    viewModel.resetSaveState()
  }

  private fun openDoNotSellLink() {
    // Only the language code, such as "en", is substituted into the string resource; the locale's
    // country part is not used.
    val language = Locale.getDefault().language
    var url = getString(R.string.legal_do_not_sell, language)
    if (BuildAwarePrefs.isBetaBuild()) {
      // replace swaps every occurrence of www in the formatted URL, not only the one in the host.
      url = url.replace("www", "staging")
    }
    requireActivity().run {
      val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
      startActivitySafely(intent)
    }
  }
  // endregion

  fun handleSetting(setting: SettingItem) {
    // Setting items of any type not listed here fall to the else branch and do nothing.
    when (setting) {
      is SettingItem.ActionItem.TermsOfUse -> openTermsOfUse(requireContext())
      is SettingItem.ActionItem.PrivacyPolicy -> openPrivacyPolicy(requireContext())
      is SettingItem.ActionItem.DoNotSell -> openDoNotSellLink()
      is SettingItem.ActionItem.ThirdParty -> navigateToLicenses()
      is SettingItem.ActionItem.AppPrivacySettings -> resetConsentSettings()
      else -> {}
    }
  }
}
