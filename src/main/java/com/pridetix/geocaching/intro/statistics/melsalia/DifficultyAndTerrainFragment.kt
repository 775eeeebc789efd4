/*
 * Shows the user's difficulty and terrain statistics: a 10 by 10 grid of find counts with axis
 * labels, the two averages, the streak, a motivation message and the last update time. onCreate
 * injects dependencies, gets the activity-scoped StatsViewModel and subscribes to its state flow.
 * onCreateView inflates the binding and sizes the grid from the screen width. Each Success state
 * fills the adapter and refreshes the header views, and other states leave the screen as it is.
 * When showEmptyFizzy is true, the filter button opens the filter screen through
 * FilterLaunchListener.
 */
package com.pridetix.geocaching.intro.statistics.melsalia

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModelProvider
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.appComponent
import com.pridetix.geocaching.intro.base.BaseFragmentInjected
import com.pridetix.geocaching.intro.databinding.FragmentDifficultyAndTerrainBinding
import com.pridetix.geocaching.intro.sharedprefs.TenPercentSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.showEmptyFizzy
import com.pridetix.geocaching.intro.statistics.StatsResult
import com.pridetix.geocaching.intro.statistics.StatsViewModel
import com.pridetix.geocaching.intro.statistics.UserStatsEntity
import java.util.Locale

class DifficultyAndTerrainFragment : BaseFragmentInjected<StatsViewModel>(StatsViewModel::class), TenPercentSharedPrefs {
    private lateinit var binding: FragmentDifficultyAndTerrainBinding
    private lateinit var gridAdapter: GridAdapter

    /**
     * Resolved on first read, so prefContext must not be read before the fragment is attached.
     */
    private val _prefContext: Context by lazy { requireContext() }

    /**
     * Divides the display width by 12 and makes the height 80% of that width, so a 1080 px wide
     * display gives width 90 and height 72. The pair returns height first, and setupGrid takes
     * height as its first argument.
     */
    private fun computeCellSize(): Pair<Int, Int> {
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
        val cellWidth = metrics.widthPixels / 12
        val cellHeight = (cellWidth.toDouble() * .8).toInt()

        return Pair(cellHeight, cellWidth)
    }

    private fun bindStreak(userStats: UserStatsEntity) {
        with(binding.streakView) {
            setCount(userStats.streakStatistics.streak.count)
        }

        // The bottom of the streak card appears only on days with a find.
        binding.streakCardBottom.visibility =
                if (userStats.hasFoundGeocacheToday) View.VISIBLE else View.GONE

        updateMotivation(userStats)
    }

    /**
     * Uses binding and gridAdapter, both lateinit and set in onCreateView, so this must only run
     * after the view exists. States other than Success change nothing.
     */
    private fun renderViewState(viewState: StatsResult) {
        if (viewState is StatsResult.Success) {
            // After the first Success, populate does nothing, so the grid keeps the counts it was
            // first built with.
            gridAdapter.populate(viewState.stats)
            binding.apply {
                header.visibility = View.VISIBLE
                gridZone.visibility = View.VISIBLE
            }
            val stats = viewState.stats
            bindStreak(stats)

            binding.apply {
                avgDifficultyNumbers.text = stats.difficultyTerrainStatistics.averageDifficulty.toString()
                avgTerrainNumbers.text = stats.difficultyTerrainStatistics.averageTerrain.toString()
            }

            showUpdatedOn(viewState.stats.lastUpdatedOn)

            // The filter button is only made visible and given a click handler when showEmptyFizzy
            // is true.
            if (showEmptyFizzy) {
                with(binding.filterButton) {
                    visibility = View.VISIBLE
                    setOnClickListener(FilterLaunchListener(this, this@DifficultyAndTerrainFragment))
                }
            }
        }
    }

    /**
     * Sets the text appearance and the message together, so the style always matches the
     * found-today state.
     */
    private fun updateMotivation(userStats: UserStatsEntity) {
        if (userStats.hasFoundGeocacheToday) {
            TextViewCompat.setTextAppearance(binding.motivationText, R.style.textAppearanceSubHeadlineEmerald)
            binding.motivationText.setText(R.string.motivate_you_cached_today)
        } else {
            TextViewCompat.setTextAppearance(binding.motivationText, R.style.textAppearanceSubHeadlineMedium)
            binding.motivationText.setText(R.string.motivate_adventure_everywhere)
        }
    }

    /**
     * The arguments come from computeCellSize, and the adapter sizes every cell with them.
     */
    private fun setupGrid(columnHeight: Int, columnWidth: Int) {
        // appropriately size all the cells based on width of screen
        gridAdapter = GridAdapter(columnHeight, columnWidth)
        binding.gridView.apply {
            // NO_STRETCH keeps every column at exactly columnWidth rather than sharing out spare
            // width. The 10 columns match the 10 cells per row that GridAdapter builds.
            stretchMode = GridView.NO_STRETCH
            numColumns = 10
            this.columnWidth = columnWidth
            adapter = gridAdapter
        }
        // Uppercased with the device's default locale.
        binding.difficultyAxisLabel.text = requireContext().getString(
                R.string.difficulty).toUpperCase(Locale.getDefault())
    }

    private fun showUpdatedOn(updatedOn: String) {
        with(binding.lastUpdated) {
            // The last_update string receives updatedOn as its format argument.
            text = getString(R.string.last_update, updatedOn)
            visibility = View.VISIBLE
        }
    }

    /**
     * Every state the flow emits goes to renderViewState.
     */
    override fun StatsViewModel.onViewModelInjected(savedInstanceState: Bundle?) {
        subscribe(viewModel.stateFlow) { renderViewState(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        // Scoped to the activity, so the instance outlives this fragment's view and is shared at
        // activity level.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory)[StatsViewModel::class.java]
        // Must follow the assignment above, because the subscription reads viewModel.stateFlow.
        viewModel.onViewModelInjected(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        binding = FragmentDifficultyAndTerrainBinding.inflate(inflater, container, false)

        // The grid is set up here so that gridAdapter exists before renderViewState populates it.
        computeCellSize().apply {
            setupGrid(first, second)
        }
        return binding.root
    }

    override val prefContext: Context
        get() = _prefContext

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
