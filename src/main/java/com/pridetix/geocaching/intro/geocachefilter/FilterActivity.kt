/*
 * Hosts the geocache filter screen: it builds a FilterViewModel from the injected factory, shows
 * the model's filter line items in a RecyclerView, and sends each tapped item to its dialog or to
 * a premium upsell. Dialog callbacks copy the matching option with isDefault = false and pass it
 * to viewModel.updateLineItem, which produces new state. That state is rendered only between
 * onStart and onStop, into the adapter and the reset menu item. The apply button asks the model to
 * apply filters, sets a result and finishes. viewModel is assigned in onCreate, so no other member
 * may read it before then.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.analytics.Analytics
import com.pridetix.geocaching.intro.attributes.AttributeFilterDialogFragment
import com.pridetix.geocaching.intro.base.BaseViewUtil
import com.pridetix.geocaching.intro.databinding.ActivityFilterBinding
import com.pridetix.geocaching.intro.database.digitaltreasurefilter.DigitalTreasureFilterPref
import com.pridetix.geocaching.intro.fragments.dialogs.ConfirmationDialogFragment
import com.pridetix.geocaching.intro.fragments.dialogs.MultiChoiceListDialogFragment
import com.pridetix.geocaching.intro.fragments.dialogs.SizeFilterDialog
import com.pridetix.geocaching.intro.geocachefilter.FilterViewModel.PreferencesState
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.search.filters.digitaltreasures.DigitalTreasureFilterDialogFragment
import com.pridetix.geocaching.intro.sharedprefs.TenPercentSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.getShowEmptyFizzy
import com.pridetix.geocaching.intro.util.Pref
import com.pridetix.geocaching.intro.util.showDialogAllowingStateLoss
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FilterActivity : Activity(),
        FilterComponent,
        BaseViewUtil,
        TenPercentSharedPrefs {

    override val context: FilterActivity = this
    override val scope: CoroutineScope = lifecycleScope

    /**
     * A campaignId extra marks a launch from the gameboard; -1 is the default used when the extra
     * is absent.
     */
    private val isFromGameboard by lazy(LazyThreadSafetyMode.NONE) { intent.getIntExtra("campaignId", -1) != -1 }
    /**
     * If the extras are missing or lack the key, the safe call yields null, which does not equal
     * true, so the flag is false.
     */
    private val isFromDeepLink by lazy(LazyThreadSafetyMode.NONE) { intent.extras?.getBoolean("DeepLinkActivity") == true }
    private val isFromMelsaLia by lazy(LazyThreadSafetyMode.NONE) { intent.extras?.getBoolean("fromDTFragment") == true }
    /**
     * The layout is inflated on first access, which happens in onCreate when the adapter is
     * attached.
     */
    val binding: ActivityFilterBinding by lazy { DataBindingUtil.setContentView(this, R.layout.activity_filter) }
    val adapter by lazy { FilterAdapter(this) }
    private val showEmptyFizzyFilter by lazy(LazyThreadSafetyMode.NONE) { getShowEmptyFizzy() }
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: FilterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Must run before the ViewModelProvider call, because viewModelFactory is lateinit and is
        // only set by injection.
        getAppComponent().inject(this)

        viewModel = ViewModelProvider(this, viewModelFactory).get(FilterViewModel::class.java)

        // From the gameboard, the digital treasure dialog for that campaign opens straight away,
        // without waiting for the list.
        if (isFromGameboard) {
            launchDigitalTreasureFilter(intent.getIntExtra("campaignId", -1))
        }

        binding.filtersRecyclerView.adapter = adapter
        binding.applyButton.setOnClickListener {
            applyFiltersAndClose()
        }

        // Starts loading the preferences; the result appears once onStart has subscribed to the
        // state.
        viewModel.populatePrefs(fizzyFilterEnabled = showEmptyFizzyFilter)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_reset, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        return when (itemId) {
            R.id.menu_item_reset -> {
                // Reloads the stored preferences; invalidating the menu makes onPrepareOptionsMenu
                // recompute whether reset stays enabled.
                viewModel.populatePrefs(refreshFromPref = true, fizzyFilterEnabled = showEmptyFizzyFilter)
                invalidateOptionsMenu()
                true
            }
            android.R.id.home -> {
                // Up opens the map in a fresh task, and the clear-task flag drops the existing
                // back stack.
                val upIntent = MainActivity.createMapIntent(this, null)
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(upIntent)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val menuItem = menu.findItem(R.id.menu_item_reset)
        // Reset is enabled only with HasPreferences holding at least one FilterOption of which one
        // or more is not default. For example, three options all at default gives disabled, and
        // one edited gives enabled. In the Empty state the item's flag is left unchanged.
        viewModel.state.value.let { state ->
            if (state is PreferencesState.HasPreferences) {
                val filtersChanged = state.allLineItems.filterIsInstance<GeocacheFilterItem.FilterOption>().any { !it.isDefault }
                menuItem.isEnabled = state.allLineItems.filterIsInstance<GeocacheFilterItem.FilterOption>().any() && filtersChanged
            }
        }
        // A listener that returns true consumes the click, so it disables the item at once against
        // repeat taps until the next render re-enables it.
        menuItem.setOnMenuItemClickListener {
            it.isEnabled = false
            viewModel.populatePrefs(refreshFromPref = true, fizzyFilterEnabled = showEmptyFizzyFilter)
            true
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Order matters: a disabled item always shows the upsell whatever its type; otherwise the
     * subtype picks a dialog, and any other option goes straight to updateLineItem.
     */
    override fun inject(lineItem: GeocacheFilterItem.FilterOption) {
        when {
            !lineItem.isEnabled -> showPremiumUpsell()
            lineItem is GeocacheFilterItem.FilterOption.GeocacheSizes -> showDialog(SizeFilterDialog.newInstance(lineItem.sizes))
            lineItem is GeocacheFilterItem.FilterOption.DigitalTreasure -> {
                Analytics.trackCampaignFilterTap(lineItem.campaignId)
                launchDigitalTreasureFilter(lineItem.campaignId)
            }
            lineItem is GeocacheFilterItem.FilterOption.CacheAttributes -> {
                viewModel.showDigitalTreasureInfo()
                val attFrag = AttributeFilterDialogFragment.newInstance(lineItem.prefs)
                showDialogAllowingStateLoss(attFrag, supportFragmentManager, "AttributeFilterDialogFragment")
            }
            lineItem is GeocacheFilterItem.FilterOption.GeocacheTypes -> {
                val cacheTypeSelectionListener = object : MultiChoiceListDialogFragment.MultiChoiceSelectionListener {
                    override fun onItemsSelected(selectedItems: BooleanArray, requestCode: Int) {
                        (viewModel.state.value as? PreferencesState.HasPreferences)?.apply {
                            // first() throws if the state holds no GeocacheTypes item; if the
                            // state is not HasPreferences, the selection is dropped.
                            val geocacheTypes = allLineItems.filterIsInstance<GeocacheFilterItem.FilterOption.GeocacheTypes>().first()
                            val geocacheTypeSelections = viewModel.toSelectableItems(selectedItems)
                            viewModel.updateLineItem(geocacheTypes.copy(types = geocacheTypeSelections, isDefault = false))
                        }
                    }
                }
                // Labels and initial checks are both mapped from lineItem.types in the same order,
                // so selectedItems[i] in the listener refers to types[i].
                val dialog = MultiChoiceListDialogFragment.newInstance(
                        cacheTypeSelectionListener,
                        getString(R.string.geocache_types),
                        lineItem.types.map { getString(it.resId) }.toTypedArray(),
                        3672,
                        lineItem.types.map { it.userPref }.toBooleanArray(),
                        1
                )
                showDialog(dialog)
            }
            else -> viewModel.updateLineItem(lineItem)
        }
    }

    private var stopStateUpdates: (() -> Unit)? = null

    override fun onStart() {
        super.onStart()
        // Rendering is tied to the visible lifecycle; the stored lambda disposes this subscription
        // in onStop.
        val subscription = viewModel.state.subscribe { renderViewState(it) }
        stopStateUpdates = { subscription.dispose() }
    }

    override fun onStop() {
        // Cleared after disposing so that a repeated onStop does nothing.
        stopStateUpdates?.invoke()
        stopStateUpdates = null
        super.onStop()
    }

    //region Prefs Callbacks
    fun applySharedPrefFilter(sharedPrefList: List<Pref<Boolean>>) {
        (viewModel.state.value as? PreferencesState.HasPreferences)?.apply {
            // Each of these callbacks is ignored unless the state is HasPreferences, and first()
            // throws if the matching option type is absent from the list.
            val attributes = allLineItems.filterIsInstance<GeocacheFilterItem.FilterOption.CacheAttributes>().first()
            viewModel.updateLineItem(attributes.copy(prefs = sharedPrefList, isDefault = false))
        }
    }

    fun applyFlagsFilter(flags: Int) {
        (viewModel.state.value as? PreferencesState.HasPreferences)?.apply {
            val geocacheSizes = allLineItems.filterIsInstance<GeocacheFilterItem.FilterOption.GeocacheSizes>().first()
            // flags replaces the whole sizes value rather than being merged with the previous one.
            viewModel.updateLineItem(geocacheSizes.copy(sizes = flags, isDefault = false))
        }
    }

    fun applyTreasureFilter(treasureList: List<DigitalTreasureFilterPref>) {
        (viewModel.state.value as? PreferencesState.HasPreferences)?.apply {
            val treasure = allLineItems.filterIsInstance<GeocacheFilterItem.FilterOption.DigitalTreasure>().first()
            viewModel.updateLineItem(treasure.copy(prefs = treasureList, isDefault = false))
        }
    }
    //endregion

    private fun renderViewState(viewState: PreferencesState) {
        // Empty clears the list and shows the upsell unless the screen came from the gameboard,
        // where the treasure dialog is already open. HasPreferences refreshes the menu so that
        // reset reflects the new items.
        when (viewState) {
            is PreferencesState.Empty -> {
                binding.applyButton.setBackgroundColor(ContextCompat.getColor(this, R.color.gc_cloud))
                if (!isFromGameboard) showPremiumUpsell()
                adapter.submitList(emptyList())
            }
            is PreferencesState.HasPreferences -> {
                invalidateOptionsMenu()
                adapter.submitList(viewState.allLineItems)
            }
        }
    }

    private fun applyFiltersAndClose() {
        viewModel.showDigitalTreasureHelp()
        // Result 1 tells the caller nothing was loaded to apply; RESULT_OK follows applyFilters.
        if (viewModel.state.value !is PreferencesState.HasPreferences) {
            // Filters were not edited
            setResult(1)
        } else {
            viewModel.applyFilters()
            setResult(RESULT_OK)
        }
        // Entries from the gameboard, a deep link or the DT fragment get a new MainActivity task,
        // since finishing alone may not return to the map.
        if (isFromGameboard || isFromDeepLink || isFromMelsaLia) {
            Intent(this, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(this)
            }
        }
        finish()
    }

    private fun launchDigitalTreasureFilter(campaignId: Int) {
        // Loads the saved campaign filters in a coroutine, then shows the dialog. Allowing state
        // loss keeps the show from failing if it lands after state is saved.
        lifecycleScope.launch(Dispatchers.Main) {
            val savedDigitalTreasureCampaignFilters =
                    viewModel.getSavedDigitalTreasureCampaignFilters(campaignId)
            val dialog = DigitalTreasureFilterDialogFragment
                    .newInstance(savedDigitalTreasureCampaignFilters, campaignId)
            showDialogAllowingStateLoss(dialog, supportFragmentManager, "DigitalTreasureFilterDialogFragment")
        }
    }

    private fun showPremiumUpsell() {
        with(ConfirmationDialogFragment.newInstance(
                getString(R.string.premium_feature),
                getString(R.string.filter_upsell_copy)
        )) {
            setPositiveButton(premiumUpsellListener, getString(R.string.filter_upsell_yes))
            setNegativeButton(upsellNoListener, getString(R.string.filter_upsell_no))
            // Not cancelable, so the user must choose yes or no.
            isCancelable = false
            showDialog(this)
        }
    }

    /**
     * Yes opens the upsell screen and closes the filter screen behind it.
     */
    private val premiumUpsellListener = DialogInterface.OnClickListener { _, _ ->
        startActivity(PremiumUpsellActivity.createIntent(this, false, "Filter"))
        finish()
    }

    private val upsellNoListener = DialogInterface.OnClickListener { _, _ ->
        val hasDigitalTreasureAsAdvancedFilter = adapter.currentList.any {
            it is GeocacheFilterItem.FilterOption.DigitalTreasure
        }
        if (!hasDigitalTreasureAsAdvancedFilter) finish()
    }

    companion object
}
