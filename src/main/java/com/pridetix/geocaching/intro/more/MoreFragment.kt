/*
 * Hosts the More tab as a Compose screen. It uses a Scaffold with a themed top app bar and passes
 * the view model, default locale and padding to MoreScreen. Every MoreContent event comes back
 * through handleInteraction, which either navigates within the app or opens an external browser
 * intent. Order matters: onCreate injects vmFactory before the lazy viewModel is first read.
 * onStart and onStop hide and restore the activity action bar, because the Compose top bar stands
 * in for it while the fragment is visible.
 */
package com.pridetix.geocaching.intro.more

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.analytics.AnalyticsLogger
import com.pridetix.geocaching.intro.base.BaseFragment
import com.pridetix.geocaching.intro.AppInjector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.colorValue
import com.pridetix.geocaching.intro.util.appBarContent
import com.pridetix.geocaching.intro.util.isNorthAmericanLocale
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.util.startActivitySafely
import java.util.Locale
import javax.inject.Inject

class MoreFragment : BaseFragment() {
    /**
     * Filled by AppInjector in onCreate; reading viewModel earlier would throw on the
     * uninitialized lateinit.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory
    /**
     * Lazy delegate, so the factory is only consulted on first access, which happens after
     * onCreate has injected it.
     */
    private val viewModel by viewModels<MoreViewModel> { vmFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run after super.onCreate and before onCreateView, where viewModel is first touched
        // through the Compose content.
        AppInjector.component().inject(this)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        setContent {
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = {
                    appBarContent {
                        TopAppBar(
                            title = { Text(text = getString(R.string.more)) },
                            modifier = Modifier.fillMaxWidth(),
                            colors = TopAppBarDefaults.topAppBarColors(
                                containerColor = AppTheme.colors.primary.colorValue(),
                                titleContentColor = AppTheme.colors.onPrimary.colorValue()
                            )
                        )
                    }
                },
                containerColor = AppTheme.colors.background.colorValue()
            ) { paddingValues ->
                val locale = Locale.getDefault()
                // The default locale is read inside the Scaffold content lambda and handed down,
                // so MoreScreen does not read it itself.
                MoreScreen(
                    viewModel = viewModel,
                    locale = locale,
                    paddingValues = paddingValues,
                    onNavigate = ::handleInteraction,
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including each return from the settings, upsell and web page
        // destinations opened below.
        viewModel.refresh()
        AnalyticsLogger.logScreenView(requireActivity().applicationContext, "More", this)
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop so the action bar is hidden only while this fragment is started and
        // is restored for other screens.
        requireActivity().setUpActionBar { hide() }
    }

    override fun onStop() {
        super.onStop()
        requireActivity().setUpActionBar { show() }
    }

    private fun handleInteraction(content: MoreContent) {
        when (content) {
            is MoreContent.HelpCenter -> {
                with(requireActivity()) {
                    // startActivitySafely is an activity extension, hence the
                    // with(requireActivity()) receiver.
                    startActivitySafely(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.url_geocaching_help_center))
                        )
                    )
                }
            }
            is MoreContent.Settings -> findNavController().navigate(MoreFragmentDirections.toSettings())
            is MoreContent.Upsell -> findNavController().navigate(MoreFragmentDirections.toUpsell())
            is MoreContent.WebLink -> {
                // Exact string match on the card title; any other title, for example a card titled
                // "Shop", opens the web page labelled "More - Upsell Card".
                if (content.title == "Experimental Features") {
                    findNavController().navigate(
                        MoreFragmentDirections.toWebPage(
                            "Experimental Features",
                            content.link
                        )
                    )
                } else {
                    findNavController().navigate(
                        MoreFragmentDirections.toWebPage(
                            "More - Upsell Card",
                            content.link
                        )
                    )
                }
            }

            is MoreContent.Careers -> {
                val uri = Uri.parse(getString(R.string.url_geocaching_careers_us))
                with(requireActivity()) {
                    startActivitySafely(Intent(Intent.ACTION_VIEW, uri))
                }
            }
            is MoreContent.Shop -> {
                // Read once so the shop URL and the analytics region label below come from the
                // same locale.
                val userLocale = Locale.getDefault()
                // A North American locale gets the US/Canada shop; every other locale gets the
                // default shop URL.
                val uri = if (isNorthAmericanLocale(userLocale)) {
                    Uri.parse(getString(R.string.url_shop_geocaching_us_ca))
                } else {
                    Uri.parse(getString(R.string.url_shop_geocaching_default))
                }

                // link to shop in browser
                with(requireActivity()) {
                    startActivitySafely(Intent(Intent.ACTION_VIEW, uri))
                }

                // track event
                AnalyticsLogger.logTapOnShopLink(
                    requireContext(),
                    getString(R.string.more_tab_main_view),
                    getString(
                        if (isNorthAmericanLocale(userLocale)) R.string.us_and_canada else R.string.international
                    )
                )
            }
            is MoreContent.ShopUrl -> {
                // A null url falls back to the US/Canada shop link.
                val uri = if (content.url == null) {
                    Uri.parse(getString(R.string.url_shop_geocaching_us_ca))
                } else {
                    Uri.parse(content.url)
                }

                // link to shop in browser
                with(requireActivity()) {
                    startActivitySafely(Intent(Intent.ACTION_VIEW, uri))
                }

                // track event
                AnalyticsLogger.logTapOnFeaturedShopItem(
                    requireContext(),
                    content.url.toString().take(100),
                    getString(R.string.more_tab_main_view),
                    content.name.toString().take(100)
                )
            }
        }
    }

    companion object
}
