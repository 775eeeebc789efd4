/*
 * Shows a premium upsell screen as a Compose view inside a fragment, using either the comparison
 * or the benefits layout depending on the navigation arguments. onCreate injects dependencies and
 * hides the action bar. onCreateView records analytics and renders UpsellScreen from the view
 * model's state flows. onViewModelInjected starts three collectors that run only while the view is
 * resumed: they feed product updates and purchase requests back into the view model, and turn its
 * effects into navigation or closing the activity. User taps reach handleInteraction, which checks
 * connectivity before it starts a purchase and reports it.
 */
package com.pridetix.geocaching.intro.premium.upsell

import android.app.Activity
import android.os.Build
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
import base.ProductId
import base.ViewModelFragment
import com.pridetix.geocaching.intro.AppComponentProvider
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.PauseNotificationObserver
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlags
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.ui.componentlibrary.UpsellButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.UpsellType
import com.pridetix.geocaching.intro.util.Util
import com.pridetix.geocaching.intro.util.navigateTo
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import upsell.UpsellArgs
import upsell.UpsellViewModel
import upsellmodel.UpsellModel

class NewPremiumUpsellFragment :
    ViewModelFragment<UpsellViewModel>(UpsellViewModel::class) {
    val args: UpsellArgs by navArgs()

    /**
     * Reads args.isComparison only on the first call and caches it, so every later call returns
     * the same layout choice.
     */
    private val comparisonLazy = lazy { args.isComparison }
    override fun useComparisonLayout(): Boolean = comparisonLazy.value

    override fun onViewModelInjected(
        viewModel: UpsellViewModel,
        savedInstanceState: Bundle?,
    ) {
        // repeatOnLifecycle stops this collection when the view drops below RESUMED and restarts
        // it on the next resume. collectLatest drops unfinished work on an older product value
        // when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.productUpdates.collectLatest { viewModel.setProductState(it) }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Purchase requests that the view model emits pass through the fragment and go
                // back into sendRequest, so they are only processed while the screen is resumed.
                viewModel.purchaseRequests.collectLatest { viewModel.sendRequest(it) }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Effects are only handled while the view is resumed, so navigation and finishing
                // never run against a stopped view.
                viewModel.effects.collectLatest { handleEffect(it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppComponentProvider.component().inject(this)

        // The observer is attached to the fragment's own lifecycle and only when the flag is on.
        if (LaunchDarklyFlags.isEnabled(LaunchDarklyFlag.PAUSE_ITERABLE_NOIFICATIONS)) {
            lifecycle.addObserver(PauseNotificationObserver())
        }

        (requireActivity() as? AppCompatActivity)?.run {
            // The action bar is hidden for the host activity, and nothing in this fragment shows
            // it again.
            supportActionBar?.hide()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Social sign-ups are tracked under a fixed screen name; all other entries use args.source
        // as the screen name.
        when (args.isSocial) {
            true -> viewModel.analytics.trackScreen(requireContext(), "Sign Up with Social Account")
            false -> viewModel.analytics.trackScreen(requireContext(), args.source)
        }
        viewModel.analytics.trackLayout(
            requireContext(),
            if (useComparisonLayout()) "Comparison Upsell" else "Benefits Upsell",
        )
        return ComposeView(requireContext()).apply {
            setContent {
                // Each collectAsState subscribes to its flow, so any change recomposes
                // UpsellScreen with the new values.
                val upsellModel = viewModel.productState.collectAsState().value
                val purchaseState = viewModel.purchaseState.collectAsState().value
                val buttonValue = viewModel.buttonValue.collectAsState().value
                val isLoading = viewModel.isLoading.collectAsState().value
                val isBannerVisible = viewModel.showBanner.collectAsState().value
                val isFooterVisible = viewModel.showFooter.collectAsState().value
                UpsellScreen(
                    upsellType = if (useComparisonLayout()) UpsellType.COMPARISON else UpsellType.BENEFITS,
                    purchaseState = purchaseState,
                    upsellModel = upsellModel,
                    isLoading = isLoading,
                    buttonType = UpsellButtonType.fromValue(buttonValue),
                    isBannerVisible = isBannerVisible,
                    isFooterVisible = isFooterVisible,
                    onInteraction = ::handleInteraction,
                )
            }
        }
    }

    private fun handleInteraction(content: UpsellContent) {
        when (content) {
            is UpsellContent.Purchase -> {
                // When offline, no purchase starts; a NoConnection error request goes to the view
                // model instead.
                if (Util.isOnline(requireContext())) {
                    val offer = content.offer
                    val product = content.promoCode

                    // The impression for the offer's first item is logged whenever an offer is
                    // present, even if the purchase below is skipped because promoCode is null.
                    offer?.items?.get(0)?.let {
                        viewModel.analytics.trackImpression(ProductId(it.productId), it.title, offer.id)
                    }
                    // A purchase needs both a promo code and an offer; if either is null, the tap
                    // only produces the impression above.
                    if (product != null && offer != null) {
                        requireActivity().launchPurchase(product, offer.price, viewModel.selectedProductId())

                        // The purchased request is sent as soon as launchPurchase returns, with
                        // the product id of the offer's first item.
                        viewModel.sendRequest(
                            UpsellModel.PurchaseRequest.UpsellRequestPurchased(
                                ProductId(offer.items[0].productId),
                            ),
                        )
                    }
                } else {
                    viewModel.sendRequest(UpsellModel.PurchaseRequest.UpsellRequestError(NetworkFailure.NoConnection))
                }
            }

            is UpsellContent.Back -> requireActivity().onBackPressedDispatcher.onBackPressed()
            is UpsellContent.Close -> viewModel.dismiss(closeResult())
            is UpsellContent.Dismiss -> viewModel.analytics.trackDismiss()
            is UpsellContent.Retry -> viewModel.sendRequest(UpsellModel.PurchaseRequest.UpsellRequestOffer)
        }
    }

    private fun handleEffect(effect: UpsellModel.UpsellEffect) {
        // Navigate moves from NewPremiumUpsellFrag to the destination that UpsellDirections picks
        // for args.source; Finish closes the host activity.
        when (effect) {
            is UpsellModel.UpsellEffect.Navigate ->
                navigateTo(findNavController(), R.id.NewPremiumUpsellFrag, UpsellDirections.fromSource(args.source))

            is UpsellModel.UpsellEffect.Finish -> {
                requireActivity().finish()
                // Slide the closing activity out to the bottom
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // On API 34 and newer, the close transition is set with
                    // overrideActivityTransition; 0 as the enter animation means no animation for
                    // the activity revealed underneath.
                    requireActivity().overrideActivityTransition(
                        Activity.OVERRIDE_TRANSITION_CLOSE,
                        0,
                        R.anim.slide_out_to_bottom,
                    )
                } else {
                    // Older versions fall back to the deprecated overridePendingTransition with
                    // the same animations.
                    @Suppress("DEPRECATION")
                    requireActivity().overridePendingTransition(0, R.anim.slide_out_to_bottom)
                }
            }
        }
    }
}
