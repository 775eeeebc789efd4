/*
 * Shows the membership screen. A fragment reads the subscription state from a settings view model
 * that is shared across the settings navigation graph. For each state it draws one of four card
 * composables, and for Empty it draws nothing. Each card turns its dates into localized messages
 * and shows a renew or cancel button, and the legacy cards can also show linked text. The cards
 * report user actions as MembershipFragmentInteraction values through one callback, which the
 * fragment sends either to an intent parsed from a URI string resource or to an informational
 * dialog. Injection in onCreate must run before the view model is first read in onCreateView.
 */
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
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.network.api.payments.SubscriptionBillingPeriodType
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.CreateMultiHyperLinkTextWithOnClick
import com.pridetix.geocaching.intro.util.NoRippleTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.fontRegular
import com.pridetix.geocaching.intro.ui.compose.themedColor
import com.pridetix.geocaching.intro.util.formatLongDate
import java.time.LocalDateTime

/**
 * Hosts the membership screen inside a ComposeView. Besides the injected factory and the shared
 * view model, it keeps no state of its own.
 */
class MembershipFragment: BaseFragment() {

    /**
     * Set by the inject call in onCreate. As a lateinit property, reading it before that call
     * throws instead of returning null.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory
    /**
     * Scoped to the settings_nav_graph back stack entry, so fragments in that graph that ask the
     * same way share one SettingsViewModel instance. The factory lambda is only evaluated when the
     * delegate is first read.
     */
    private val viewModel: SettingsViewModel by navGraphViewModels(R.id.settings_nav_graph) { vmFactory }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, because the lazy viewModel delegate reads vmFactory the
        // first time setContent touches it.
        AppComponentHolder.getAppComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Configures the host activity's action bar each time the view is created: the membership
        // title plus an up arrow.
        requireActivity().setUpActionBar {
            title = getString(R.string.membership)
            setDisplayHomeAsUpEnabled(true)
        }

        // The ComposeView, built with the fragment's context, is the whole fragment view; no XML
        // layout is inflated.
        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState subscribes to the flow during composition, so each new emission
                // recomposes this block and may switch to a different card. Recurring states pass
                // renewDate, non-recurring ones pass expDate, and only the non-recurring legacy
                // card also gets legacyExpDate. Every card receives handleInteraction as a
                // function reference, so all user actions come back through that one method.
                when (val subscription = viewModel.subscriptionStateFlow.collectAsState().value) {
                    is SubscriptionState.LegacyPM ->
                        LegacyUserCard(
                            paidUntil = subscription.renewDate,
                            subscriptionType = subscription.subType,
                            sku = subscription.sku,
                            this@MembershipFragment::handleInteraction
                        )

                    is SubscriptionState.NormalPM -> NormalUserCard(
                        paidUntil = subscription.renewDate,
                        subscriptionType = subscription.subType,
                        billingPeriodType = subscription.billingPeriodType,
                        sku = subscription.sku,
                        this@MembershipFragment::handleInteraction
                    )
                    is SubscriptionState.NonRecurringNormalPM -> NonRecurringUserCard(
                        paidUntil = subscription.expDate,
                        subscriptionType = subscription.subType,
                        sku = subscription.sku,
                        this@MembershipFragment::handleInteraction
                    )
                    is SubscriptionState.NonRecurringLegacyPM -> NonRecurringLegacyUserCard(
                        paidUntil = subscription.expDate,
                        renewsOn = subscription.legacyExpDate,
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
        // The buttons on every card produce MembershipButton, carrying the subscription type and
        // sku. Only the legacy linked text produces LegacyMembershipDialog.
        when (interaction) {
            is MembershipFragmentInteraction.MembershipButton -> launchSubscriptionIntent(requireContext(), interaction.subType, interaction.sku )
            is MembershipFragmentInteraction.LegacyMembershipDialog -> showCancelPremiumDialog(requireContext())
        }
    }


    /**
     * Builds an intent from a string resource holding a URI and starts it. Which resource is used,
     * and which format arguments it gets, depends on subType.
     */
    private fun launchSubscriptionIntent(
        context: Context,
        subType: SubscriptionType?,
        sku: String?
    ) {
        // A null subType, and any type other than GOOGLE or EMPTY_TYPE, falls to the else branch.
        // That branch uses the view model's resource id with no format arguments.
        val intent = when (subType) {
            SubscriptionType.GOOGLE -> {
                // The deeplink resource is formatted with the sku as first argument and the app's
                // package name as second. The result is then parsed as an intent URI with no
                // flags.
                Intent.parseUri(
                    getString(
                        R.string.google_play_store_deeplink,
                        sku,
                        context.applicationContext.packageName
                    ), 0
                )
            }
            // Here the resource id comes from the view model rather than a fixed constant. It is
            // formatted with the current environment name taken from the application singleton.
            SubscriptionType.EMPTY_TYPE ->
                Intent.parseUri(
                    context.applicationContext.getString(
                        viewModel.subscriptionType,
                        GeoApplication.getInstance().environment.environmentName
                    ), 0
                )
            else -> Intent.parseUri(
                context.applicationContext.getString(viewModel.subscriptionType),
                0
            )
        }
        // Started from the context that handleInteraction passes in, which is the fragment's own
        // context.
        context.startActivity(intent)
    }

    /**
     * Informational only: a message and a single OK button that just dismisses the dialog. No
     * state or subscription is changed.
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

/**
 * Card for a non-recurring membership: a title, an expiry notice when paidUntil is known, and a
 * renew button.
 */
@Composable
fun NonRecurringUserCard(
    paidUntil: LocalDateTime?,
    subscriptionType: SubscriptionType?,
    sku: String?,
    onInteraction: (MembershipFragmentInteraction) -> Unit,
) {
    // A null paidUntil makes the safe-call chain return null, which hides the notice below.
    // Otherwise the long-formatted date fills the message's placeholder.
    val expireNotice = paidUntil?.formatLongDate()?.let { uDate ->
        stringResource(
            id = R.string.premium_membership_expire_notice_msg,
            uDate
        )
    }

    // The outer column paints the themed background. The inner column paints the surface color,
    // scrolls vertically, and applies padding after the scroll modifier, so the 16 dp inset sits
    // inside the scrolling content.
    Column(
        modifier = Modifier.background(themedColor(AppTheme.colors.background))
    ) {
        Column(
            modifier = Modifier
                .background(AppTheme.colors.surface)
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            Text(
                text = stringResource(id = R.string.premium_membership),
                modifier = Modifier.padding(bottom = 12.dp),
                color = AppTheme.colors.textPrimary,
                style = Style.headline,
            )

            // The padding below is 24 dp because the button comes right after. The legacy cards
            // use 12 dp where more text follows.
            if (expireNotice != null) {
                Text(
                    text = expireNotice,
                    modifier = Modifier.padding(bottom = 24.dp),
                    color = AppTheme.colors.textSecondary,
                    style = Style.body
                )
            }
            // The callback wraps subscriptionType and sku in a MembershipButton, which the
            // fragment routes to launchSubscriptionIntent.
            RenewMembershipButton {
                onInteraction(
                    MembershipFragmentInteraction.MembershipButton(
                        subType = subscriptionType,
                        sku = sku
                    )
                )
            }
        }
    }
}

/**
 * Card for a recurring, non-legacy membership. It differs from the non-recurring card in two ways:
 * the message adds the billing period, and the button is cancel rather than renew.
 */
@Composable
fun NormalUserCard(
    paidUntil: LocalDateTime?,
    subscriptionType: SubscriptionType?,
    billingPeriodType: SubscriptionBillingPeriodType,
    sku: String?,
    onInteraction: (MembershipFragmentInteraction) -> Unit,
) {
    // The enum constant's name is lowercased and inserted before the date, so a constant named
    // YEAR would read as year. The message is hidden only when paidUntil is null, since
    // billingPeriodType is never null.
    val renewPeriod = paidUntil?.formatLongDate()?.let { uDate ->
        stringResource(
            id = R.string.premium_membership_renew_date_msg,
            billingPeriodType.name.lowercase(),
            uDate
        )
    }

    Column(
        modifier = Modifier.background(themedColor(AppTheme.colors.background))
    ) {
        Column(
            modifier = Modifier
                .background(AppTheme.colors.surface)
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            Text(
                text = stringResource(id = R.string.premium_membership),
                modifier = Modifier.padding(bottom = 12.dp),
                color = AppTheme.colors.textPrimary,
                style = Style.headline,
            )

            if (renewPeriod != null) {
                Text(
                    text = renewPeriod,
                    modifier = Modifier.padding(bottom = 24.dp),
                    color = AppTheme.colors.textSecondary,
                    style = Style.body
                )
            }
            // Cancel sends the same MembershipButton interaction as renew does, so the fragment
            // opens the same subscription intent for both.
            CancelMembershipButton {
                onInteraction(
                    MembershipFragmentInteraction.MembershipButton(
                        subType = subscriptionType,
                        sku = sku
                    )
                )
            }
        }
    }
}

/**
 * Filled button in the primary color, which switches to primaryPressed while a press is in
 * progress.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RenewMembershipButton(
    onClick: () -> Unit = {}
) {
    // Remembered so that the same interaction source survives recomposition and the pressed state
    // below stays tied to this button.
    val interactionSource = remember { MutableInteractionSource() }
    // Reading the pressed state here recomposes the button each time a press starts or ends.
    val backgroundColor = (
        if (interactionSource.collectIsPressedAsState().value) {
            AppTheme.colors.primaryPressed
        } else {
            AppTheme.colors.primary
        }
    )

    // Shown disabled, without ripple
    CompositionLocalProvider(LocalRippleTheme provides NoRippleTheme) {
        // The border uses the same color as the fill, so it blends in. The content uses the
        // surface color for contrast against the fill.
        Button(
            onClick = { onClick() },
            modifier = Modifier
                .heightIn(min = 48.dp)
                .fillMaxWidth(),
            enabled = false,
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = backgroundColor,
                contentColor = AppTheme.colors.surface
            ),
            border = BorderStroke(1.dp, backgroundColor),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            interactionSource = interactionSource
        ) {
            // The label uses the default Text style, unlike the styled lambdas in
            // MembershipComposables.
            Text(text = stringResource(id = R.string.renew_membership))
        }
    }
}

/**
 * Outlined counterpart to RenewMembershipButton: a surface-colored fill with danger-colored text
 * and border. The fill switches to dangerPressed while a press is in progress.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CancelMembershipButton(
    onClick: () -> Unit = {}
) {
    val interactionSource = remember { MutableInteractionSource() }
    val backgroundColor = (
        if (interactionSource.collectIsPressedAsState().value) {
            AppTheme.colors.dangerPressed
        } else {
            AppTheme.colors.surface
        }
    )

    // Shown disabled, without ripple
    CompositionLocalProvider(LocalRippleTheme provides NoRippleTheme) {
        // Unlike the renew button, whose border follows the fill, this border stays danger-colored
        // whether or not the button is pressed.
        Button(
            onClick = { onClick() },
            modifier = Modifier
                .heightIn(min = 48.dp)
                .fillMaxWidth(),
            enabled = false,
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = backgroundColor,
                contentColor = AppTheme.colors.danger
            ),
            border = BorderStroke(1.dp, AppTheme.colors.danger),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            interactionSource = interactionSource
        ) {
            Text(text = stringResource(id = R.string.cancel_membership))
        }
    }
}

/**
 * Card for a recurring legacy membership. It always names the period with the year string, adds
 * linked text that asks for the explanatory dialog, and offers a cancel button.
 */
@Composable
fun LegacyUserCard(
    paidUntil: LocalDateTime?,
    subscriptionType: SubscriptionType?,
    sku: String?,
    onInteraction: (MembershipFragmentInteraction) -> Unit,
) {
    // The period is the localized year word rather than a billing period value, because legacy
    // states carry no billingPeriodType.
    val renewPeriod = paidUntil?.formatLongDate()?.let { uDate ->
        stringResource(
            id = R.string.premium_membership_renew_date_msg,
            stringResource(id = R.string.year),
            uDate
        )
    }

    Column(
        modifier = Modifier.background(themedColor(AppTheme.colors.background))
    ) {
        Column(
            modifier = Modifier
                .background(AppTheme.colors.surface)
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            Text(
                text = stringResource(id = R.string.premium_membership),
                modifier = Modifier.padding(bottom = 12.dp),
                color = AppTheme.colors.textPrimary,
                style = Style.headline,
            )

            // Only 12 dp below this text, because the linked notice follows before the button.
            if (renewPeriod != null) {
                Text(
                    text = renewPeriod,
                    modifier = Modifier.padding(bottom = 12.dp),
                    color = AppTheme.colors.textSecondary,
                    style = Style.body
                )
            }
            // This text is shown even when paidUntil is null. The click callback passed here
            // reports LegacyMembershipDialog, which the fragment turns into the cancel-premium
            // dialog.
            CreateMultiHyperLinkTextWithOnClick(
                inputString = stringResource(id = R.string.legacy_premium_membership_notice_msg),
                modifier = Modifier.padding(bottom = 24.dp),
                textStyle = TextStyle(
                    color = AppTheme.colors.textSecondary,
                    fontSize = 14.sp,
                    fontFamily = fontRegular,
                    lineHeight = 18.sp
                ), click = {
                    onInteraction(MembershipFragmentInteraction.LegacyMembershipDialog)
                }
            )
            CancelMembershipButton {
                onInteraction(
                    MembershipFragmentInteraction.MembershipButton(
                        subType = subscriptionType,
                        sku = sku
                    )
                )
            }
        }
    }
}

/**
 * Card for a non-recurring legacy membership, driven by two dates: paidUntil for the expiry notice
 * and renewsOn for a linked renewal message.
 */
@Composable
fun NonRecurringLegacyUserCard(
    paidUntil: LocalDateTime?,
    renewsOn: LocalDateTime?,
    subscriptionType: SubscriptionType?,
    sku: String?,
    onInteraction: (MembershipFragmentInteraction) -> Unit,
) {
    // Uses the legacy expiry message, not the one in NonRecurringUserCard.
    val expireNotice = paidUntil?.formatLongDate()?.let { uDate ->
        stringResource(
            id = R.string.legacy_premium_membership_expire_notice_msg,
            uDate
        )
    }
    // Each of the two messages is hidden on its own when its date is null. If both are null, only
    // the title and the button remain.
    val renewAction = renewsOn?.formatLongDate()?.let { uDate ->
        stringResource(
            id = R.string.legacy_premium_membership_renew_date_msg,
            uDate,
            Unit
        )
    }

    Column(
        modifier = Modifier.background(themedColor(AppTheme.colors.background))
    ) {
        Column(
            modifier = Modifier
                .background(AppTheme.colors.surface)
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            Text(
                text = stringResource(id = R.string.premium_membership),
                modifier = Modifier.padding(bottom = 12.dp),
                color = AppTheme.colors.textPrimary,
                style = Style.headline,
            )

            if (expireNotice != null) {
                Text(
                    text = expireNotice,
                    modifier = Modifier.padding(bottom = 12.dp),
                    color = AppTheme.colors.textSecondary,
                    style = Style.body
                )
            }

            // Unlike in LegacyUserCard, the linked text here depends on renewsOn. When renewsOn is
            // null, the text and its dialog link both disappear.
            if (renewAction != null) {
                CreateMultiHyperLinkTextWithOnClick(
                    inputString = renewAction,
                    modifier = Modifier.padding(bottom = 24.dp),
                    textStyle = TextStyle(
                        color = AppTheme.colors.textSecondary,
                        fontSize = 14.sp,
                        fontFamily = fontRegular,
                        lineHeight = 18.sp
                    ), click = {
                        onInteraction(MembershipFragmentInteraction.LegacyMembershipDialog)
                    }
                )
            }

            // Renew rather than cancel, matching the other non-recurring card.
            RenewMembershipButton {
                onInteraction(
                    MembershipFragmentInteraction.MembershipButton(
                        subType = subscriptionType,
                        sku = sku
                    )
                )
            }
        }
    }
}
