/*
 * A premium upsell screen that offers a discounted subscription and runs the purchase through the
 * billing base class. onCreateView inflates the layout, sets the static check images and wires the
 * close and purchase buttons. Once the view model is ready, three flows are collected while the
 * view is resumed. The purchase request state shows or hides the plans and the failure text.
 * Product details build the discount button or a fallback layout. The ui state either launches the
 * purchase, moves to the success screen or finishes the activity. onResume also checks for a
 * Navigate state that is already held.
 */
package com.pridetix.geocaching.intro.premium.discounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.android.billingclient.api.ProductDetails
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import app.billing2.BillingFragment
import com.pridetix.geocaching.intro.billing.SkuDuration
import com.pridetix.geocaching.intro.billing.Skus
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellDirections
import com.pridetix.geocaching.intro.util.ExtensionsKt.navigateSafely as navigateSafe
import com.pridetix.geocaching.intro.util.setCheckImageResource
import com.pridetix.geocaching.intro.databinding.DiscountBinding
import com.pridetix.geocaching.intro.billing.toSkuDuration
import app.billing.formatPrice
import app.upsell.UpsellState
import com.pridetix.geocaching.intro.screenstate.DiscountScreenState
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DiscountFragment :
    BillingFragment<DiscountViewModel>(DiscountViewModel::class) {

    /**
     * Assigned in onCreateView; the render methods run only from collectors tied to
     * viewLifecycleOwner, which exists only after the view is created, so the binding is set by
     * the time they touch it.
     */
    private lateinit var binding: DiscountBinding

    // The source the upgrade button reports, as the success screen is told.
    private val upgradeSource = "Discount"

    /**
     * Supplies discountAmount, which decides whether the discount is offered and fills the
     * percent-off text.
     */
    private val args: DiscountFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponentHolder.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by the base class is discarded; the binding's root is what this method
        // returns.
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DiscountBinding.inflate(inflater, container, false).apply {
            // close button
            closeButton.setImageDrawable(
                VectorDrawableCompat.create(
                    closeButton.resources,
                    R.drawable.close_3,
                    null
                )
            )
            closeButton.setOnClickListener { onBackClick(it) }

            // checks
            setupFeatureChecks(this)

            // purchase buttons
            includedActions.buttonPurchase.setOnClickListener { onPurchaseClick(it) }
        }

        return binding.root
    }

    override fun DiscountViewModel.onViewModelReady(savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts on each resume and is cancelled on pause, so state changes are
            // rendered only while the screen is in front; collectLatest drops an unfinished render
            // when a newer value arrives.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch { getState.collectLatest { renderActionState(it) } }
                launch { getSkuDetailsFlow.collectLatest { renderPriceState(it) } }
                launch { getUiState().collectLatest { handleNavEvent(it) } }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        openPremiumUpsell()
    }

    private fun openPremiumUpsell() {
        // Runs on every resume, so a Navigate already held by the view model's ui state leads to the success screen
        // via the upsell destination.
        val isPremiumNav = (viewModel.getUiState().value is DiscountScreenState.UiState.Navigate)
        if (isPremiumNav) {
            navigateSafe(
                findNavController(),
                R.id.premiumUpsellFrag,
                PremiumUpsellDirections.toPremiumUpsellSuccess("Discount")
            )
        }
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onPurchaseClick(view: View) {
        viewModel.onUpgradeClicked(upgradeSource)
    }

    /**
     * Gray checks use checkmark and green checks use checkmark_2; the basic and messaging rows get
     * both, while the premium rows get only a green check.
     */
    private fun setupFeatureChecks(viewBinding: DiscountBinding) {
        with(viewBinding) {
            // Basic Geocache
            basicGeocacheGrayCheck.viewCheckImage.setCheckImageResource(
                resources,
                R.drawable.checkmark
            )
            basicGeocacheGreenCheck.viewCheckImage.setCheckImageResource(
                resources,
                R.drawable.checkmark_2
            )

            // Messaging
            messagingGrayCheck.viewCheckImage.setCheckImageResource(
                resources,
                R.drawable.checkmark
            )
            messagingGreenCheck.viewCheckImage.setCheckImageResource(
                resources,
                R.drawable.checkmark_2
            )

            // Premium Benefits
            premiumGreenCheck.viewCheckImage.setCheckImageResource(
                resources,
                R.drawable.checkmark_2
            )
            searchGreenCheck.viewCheckImage.setCheckImageResource(
                resources,
                R.drawable.checkmark_2
            )
            offlineMapsGreenCheck.viewCheckImage.setCheckImageResource(
                resources,
                R.drawable.checkmark_2
            )
            listsGreenCheck.viewCheckImage.setCheckImageResource(
                resources,
                R.drawable.checkmark_2
            )
            mapTypesGreenCheck.viewCheckImage.setCheckImageResource(
                resources,
                R.drawable.checkmark_2
            )
        }
    }

    private fun renderDiscountButton(priceLoaded: UpsellState.UpsellSkuState.Available) {
        // Uses the first product and its first subscription offer: a product without subscription
        // offers throws at the !!, and an empty list throws an index exception.
        val skuDetails = priceLoaded.productDetails.productsFromGoogle[0]
        val phases = skuDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList

        CrashlyticsLogger.logDebug(
            "DiscountFragment",
            "Rendering discount button with SKU: $skuDetails"
        )

        // The first pricing phase is taken as the discounted price and the last as the regular
        // one. For example, phases [$14.99 for P1Y, $29.99 for P1Y] give discountedPrice "$14.99",
        // originalPrice "$29.99" and a duration derived from "P1Y"; with a single phase both
        // prices are the same.
        val discountSku = DiscountSku(
            originalPrice = phases.last().formattedPrice,
            discountedPrice = phases[0].formattedPrice,
            duration = phases.last().billingPeriod.toSkuDuration(),
            yearlyPriceAmountMicros = phases.last().priceAmountMicros,
            currencyCode = phases.last().priceCurrencyCode
        )

        val isDiscountedSkuLastUsed: Boolean = isDiscountSku(args.discountAmount)
        // All three must hold, namely the nav argument matching the 25 percent SKU, the
        // DISCOUNT_TEST flag and a user who is not premium; otherwise the fallback layout is shown
        // instead.
        val isDiscountedSkuAvailable = isDiscountedSkuLastUsed &&
                isFlagEnabled(LaunchDarklyFlag.DISCOUNT_TEST) &&
                !viewModel.getUser().isPremiumMember

        if (isDiscountedSkuAvailable) {
            binding.percentOffText.apply {
                text = getString(
                    R.string.discount_percent_off,
                    args.discountAmount
                )
                visibility = View.VISIBLE
            }
            binding.discountButton.apply {
                // Puts the price on the first line and the period label on the second, e.g.
                // "$14.99" above the yearly button string.
                text = String.format(
                    Locale.getDefault(),
                    "%1\$s\n%2\$s",
                    discountSku.discountedPrice,
                    getString(
                        when (discountSku.duration) {
                            // As an expression, this when must cover every SkuDuration, so adding
                            // a duration will not compile until it is mapped here.
                            SkuDuration.YEARLY -> R.string.premium_sku_button_yearly
                            SkuDuration.MONTHLY -> R.string.premium_sku_button_monthly
                        }
                    )
                )
                // Hands the ProductDetails to the view model; the purchase itself starts in
                // handleNavEvent once the ui state becomes Selected.
                setOnClickListener { onDiscountButtonClick(skuDetails, it) }
            }

            // Shows the button group and enables the discount button, undoing the disabled state
            // set while prices were Idle.
            setActionsVisible(visible = true)

            binding.discountBadge.visibility = View.VISIBLE

            // The savings line is built from the last phase's price in micros and its currency
            // code.
            binding.yearlySavingsText.apply {
                text = getString(
                    R.string.yearly_savings_dollar_tagline_s,
                    discountSku.yearlyPriceAmountMicros.formatPrice(
                        discountSku.currencyCode, 1
                    )
                )
                visibility = View.VISIBLE
            }
        } else {
            showFallbackView(binding)
        }
    }

    private data class DiscountSku(
        val originalPrice: String,
        val discountedPrice: String,
        val duration: SkuDuration,
        val yearlyPriceAmountMicros: Long,
        val currencyCode: String,
    )

    /**
     * Only the percent string of DISCOUNT_25_YEARLY qualifies; any other discountAmount leads to
     * the fallback layout.
     */
    private fun isDiscountSku(sku: String) =
        sku == Skus.DISCOUNT_25_YEARLY.discountPercent

    private fun onDiscountButtonClick(sku: ProductDetails, v: View) {
        viewModel.selectDiscount(sku)
    }

    /**
     * Idle shows the plans; Error and Processing hide them, and only Error also shows a message.
     * Any other state leaves the views as they are.
     */
    private fun renderActionState(state: UpsellState.UpsellRequestState) {
        if (state is UpsellState.UpsellRequestState.Idle) {
            setPlansVisible(true)
        } else if (state is UpsellState.UpsellRequestState.Error) {
            setPlansVisible(false)
            showFailureMessage(state.value)
        } else if (state is UpsellState.UpsellRequestState.Processing) {
            setPlansVisible(false)
        }
    }

    private fun handleNavEvent(event: DiscountScreenState.UiState) {
        if (event is DiscountScreenState.UiState.Selected) {
            // Buys the first subscription offer of the selected product, with its offer token and
            // the current user.
            launchPurchaseFlow(
                requireActivity(),
                event.skuDetails,
                event.skuDetails.subscriptionOfferDetails!![0].offerToken, viewModel.getUser()
            )
        } else if (event is DiscountScreenState.UiState.Navigate) {
            // Reports "Discount" as the source to the success screen, the same literal used by
            // openPremiumUpsell.
            navigateSafe(
                findNavController(),
                R.id.discountFragment,
                PremiumSuccessFragDirections.actionToPremiumSuccess("Discount")
            )
        } else if (event is DiscountScreenState.UiState.Done) {
            requireActivity().finish()
            // Must follow finish() directly to take effect: 0 gives no enter animation and the
            // activity slides out to the bottom.
            requireActivity().overridePendingTransition(
                0,
                com.pridetix.geocaching.intro.R.anim.slide_out_to_bottom
            )
        } else if (event == DiscountScreenState.UiState.Initial) {
            // nothing to do
        }
    }

    /**
     * Idle hides and disables the actions until prices arrive; Unavailable changes nothing, so the
     * layout stays as the last state left it.
     */
    private fun renderPriceState(state: UpsellState.UpsellSkuState) {
        if (state is UpsellState.UpsellSkuState.Idle) {
            setActionsVisible(false)
        } else if (state is UpsellState.UpsellSkuState.Available) {
            renderDiscountButton(state)
        } else if (state == UpsellState.UpsellSkuState.Unavailable) {
            // nothing to do
        }
    }

    private fun setActionsVisible(visible: Boolean) {
        binding.buttonActionsGroup.visibility =
            if (visible) View.VISIBLE else View.GONE
        binding.discountButton.isEnabled = visible
    }

    private fun showFailureMessage(failure: NetworkFailure) {
        // Hides the buttons before the text replaces them. Conflict, UnprocessableEntity and
        // Forbidden each map to their own message, and every other failure reads as a Google Play
        // connection problem.
        binding.buttonActionsGroup.visibility = View.GONE
        binding.failureMessage.apply {
            visibility = View.VISIBLE
            text = if (failure is NetworkFailure.Conflict) {
                context.getString(com.pridetix.geocaching.intro.R.string.premium_processing)
            } else if (failure is NetworkFailure.UnprocessableEntity) {
                context.getString(com.pridetix.geocaching.intro.R.string.premium_you_cannot_purchase_premium)
            } else if (failure is NetworkFailure.Forbidden) {
                context.getString(com.pridetix.geocaching.intro.R.string.premium_you_are_already_premium)
            } else {
                context.getString(com.pridetix.geocaching.intro.R.string.premium_could_not_connect_to_google_play)
            }
        }
    }

    /**
     * The included actions block is shown with its purchase button INVISIBLE rather than GONE, so
     * the button keeps its space while it cannot be seen or tapped; the discount plans are
     * removed.
     */
    private fun showFallbackView(viewBinding: DiscountBinding) {
        viewBinding.includedActions.root.visibility = View.VISIBLE
        viewBinding.discountPlanContainer.visibility = View.GONE
        viewBinding.includedActions.buttonPurchase.visibility = View.INVISIBLE
    }

    private fun setPlansVisible(visible: Boolean) {
        binding.planContainer.visibility = if (visible) View.VISIBLE else View.GONE
        // The discount button is toggled only while its group is visible, so re-showing the plans
        // cannot enable a button that setActionsVisible hid and disabled.
        val buttonsVisible = binding.buttonActionsGroup.visibility == View.VISIBLE
        if (buttonsVisible) {
            binding.discountButton.isEnabled = visible
        }
    }

    companion object
}
