package com.pridetix.geocaching.intro.membership

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navGraphViewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.fragments.settings.SettingsViewModel
import com.pridetix.geocaching.intro.fragments.settings.SubscriptionState
import com.pridetix.geocaching.intro.network.api.payments.SubscriptionType
import com.pridetix.geocaching.intro.util.setUpActionBar
import javax.inject.Inject

class MembershipFragment: BaseFragment() {

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory
    /**
     * Scoped to the settings nav graph, so this instance is shared with the other screens in that
     * graph. The factory lambda runs on first access, which needs vmFactory already injected.
     */
    private val viewModel: SettingsViewModel by navGraphViewModels(R.id.settings_nav_graph) { vmFactory }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the view is created, because the first read of viewModel happens in
        // onCreateView and uses vmFactory.
        AppComponentHolder.getAppComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Set on every view creation, so the title and up arrow come back after returning from the
        // back stack.
        requireActivity().setUpActionBar {
            title = getString(R.string.membership)
            setDisplayHomeAsUpEnabled(true)
        }

        return ComposeView(requireContext()).apply {
            setContent {
                // Recomposes on every emission of the flow. Each state picks its card, and Empty
                // shows nothing.
                when (val subscription = viewModel.subscriptionStateFlow.collectAsState().value) {
                    is SubscriptionState.LegacyPremium ->
                        ComposableContent.legacyUserCard(
                            renewDate = subscription.renewDate,
                            subscriptionType = subscription.subType,
                            sku = subscription.sku,
                            this@MembershipFragment::handleInteraction
                        )

                    is SubscriptionState.Normal -> ComposableContent.normalUserCard(
                        renewDate = subscription.renewDate,
                        subscriptionType = subscription.subType,
                        recurringBillingPeriod = subscription.billingPeriodType,
                        sku = subscription.sku,
                        this@MembershipFragment::handleInteraction
                    )
                    is SubscriptionState.NonRecurringNormal -> ComposableContent.nonRecurringUserCard(
                        expiryDate = subscription.expDate,
                        subscriptionType = subscription.subType,
                        sku = subscription.sku,
                        this@MembershipFragment::handleInteraction
                    )
                    is SubscriptionState.NonRecurringLegacy -> ComposableContent.nonRecurringLegacyUserCard(
                        expiryDate = subscription.expDate,
                        legacyExpDate = subscription.legacyExpDate,
                        subscriptionType = subscription.subType,
                        sku = subscription.sku,
                        this@MembershipFragment::handleInteraction
                    )
                    is SubscriptionState.Empty -> Unit
                }
            }
        }
    }

    /**
     * Handles onclick event for various buttons in MembershipFragment
     */
    private fun handleInteraction(interaction: MembershipFragmentInteraction) {
        // Exhaustive over the sealed interaction type, so a new subclass must get a branch here.
        when (interaction) {
            is MembershipFragmentInteraction.MembershipButton -> launchSubscriptionIntent(requireContext(), interaction.subType, interaction.sku )
            is MembershipFragmentInteraction.LegacyMembershipDialog -> showCancelPremiumDialog(requireContext())
        }
    }


    private fun launchSubscriptionIntent(
        context: Context,
        subType: SubscriptionType?,
        sku: String?
    ) {
        // The URI source depends on the store type. GOOGLE fills the Play Store deeplink with the
        // sku and this app's package name. EMPTY_TYPE fills the view model's resource with the
        // environment display name. Any other type, including null, uses that resource without
        // arguments.
        val intent = when (subType) {
            SubscriptionType.GOOGLE -> {
                Intent.parseUri(
                    getString(
                        R.string.google_play_store_deeplink,
                        sku,
                        context.applicationContext.packageName
                    ), 0
                )
            }
            SubscriptionType.EMPTY_TYPE ->
                Intent.parseUri(
                    context.applicationContext.getString(
                        viewModel.getSubscriptionType(),
                        GeoApplication.getInstance().environment.displayName
                    ), 0
                )
            else -> Intent.parseUri(
                context.applicationContext.getString(viewModel.getSubscriptionType()),
                0
            )
        }
        context.startActivity(intent)
    }

    /**
     * Informational only: the single button just dismisses the dialog.
     */
    private fun showCancelPremiumDialog(context: Context) {
        val builder = MaterialAlertDialogBuilder(context, R.style.AlertDialog)
            .setMessage(R.string.cancel_premium_dialog).setPositiveButton(
                R.string.ok
            ) { dialog, _ ->
                dialog.dismiss()
            }
        builder.show()
    }

}
