/*
 * Shows the statistics screen: a grid filled from the stats, average difficulty and terrain, a
 * streak counter and the last sync time. Dependencies are injected in onCreate, before anything
 * reads viewModel. onCreateView inflates the binding, sizes and attaches the grid, and wires
 * swipe-refresh, the action bar and an optional back handler. Each onResume starts a child scope
 * that collects viewModel.getStats() on the main thread, passes every state to render, and then
 * requests fresh stats. onPause cancels that scope and dismisses the offline snackbar.
 */
package com.pridetix.geocaching.intro.statistics

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import com.google.android.material.snackbar.Snackbar
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.geocachefilter.FilterNavHostActivity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.statistics.melsalia.GridAdapter
import app.ui.applySecondaryColor
import com.pridetix.geocaching.intro.util.ViewUtils
import com.pridetix.geocaching.intro.util.addBackPressCallback
import com.pridetix.geocaching.intro.util.createBackCallback
import com.pridetix.geocaching.intro.util.createChildScope
import com.pridetix.geocaching.intro.util.isNetworkAvailable
import com.pridetix.geocaching.intro.util.setUpActionBar
import app.ui.binding.StatisticsFragmentBinding
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import java.util.Locale
import javax.inject.Inject

class StatisticsFragment : BaseFragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The factory is a lateinit field injected in onCreate, so reading viewModel before that
     * throws UninitializedPropertyAccessException.
     */
    val viewModel: StatsViewModel by viewModels { viewModelFactory }
    private lateinit var binding: StatisticsFragmentBinding
    private lateinit var gridAdapter: GridAdapter
    /**
     * Built on first use with requireView(), so it can only be touched once the view exists. NONE
     * is used because it is only read on the main thread, from render and onPause.
     */
    private val offlineSnackbar by lazy(LazyThreadSafetyMode.NONE) {
        Snackbar.make(requireView(), getString(R.string.generic_offline_title), Snackbar.LENGTH_INDEFINITE).apply {
            setAction(getString(R.string.close)) { dismiss() }
        }
    }
    /**
     * Holds the scope created in each onResume so that onPause can cancel its collector. It is
     * null until the first resume.
     */
    private var refreshJob: CoroutineScope? = null
    /**
     * Read once from the arguments. requireArguments throws if no bundle was passed, and a missing
     * key yields false.
     */
    private val fromUpsell: Boolean by lazy(LazyThreadSafetyMode.NONE) { requireArguments().getBoolean("fromUpsell") }

    private fun setLoadingVisible(visible: Boolean) {
        ViewUtils.setVisible(binding.loadingStateLoader, visible)
    }

    /**
     * Splits the screen width into 12 equal columns and makes rows 80% of a column's width. For
     * example, 1080 px gives a column of 90 and a row of 72. The pair is (rowHeight, width), and
     * onCreateView destructures it in that order.
     */
    private fun computeGridSizes(): Pair<Int, Int> {
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
        val width = metrics.widthPixels / 12
        val preferredRowHeight = (width * .8).toInt()
        return Pair(preferredRowHeight, width)
    }

    /**
     * The footer card appears only when a geocache was found today, and the motivation copy
     * switches to match.
     */
    private fun bindStreakCount(userStats: UserStatsEntity) {
        val streakCount = userStats.streakStatistics.current.count
        val willAddToStreak = userStats.hasFoundGeocacheToday
        binding.statsStreakCounter.setCount(streakCount)
        ViewUtils.setVisible(binding.streakCardBottom, willAddToStreak)
        setMotivationText(willAddToStreak)
    }

    private fun render(state: StatsState) {
        // Connectivity is checked on every render, so the snackbar follows the network state as
        // each new state arrives.
        if (requireContext().isNetworkAvailable()) offlineSnackbar.dismiss() else offlineSnackbar.show()
        // A pull-to-refresh already shows its own spinner, so the full loader appears only for a
        // Loading state that did not come from a swipe.
        setLoadingVisible(state is StatsState.Loading && !binding.swipeRefreshLayout.isRefreshing)
        when (state) {
            StatsState.Loading -> {}
            is StatsState.Unavailable -> {
                binding.swipeRefreshLayout.isRefreshing = false
                binding.errorView.root.visibility = View.VISIBLE
                // Retrying only asks the view model again; new states reach render through the
                // collector started in onResume.
                binding.errorView.retryButton.setOnClickListener { viewModel.deliverUserStats() }
            }
            is StatsState.Loaded -> {
                binding.swipeRefreshLayout.isRefreshing = false
                binding.errorView.root.visibility = View.GONE
                gridAdapter.populate(state.stats)
                binding.apply {
                    header.visibility = View.VISIBLE
                    gridZone.visibility = View.VISIBLE
                    moreDetailsAtWebsite.visibility = View.VISIBLE
                    remainingSquares.apply {
                        visibility = View.VISIBLE
                        // Counts the non-zero entries. For example, counts of [0, 3, 0, 1] report
                        // 2.
                        text = getString(R.string.grid_square_count, state.stats.difficultyTerrainStatistics.difficultyTerrainCounts.filterNot { it == 0 }.size)
                    }
                    avgDifficultyNumbers.apply {
                        // Formatted with two decimals in the device locale, so 1.5 shows as
                        // "1.50", or "1,50" where a comma is the decimal separator.
                        text = String.format(Locale.getDefault(), "%.2f", state.stats.difficultyTerrainStatistics.averageDifficulty)
                        // The number views get no description; the label views below carry the
                        // label plus the raw unformatted value, such as "1.5", for accessibility.
                        contentDescription = null
                    }
                    avgTerrainNumbers.apply {
                        text = String.format(Locale.getDefault(), "%.2f", state.stats.difficultyTerrainStatistics.averageTerrain)
                        contentDescription = null
                    }
                    avgDifficulty.apply {
                        contentDescription = getString(R.string.average_difficulty) + state.stats.difficultyTerrainStatistics.averageDifficulty
                    }
                    avgTerrain.apply {
                        contentDescription = getString(R.string.average_terrain) + state.stats.difficultyTerrainStatistics.averageTerrain
                    }
                }
                bindStreakCount(state.stats)
                setLastUpdate(viewModel.getLastSyncText())
                binding.searchForFizzyButton.apply {
                    // The layout's own button text is kept unless there are no local stats.
                    if (!viewModel.hasLocalStats) text = getString(R.string.dt_empty_grid_filter_multi)
                    visibility = View.VISIBLE
                    setOnClickListener {
                        Intent(context, FilterNavHostActivity::class.java).apply {
                            putExtra("fromDTFragment", true)
                            startActivity(this)
                        }
                        // The host activity is finished after the filter screen starts, so back
                        // does not return here.
                        requireActivity().finish()
                    }
                }
            }
            // Shows the same error view as Unavailable, but replaces its text with the
            // statistics_payment_pending string.
            StatsState.Offline -> {
                binding.swipeRefreshLayout.isRefreshing = false
                binding.errorView.root.visibility = View.VISIBLE
                binding.errorView.text.text = getString(R.string.statistics_payment_pending)
                binding.errorView.retryButton.setOnClickListener { viewModel.deliverUserStats() }
            }
        }
    }

    private fun setMotivationText(hasFound: Boolean) {
        if (hasFound) {
            TextViewCompat.setTextAppearance(binding.streakCopy, R.style.textAppearanceSubHeadlineEmerald)
            binding.streakCopy.setText(R.string.motivate_you_cached_today)
        } else {
            TextViewCompat.setTextAppearance(binding.streakCopy, R.style.textAppearanceSubHeadlineMedium)
            binding.streakCopy.setText(R.string.motivate_adventure_everywhere)
        }
    }

    /**
     * Must run before any render, because render calls populate on the lateinit gridAdapter. The
     * grid uses fixed-width columns, SPAN_COUNT + 2 = 10 of them, with no stretching.
     */
    private fun setUpGrid(rowHeight: Int, columnWidth: Int) {
        gridAdapter = GridAdapter(rowHeight, columnWidth)
        binding.melsaLiaView.apply {
            stretchMode = GridView.NO_STRETCH
            numColumns = SPAN_COUNT + 2
            this.columnWidth = columnWidth
            adapter = gridAdapter
        }
        // Uppercased with the default locale so case rules follow the device language.
        binding.difficultyAxisLabel.text = requireContext().getString(R.string.difficulty).uppercase(Locale.getDefault())
    }

    private fun setLastUpdate(rawSync: String) {
        binding.statsLastUpdated.apply {
            text = getString(R.string.last_update, rawSync)
            visibility = View.VISIBLE
        }
    }

    /**
     * A swipe gives haptic feedback and re-requests stats; render clears the spinner once a
     * non-Loading state arrives.
     */
    private fun setUpSwipeRefresh() {
        binding.swipeRefreshLayout.apply {
            applySecondaryColor()
            setOnRefreshListener {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                viewModel.deliverUserStats()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills viewModelFactory; this has to happen before viewModel is first read.
        AppComponentHolder.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StatisticsFragmentBinding.inflate(inflater, container, false)
        val (rowHeight, colWidth) = computeGridSizes()
        setUpGrid(rowHeight, colWidth)
        setUpSwipeRefresh()
        val activity = requireActivity()
        activity.setUpActionBar {
            setHomeAsUpIndicator(R.drawable.arrow_back_white)
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.statistics)
            show()
        }
        // Opened from the upsell flow: back opens the main screen and closes this activity
        if (fromUpsell) addBackPressCallback(createBackCallback { callback ->
            findNavController().also {
                startActivity(MainActivity.createIntent(requireContext()))
                requireActivity().finish()
                // Removing the callback stops it from running again during the shutdown it has
                // just started.
                callback.remove()
            }
        })
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        offlineSnackbar.dismiss()
        // Stops the collector so that render does not touch views while the fragment is paused.
        refreshJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // A new child scope on every resume. It is launched on Main because render changes views.
        refreshJob = lifecycleScope.createChildScope {
            launch(Dispatchers.Main) {
                viewModel.getStats().collect { render(it) }
            }
        }
        // Each resume asks for fresh stats, after the collector above has been started.
        viewModel.deliverUserStats()
    }

    companion object {
        /**
         * The grid's column count is derived from this value plus 2.
         */
        const val SPAN_COUNT = 8
    }
}
