/*
 * Shows the account screen in Compose: a loading, error or offline screen while subscription data
 * is pending, then the action rows for the current premium state. The fragment injects its factory
 * in onCreate, then builds the Compose view in onCreateView, which reads two state flows from a
 * view model shared across the settings navigation graph. Taps on rows lead to one of three
 * outcomes: handleInteraction routes them to navigation, to a browser or store intent built from a
 * formatted string resource, or to an informational dialog.
 */
package com.pridetix.geocaching.intro.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.ActionBar
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.appComponent
import com.pridetix.geocaching.intro.fragments.settings.SettingsViewModel
import com.pridetix.geocaching.intro.fragments.settings.SettingItem
import com.pridetix.geocaching.intro.fragments.settings.ContentState
import com.pridetix.geocaching.intro.fragments.settings.PremiumState
import com.pridetix.geocaching.intro.network.api.payments.SubscriptionType
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.GenericError
import com.pridetix.geocaching.intro.ui.compose.SectionSpacing
import com.pridetix.geocaching.intro.ui.compose.SingleRowLineItem
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.CreateMultiHyperLinkTextWithOnClick
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading
import com.pridetix.geocaching.intro.ui.compose.fullScreenError
import com.pridetix.geocaching.intro.util.formatLongDate
import com.pridetix.geocaching.intro.util.setUpActionBar
import javax.inject.Inject

/**
 * Shows the account's membership state and the related actions.
 * An expired legacy membership also shows its expiration date.
 */
class AccountFragment : BaseFragment() {

    /**
     * Filled by appComponent.inject in onCreate; it must be set before viewModel is first read,
     * because the lazy delegate below asks for this factory at that moment.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Scoped to settings_nav_graph, so every fragment in that graph shares the same instance and
     * its loaded subscription state while the graph stays on the back stack.
     */
    private val viewModel: SettingsViewModel by navGraphViewModels(R.id.settings_nav_graph) {
        vmFactory
    }

    /**
     * Draws the body only after subscription data loads successfully. Manage and disable rows call
     * handleInteraction directly, while the legacy link goes through onInteraction, which
     * onCreateView also binds to handleInteraction.
     */
    @Composable
    private fun DrawAccountWinBackFlow(state: PremiumState, onInteraction: (AccountDialogEvent) -> Unit) {
        Column(
            modifier = Modifier.background(AppTheme.colors.background.asColor()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Exactly one branch runs. UpgradeToPremium is matched by equality rather than with
            // is, so it is compared as a single instance; Empty adds nothing above the disable
            // row.
            when (state) {
                is PremiumState.ManagePremium -> {
                    val manageItem = SettingItem.ActionItem.ManagePremium
                    SingleRowLineItem(
                        textRes = manageItem.titleRes,
                        showEndIcon = true,
                    ) { handleInteraction(AccountDialogEvent.ManageAccount) }
                    SectionSpacing()
                }
                is PremiumState.RenewPremium -> {
                    val renewItem = SettingItem.ActionItem.RenewPremium
                    SingleRowLineItem(
                        textRes = renewItem.titleRes,
                        showEndIcon = true,
                    ) {
                        // The boolean second argument is passed the same way as in the upgrade
                        // row; only the source label differs, so the upsell screen can tell the
                        // two entry points apart.
                        findNavController().navigate(
                            PremiumUpsellDirections.actionToPremiumUpsell("Account - Renew Membership (Legacy 2023 Winback)", true)
                        )
                    }
                    // Fills the resource's format placeholder with the legacy expiry date in long
                    // form; the result is parsed for links by the composable below.
                    val line = resources.getString(
                        R.string.legacy_renew_membership_expired_desc_msg,
                        state.legacyExpDate.formatLongDate()
                    )
                    // Any link tapped in this text raises LegacyDialog, which opens the
                    // cancel-premium dialog rather than a URL.
                    CreateMultiHyperLinkTextWithOnClick(
                        inputString = line,
                        modifier = Modifier.padding(top = 8.dp, start = 16.dp, end = 16.dp, bottom = 24.dp),
                        linkColor = AppTheme.colors.link.asColor(),
                        textStyle = TextStyle(
                            fontSize = 14.sp,
                            lineHeight = 18.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_regular)),
                            fontWeight = FontWeight(400),
                            color = AppTheme.colors.textPrimary
                        ),
                    ) { onInteraction(AccountDialogEvent.LegacyDialog) }
                }
                PremiumState.UpgradeToPremium -> {
                    // Labels the user as a basic member above the upgrade row.
                    Text(
                        text = stringResource(id = R.string.membership_type_basic),
                        modifier = Modifier.padding(top = 24.dp, start = 16.dp, end = 16.dp, bottom = 8.dp),
                        style = TextStyle(
                            fontSize = 14.sp,
                            lineHeight = 18.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_regular)),
                            fontWeight = FontWeight(400),
                            color = AppTheme.colors.textPrimary
                        )
                    )
                    val upgradeItem = SettingItem.ActionItem.UpgradeToPremium
                    SingleRowLineItem(
                        textRes = upgradeItem.titleRes,
                        showEndIcon = true,
                        iconRes = upgradeItem.iconRes
                    ) {
                        findNavController().navigate(
                            PremiumUpsellDirections.actionToPremiumUpsell("Account - Upgrade to Premium", true)
                        )
                    }
                    SectionSpacing()
                }
                is PremiumState.Empty -> { /* Nothing to draw */ }
            }
            // Sits outside the when, so the disable row appears for every premium state, including
            // Empty.
            val disableItem = SettingItem.ActionItem.DisableAccount
            SingleRowLineItem(
                textRes = disableItem.titleRes,
                showEndIcon = true,
            ) { handleInteraction(AccountDialogEvent.DisableAccount) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before onCreateView, so vmFactory is ready by the time the Compose content first
        // touches viewModel.
        appComponent.inject(this)
    }

    /**
     * Configures the activity's action bar, which the cast assumes is AppCompat, and then returns
     * a ComposeView instead of an inflated layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (requireActivity() as AppCompatActivity).setUpActionBar {
            configureActionBar(this)
        }

        return ComposeView(requireContext()).apply {
            setContent {
                // Both flows are collected for as long as the composition lives; any new value
                // recomposes the content and picks the branch again.
                val subscriptionState by viewModel.subscriptionInfoState.collectAsState()
                val premiumState by viewModel.premiumStateFlow.collectAsState()
                // subscriptionState is a delegated property, so Kotlin cannot smart cast it, which
                // is why the offline branch casts it explicitly to read its error.
                when (subscriptionState) {
                    is ContentState.ErrorState -> GenericError({
                        // Both the error and the offline screens retry through the same view model
                        // call, which is expected to move the state back through loading.
                        viewModel.retrySubscriptionFetch()
                    })
                    is ContentState.LoadingState -> fullScreenCircularLoading()
                    is ContentState.OfflineState -> fullScreenError((subscriptionState as ContentState.OfflineState).error) {
                        viewModel.retrySubscriptionFetch()
                    }
                    is ContentState.SuccessState -> DrawAccountWinBackFlow(
                        state = premiumState,
                        onInteraction = ::handleInteraction
                    )
                    is ContentState.EmptyState -> { // nothing to draw
                    }
                }
            }
        }
    }

    /**
     * Picks a URI template by store type, formats it and launches it with parseUri flags of 0.
     */
    private fun openSubscriptionIntent(context: Context, type: SubscriptionType?, source: String?) {
        val intent = when (type) {
            // For Google the template gets the source label and the app's package name, for
            // example a source of "account" and this app's package id.
            SubscriptionType.GOOGLE ->
                Intent.parseUri(
                    getString(R.string.google_play_store_deeplink, source, context.applicationContext.packageName),
                    0
                )
            // viewModel.subscriptionType is used as a string resource id; for EMPTY_TYPE that
            // resource is formatted with the user's reference code, while other types use it
            // unformatted.
            SubscriptionType.EMPTY_TYPE ->
                Intent.parseUri(
                    context.applicationContext.getString(
                        viewModel.subscriptionType,
                        GeoApplication.instance.user.referenceCode
                    ),
                    0
                )
            else ->
                Intent.parseUri(
                    context.applicationContext.getString(viewModel.subscriptionType),
                    0
                )
        }
        context.startActivity(intent)
    }

    /**
     * Builds the delete or disable URL from the user's reference code and hands it to whatever
     * activity handles it.
     */
    private fun openDeleteDisableUrl(context: Context) {
        val url = context.getString(R.string.delete_disable_url, GeoApplication.instance.user.referenceCode)
        context.startActivity(Intent.parseUri(url, 0))
    }

    /**
     * Central dispatcher for every action on this screen; requireContext means it must only run
     * while the fragment is attached.
     */
    private fun handleInteraction(event: AccountDialogEvent){
        when(event) {
            is AccountDialogEvent.LegacyDialog -> {
                showCancelPremiumDialog(requireContext())
            }
            is AccountDialogEvent.SubscriptionChange -> {
                openSubscriptionIntent(requireContext(), event.subscriptionType,event.source)
            }
            is AccountDialogEvent.DisableAccount -> {
                openDeleteDisableUrl(requireContext())
            }
            is AccountDialogEvent.ManageAccount -> {
                findNavController().navigate(PremiumUpsellDirections.actionToMembershipFragment())
            }
        }
    }

    /**
     * Called from the setUpActionBar block with the activity's bar; it sets the account title and
     * a white back arrow and makes sure the bar is visible.
     */
    private fun configureActionBar(actionBar: ActionBar) {
        actionBar.title = getString(R.string.account)
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setHomeAsUpIndicator(R.drawable.arrow_back_white)
        actionBar.show()
    }

    private fun showCancelPremiumDialog(context: Context) {
        val builder = MaterialAlertDialogBuilder(context, R.style.AlertDialog)
        with(builder) {
            setMessage(R.string.cancel_premium_dialog)
            // The single OK button only closes the dialog, so the message is purely informational.
            setPositiveButton(R.string.ok, ::dismissDialog)
            show()
        }
    }

    /**
     * Its shape matches DialogInterface.OnClickListener, so it can be passed as a method
     * reference; with only one button, the clicked id does not affect the result.
     */
    private fun dismissDialog(dialog: DialogInterface, clickId: Int){
        dialog.dismiss()
    }
}
