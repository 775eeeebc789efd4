/*
 * Shows a premium subscription upsell screen in Compose, logs analytics when it opens, starts Play
 * billing purchases and reacts to their outcome. onCreateView draws the template from the view
 * model's selectedProduct and purchaseRequest state. onViewModelReady feeds the view model's SKU
 * and request streams back into that state, and sends purchase outcomes to handleNavigationEvent.
 * User actions come back from the template through handleInteraction, which either changes
 * purchaseRequest or calls billing, so the screen redraws through the same state.
 */
package com.pridetix.geocaching.intro.premium.upsell

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.billing2.BillingFragment
import app.billing2.parseDuration
import app.billing2.toDurationLabel
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.PauseNotificationObserver
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.ui.componentlibrary.UpsellType
import com.pridetix.geocaching.intro.util.Util
import com.pridetix.geocaching.intro.util.navigateIfOnDestination
import app.billing.PremiumUpsellFragmentArgs
import app.billing.PremiumUpsellViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.upsell.UpsellState.UpsellNavigationState
import app.upsell.UpsellState.UpsellRequestState

class PremiumUpsellFragment : BillingFragment<PremiumUpsellViewModel>(PremiumUpsellViewModel::class) {

    /**
     * Read lazily from the fragment's arguments on first access, so it is only usable once the
     * fragment has its arguments.
     */
    val args by navArgs<PremiumUpsellFragmentArgs>()

    // Chooses between the comparison and the benefits upsell layout.
    override val isRestoring: Boolean by lazy { readComparisonFlag() }

    /**
     * Because isRestoring is lazy, this runs at most once per fragment instance, and later reads
     * reuse the first answer.
     */
    private fun readComparisonFlag(): Boolean {
        return args.isComparisonUpsell
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens right after super.onCreate, before onCreateView or onViewModelReady
        // can run.
        AppComponentHolder.component.inject(this)
        // The observer is attached to the fragment's own lifecycle only when the flag is on, so it
        // starts and stops with this fragment.
        if (isFlagEnabled(LaunchDarklyFlag.PAUSE_ITERABLE_NOIFICATIONS)) {
            lifecycle.addObserver(PauseNotificationObserver())
        }
        (requireActivity() as? AppCompatActivity)?.supportActionBar?.hide()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The view returned by the base class is ignored; this method returns its own ComposeView
        // instead.
        super.onCreateView(inflater, container, savedInstanceState)

        // Social account sign-ups are logged under a fixed label rather than the navigation
        // source.
        if (args.isSocialAccount) {
            viewModel.analyticsRepo.logUpsellAction(requireContext(), "Sign Up with Social Account")
        } else {
            viewModel.analyticsRepo.logUpsellAction(requireContext(), args.upsellSource)
        }

        // Runs on every view creation, so returning to this screen from the back stack logs
        // another view.
        viewModel.analyticsRepo.logPremiumView(
            requireContext(),
            if (isRestoring) "Comparison Upsell" else "Benefits Upsell"
        )
        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState makes the template recompose whenever either flow emits.
                val skuState = viewModel.selectedProduct.collectAsState().value

                val requestState = viewModel.purchaseRequest.collectAsState().value

                val contentType = if (isRestoring) {
                    UpsellType.COMPARISON
                } else {
                    UpsellType.BENEFITS
                }

                UpsellTemplate(
                    upsellType = contentType,
                    request = requestState,
                    product = skuState,
                    interaction = ::handleInteraction
                )
            }
        }
    }

    /**
     * Each collector starts when the view reaches RESUMED and is cancelled when it drops below, so
     * streams restart on every resume. collectLatest drops an unfinished handler when a newer
     * value arrives.
     */
    override fun PremiumUpsellViewModel.onViewModelReady(savedInstanceState: Bundle?) {
        // Feed the view model's update streams back into its state while the view is resumed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                getSkuDetailsFlow.collectLatest {
                    setSelectedProduct(it)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                getState.collectLatest {
                    setPurchaseRequest(it)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                purchaseState.collectLatest { handleNavigationEvent(it) }
            }
        }
    }

    private fun handleInteraction(interaction: UpsellInteraction) {
        when (interaction) {
            is UpsellInteraction.Close -> {
                // Going through the back dispatcher lets any registered back callback handle the
                // close before the default behaviour.
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            is UpsellInteraction.Purchase -> {

                // Offline taps launch nothing and switch the request state to a no-connection
                // error.
                if (Util.isNetworkConnected(requireContext())) {
                    val sub = interaction.subDetails

                    // Only the first pricing phase is logged. A null sub or null phases skips
                    // logging without stopping the purchase check below.
                    sub?.pricingPhases?.get(0)?.let {

                        val durationEnum = it.billingPeriod.parseDuration()
                        val formattedString = durationEnum.toDurationLabel()
                        viewModel.analyticsRepo.logSelectSku(
                            formattedString,
                            it.formattedPrice,
                            sub.basePlanId
                        )
                    }

                    val product = interaction.productDetails

                    // When either detail object is missing, the tap does nothing further and the
                    // request state stays unchanged.
                    if (product != null && sub != null) {
                        launchPurchaseFlow(
                            requireActivity(),
                            productDetails = product,
                            sub.offerToken,
                            viewModel.user
                        )
                        // The state becomes Processing as soon as the billing flow is launched,
                        // before any purchase result arrives.
                        viewModel.setPurchaseRequest(
                            UpsellRequestState.Processing(
                                sub.pricingPhases[0].billingPeriod.parseDuration()
                            )
                        )
                    }
                } else {
                    viewModel.setPurchaseRequest(UpsellRequestState.Error(NetworkFailure.NoConnection))
                }
            }

            is UpsellInteraction.TapWhyWeChargeEvent -> {
                viewModel.analyticsRepo.logCacheEvent()
            }

            is UpsellInteraction.Retry -> {
                // A retry asks the view model to look for a pending purchase through the
                // fragment's billing client, instead of starting a new flow.
                viewModel.checkGoogleForPendingPurchase(billingClient)
            }

            is UpsellInteraction.CloseDialog -> {
                // Dismissing the dialog resets the request to Idle, which clears any error or
                // processing state.
                viewModel.setPurchaseRequest(UpsellRequestState.Idle)
            }
        }
    }

    private fun handleNavigationEvent(event: UpsellNavigationState) {
        when (event) {
            is UpsellNavigationState.Idle -> {}
            is UpsellNavigationState.Finishing -> {
                // The transition is set right after finish: no enter animation, and the closing
                // screen slides out to the bottom.
                requireActivity().finish()
                // API 34 and later use overrideActivityTransition; older versions fall back to the
                // deprecated overridePendingTransition with the same animations.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    requireActivity().overrideActivityTransition(
                        Activity.OVERRIDE_TRANSITION_CLOSE,
                        0,
                        R.anim.slide_out_to_bottom
                    )
                } else {
                    @Suppress("Deprecation")
                    requireActivity().overridePendingTransition(0, R.anim.slide_out_to_bottom)
                }
            }

            is UpsellNavigationState.Navigating -> {
                // The helper receives this screen's destination id along with a success
                // destination built from args.upsellSource.
                findNavController().navigateIfOnDestination(
                    R.id.premiumUpsellFrag,
                    PremiumSuccessDestinations.createDestination(args.upsellSource)
                )
            }
        }
    }
}
