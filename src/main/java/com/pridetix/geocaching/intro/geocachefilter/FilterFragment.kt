/*
 * Shows the geocache filter settings as a list and lets the user change, reset and apply them. The
 * fragment injects itself, then seeds a FilterViewModel scoped to the filters navigation graph
 * from its arguments. While resumed, it collects the model's view state into the adapter and its
 * error states into dialogs. Row taps arrive through onOptionSelected and open a sub-screen, open
 * the event date range picker hosted in a ComposeView, update the row, or show the premium upsell
 * for locked rows. The bottom button applies the filters and leaves, unless hasPastEventDate makes
 * it show the conflict dialog instead.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberDateRangePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.base.BaseViewUtil
import com.pridetix.geocaching.intro.AppInjector
import com.pridetix.geocaching.intro.FiltersNavGraphArgs
import com.pridetix.geocaching.intro.geocachefilter.GeocacheFilterItem.FilterSetting
import com.pridetix.geocaching.intro.geocachefilter.FilterViewModel.ErrorState
import com.pridetix.geocaching.intro.geocachefilter.FilterViewModel.ViewState
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.ui.compose.AppDatePickerDialog
import com.pridetix.geocaching.intro.ui.compose.AppDateRangePicker
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.addBackPressCallback
import com.pridetix.geocaching.intro.util.createChildScope
import com.pridetix.geocaching.intro.util.navigateToDirection
import com.pridetix.geocaching.intro.util.createBackCallback
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.base.BaseFragment
import app.dialogs.ConfirmDialogFragment
import app.prefs.ExperimentalFeaturePrefs
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import app.remoteconfig.RemoteConfigDebugPrefs
import app.ui.binding.FilterBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Implements CacheTypeListener so the adapter, built with this, reports row taps back through
 * onOptionSelected.
 */
class FilterFragment : BaseFragment(), CacheTypeListener, BaseViewUtil {

    @Inject
    lateinit var remoteConfigDebugPrefs: RemoteConfigDebugPrefs

    /**
     * Child scope for the onResume collectors; it stays null until the first resume, and onPause
     * cancels it.
     */
    private var job: CoroutineScope? = null
    /**
     * Holds only the BASIC_USER dialog, so a newer one can replace it and onPause can dismiss it.
     */
    var dialog: AlertDialog? = null
    /**
     * Uses the fragment's lifecycleScope, which outlives the view, unlike the view-scoped
     * collectors started in onResume.
     */
    override val coroutineScope: LifecycleCoroutineScope = lifecycleScope
    private lateinit var binding: FilterBinding
    private lateinit var inputMethodManager: InputMethodManager

    private val adapter: FilterAdapter by lazy { FilterAdapter(this) }
    val navArgs: FiltersNavGraphArgs by navArgs()
    /**
     * Scoped to the filters nav graph back stack entry, so every destination in that graph that
     * asks for it gets this same instance. The factory lambda reads the lateinit viewModelFactory,
     * so the first access must come after injection.
     */
    val viewModel: FilterViewModel by navGraphViewModels(R.id.filters_nav_graph) {
        viewModelFactory
    }

    @Inject
    lateinit var experimentalFeaturePrefs: ExperimentalFeaturePrefs

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * requireArguments throws when the fragment has no arguments bundle; a missing key reads as
     * false. LazyThreadSafetyMode.NONE skips locking, and the value is read once on first use.
     */
    private val fromUpsell by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getBoolean("fromUpsell", false)
    }

    private val startFromDeepLink by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getBoolean("startFromDeepLink")
    }

    private val fromDTFragment by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getBoolean("fromDTFragment")
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before viewModel is touched, because the navGraphViewModels factory reads the
        // injected viewModelFactory.
        AppInjector.getComponent().inject(this)
        // A fragment reached from the DT screen passes applyAll = true; otherwise only the navArgs
        // and the raw argument bundle drive the initial settings.
        viewModel.populatePrefs(
            args = navArgs,
            filterBundle = arguments,
            applyAll = fromDTFragment,
        )
        inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FilterBinding.inflate(inflater, container, false)
        binding.recyclerView.adapter = adapter
        // With no item animator, submitted lists redraw rows in place without change animations.
        binding.recyclerView.itemAnimator = null
        binding.button.setOnClickListener {
            // While a chosen event date lies in the past and past events are hidden, the button
            // only shows the conflict dialog, which just dismisses itself, so the user stays here.
            if (viewModel.hasPastEventDate()) {
                showEventFilterConflictDialog()
            } else {
                // container can be null, in which case a null window token is passed.
                inputMethodManager.hideSoftInputFromWindow(container?.windowToken, 0)
                navigateBack()
            }
        }

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Cancelling the child scope stops both collectors, so state and errors are only handled
        // while resumed; the next onResume starts fresh collectors that receive the flows again.
        job?.cancel()
        dialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        job = viewLifecycleOwner.lifecycleScope.createChildScope {
            launch {
                viewModel.uiState
                    .collect {
                        when (it) {
                            ViewState.Indeterminate -> {
                            }
                            is ViewState.HasPreferences -> {
                                // Forces onPrepareMenu to run again, so the reset item's enabled
                                // state follows the new line items.
                                requireActivity().invalidateOptionsMenu()
                                adapter.submitList(it.lineItems)
                            }
                            is ViewState.Unavailable -> {
                                binding.button.setBackgroundColor(
                                    ImageUtils.getThemeColor(requireContext(), 23)
                                )
                                // The button colour changes on every Unavailable state. The upsell
                                // and the empty list only follow when the user didn't come from
                                // the upsell and no error is shown (an error gets the BASIC_USER dialog). return@collect ends handling
                                // of this one emission; it doesn't stop collecting.
                                if (!fromUpsell && !it.isError) {
                                    showPremiumUpsell()
                                    adapter.submitList(emptyList())
                                    return@collect
                                }
                            }
                        }
                    }

            }

            launch {
                viewModel.errorStates.collect {
                    when (it) {
                        // This dialog isn't stored in dialog, so onPause leaves it alone. The
                        // error state is cleared right after showing, not when OK is pressed.
                        ErrorState.ERROR -> {
                            AlertDialog.Builder(binding.root.context)
                                .setTitle(R.string.error_title)
                                .setMessage(R.string.error_performing_action)
                                .setPositiveButton(R.string.ok, null)
                                .show()
                            viewModel.clearErrorState()
                        }
                        ErrorState.BASIC_USER -> {
                            // Dismisses any earlier BASIC_USER dialog, so at most one is held and
                            // shown.
                            dialog?.dismiss()
                            dialog = AlertDialog.Builder(binding.root.context)
                                .setTitle(R.string.error_title)
                                .setMessage(R.string.error_performing_action)
                                .setPositiveButton(R.string.ok) { _, _ ->
                                    viewModel.clearErrorState()
                                    dialog = null
                                    // Only the OK button leaves, because setCancelable(false)
                                    // blocks back and outside taps. It clears the error first, so
                                    // a later collection does not reopen the dialog.
                                    findNavController().navigateUp()
                                }
                                .setCancelable(false)
                                .create()
                            dialog?.show()
                        }
                        ErrorState.ALL_GOOD -> {
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setUpActionBar {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.arrow_back_white)
            title = getString(R.string.filters)
            show()
        }

        // The first back press goes to the map activity, then the callback removes itself, so
        // later presses fall back to default handling.
        val callback = createBackCallback {
            findNavController().navigate(R.id.toMapActivity)
            it.remove()
        }
        addBackPressCallback(callback)

        // Bound to viewLifecycleOwner at RESUMED, so the reset menu is added on resume and dropped
        // when the view goes below that state.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_reset, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.menu_item_reset) {
                    viewModel.populatePrefs(useDefaults = true, args = null)
                }
                // Returns true for every item, reset or not, so each selection counts as handled
                // here.
                return true
            }

            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)
                val reset = menu.findItem(R.id.menu_item_reset)
                reset.isVisible = true
                // Reset is only useful while some setting differs from its default
                viewModel.uiState.ifLoaded {
                    // If uiState isn't loaded, isEnabled keeps its previous value. For example,
                    // with all settings at defaults the item is disabled until one changes.
                    reset.isEnabled = it.filterIsInstance<FilterSetting>().any { setting -> !setting.isDefault }
                }

                // The click listener disables the item right away to block repeat taps. The later
                // HasPreferences emission invalidates the menu, and this method then recomputes
                // isEnabled.
                reset.setOnMenuItemClickListener { item ->
                    item.isEnabled = false
                    viewModel.populatePrefs(useDefaults = true, args = null)
                    true
                }
            }

        }, viewLifecycleOwner, Lifecycle.State.RESUMED)


    }


    override fun onOptionSelected(lineItem: FilterSetting) {
        when {
            // Checked first, so a locked row of any type shows the upsell instead of opening or
            // changing anything.
            !lineItem.isEnabled -> {
                showPremiumUpsell()
            }
            lineItem is FilterSetting.AttributeFilter -> {
                navigateToDirection(FilterDialogDirections.toAttributeFilter())
            }
            lineItem is FilterSetting.GeocacheTypeFilter -> {
                navigateToDirection(FilterDialogDirections.toCacheTypeFilter())
            }
            lineItem is FilterSetting.GeocacheSizeFilter -> {
                navigateToDirection(FilterDialogDirections.toCacheSizeFilter())
            }
            lineItem is FilterSetting.DifficultyFilter -> {
                // Difficulty and terrain share one multi-select screen, told apart only by the
                // string passed.
                navigateToDirection(FilterDialogDirections.toMultiSelect("difficulty"))
            }
            lineItem is FilterSetting.TerrainFilter -> {
                navigateToDirection(FilterDialogDirections.toMultiSelect("terrain"))
            }
            lineItem is FilterSetting.EventDateFilter -> {
                // Passes the current selection, possibly null, so the picker opens on the dates
                // already chosen.
                openEventDateCalendar(lineItem.selection)
            }
            lineItem is FilterSetting.HidePastEventsFilter -> {
                viewModel.updateLineItem(lineItem)
            }
            else -> {
                viewModel.updateLineItem(lineItem)
            }
        }
    }

    private val upsellYesListener = DialogInterface.OnClickListener { _, _ ->
        startActivity(
            PremiumUpsellActivity.createIntent(
                requireContext(),
                source = "Filter",
            )
        )
    }

    private val upsellNoListener = DialogInterface.OnClickListener { _, _ ->
        findNavController().popBackStack()
    }

    private fun openEventDateCalendar(selection: EventDateSelection?) {
        // The ComposeView hosts the picker, and every outcome closes it by replacing the content
        // with an empty composition.
        binding.composeView.setContent {
            EventDateRangePickerDialog(
                startDate = selection?.startDate,
                endDate = selection?.endDate,
                onDateApply = { startDate, endDate ->
                    viewModel.onEventDatesChanged(startDate, endDate)
                    binding.composeView.setContent {}
                },
                onDateCancel = { binding.composeView.setContent {} },
                onDateClear = {
                    viewModel.onEventDatesChanged(null, null)
                    binding.composeView.setContent {}
                },
            )
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun EventDateRangePickerDialog(
        startDate: LocalDate? = null,
        endDate: LocalDate? = null,
        onDateApply: (LocalDate?, LocalDate?) -> Unit,
        onDateClear: () -> Unit,
        onDateCancel: () -> Unit,
    ) {
        // Converts each LocalDate to UTC midnight in milliseconds; for example, epoch day 1
        // becomes 86,400 seconds, times 1000, giving 86,400,000. These are only initial values,
        // read when the state is first remembered.
        val state = rememberDateRangePickerState(
            initialSelectedStartDateMillis = startDate?.atStartOfDay()?.toEpochSecond(ZoneOffset.UTC)?.times(1000),
            initialSelectedEndDateMillis = endDate?.atStartOfDay()?.toEpochSecond(ZoneOffset.UTC)?.times(1000),
        )
        state.selectedStartDateMillis?.let {
            SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(Date(it))
        }
        state.selectedEndDateMillis?.let {
            SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(Date(it))
        }
        AppDatePickerDialog(
            onDateCancel,
            R.string.apply,
            { onDateApply(state.selectedStartDateMillis?.let { LocalDate.ofEpochDay(it / 86_400_000) }, state.selectedEndDateMillis?.let { LocalDate.ofEpochDay(it / 86_400_000) }) },
            R.string.clear,
            onDateClear,
        ) {
            AppDateRangePicker(state, Modifier.padding(start = 0.dp))
        }
    }


    private fun showEventFilterConflictDialog() {
        // Its OK button only dismisses, so the user stays on the filter screen to change the dates
        // or the hide setting.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.event_filter_conflict_title)
            .setMessage(R.string.event_filter_conflict_message)
            .setPositiveButton(R.string.ok, { dialog, _ -> dialog.dismiss() })
            .show()
    }

    private fun showPremiumUpsell() {
        val dialog = ConfirmDialogFragment.newInstance(
            getString(R.string.premium_feature),
            getString(R.string.filter_upsell_copy)
        )
        dialog.setYesButton(upsellYesListener, getString(R.string.filter_upsell_yes))
        dialog.setMaybeButton(upsellNoListener, getString(R.string.filter_upsell_no))
        // Not cancelable, so only the yes button (open the upsell activity) or the maybe button
        // (pop back) closes it.
        dialog.isCancelable = false
        (requireActivity() as Activity).showDialog(dialog)
    }

    private fun navigateBack() {
        // Applies the filters before leaving, whichever way the fragment exits.
        viewModel.onApplyFilters()
        // When the screen was entered from a deep link, the DT screen or the upsell, the back
        // stack may not lead to the main screen, so MainActivity is started instead of popping.
        if (startFromDeepLink || fromDTFragment || fromUpsell) {
            startActivity(MainActivity.createIntent(requireContext()))
        } else {
            findNavController().popBackStack()
        }
    }
}
