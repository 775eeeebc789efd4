/*
 * Lets the user edit geocache search filters (size, treasure, cache types, hide-finds and
 * hide-caches flags, and difficulty and terrain ranges) and save them to FilterPrefs. onCreate
 * injects the dependencies, wires the listeners, copies the saved values into fields and check
 * boxes with loadPrefs, and then draws the summaries with updateLabels. Dialogs, check boxes and
 * range bars change only this in-memory state. Each change calls markDirty, which sets
 * filtersChanged and clears filtersDefault, so the reset menu item becomes enabled. Nothing is
 * written back until the apply button calls savePrefs. Users without premium get an upsell dialog
 * on every onStart.
 */
package com.pridetix.geocaching.intro.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.ButterKnife

import com.apptimize.Apptimize
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.tracking.Analytics
import com.pridetix.geocaching.intro.prefs.FilterPrefs
import com.pridetix.geocaching.intro.prefs.game.GameStateStore
import com.pridetix.geocaching.intro.fragments.dialogs.ConfirmDialogFragment
import com.pridetix.geocaching.intro.fragments.dialogs.MultiChoiceDialogFragment
import com.pridetix.geocaching.intro.fragments.dialogs.SizeFilterFragment
import com.pridetix.geocaching.intro.model.GeocacheSearcher
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.injection.AppComponent
import com.pridetix.geocaching.intro.treasure.filter.TreasureFilterFragment
import com.pridetix.geocaching.intro.views.RangeSeekBar

import java.util.Locale
import javax.inject.Inject

class FilterActivity : Activity(), TreasureFilterListener {
    @Inject
    lateinit var filterPrefs: FilterPrefs
    @Inject
    lateinit var user: User
    @Inject
    lateinit var gameStateStore: GameStateStore
    @Inject
    lateinit var geocacheSearcher: GeocacheSearcher

    /**
     * Difficulty and terrain bounds run from 1 to 5 in half steps, as produced by the range
     * listeners. Range-bar positions are derived from them as (value - 1) * 200 / seekBarScale, so
     * 1 maps to 0 and 5 maps to 100.
     */
    private var minDifficulty: Float = 0.toFloat()
    private var maxDifficulty: Float = 0.toFloat()
    private var minTerrain: Float = 0.toFloat()
    private var maxTerrain: Float = 0.toFloat()
    private var sizeFilter: Int = 0
    private var treasureFilter: Int = 0
    /**
     * Once set, filtersChanged is never cleared in this class, even by a reset. It selects
     * RESULT_OK and triggers geocacheSearcher.reset when the user applies.
     */
    private var filtersChanged: Boolean = false
    /**
     * Drives whether the reset menu item is enabled: it starts from filterPrefs.isDefault(),
     * becomes false on any edit and becomes true after a reset.
     */
    private var filtersDefault: Boolean = false
    /**
     * The nine type flags are always handled as an array in this order. Indices 0 to 8 must match
     * the string list in typeClickListener, collectTypeFlags, onChoicesChanged and
     * buildTypeSummary.
     */
    private var showTraditional: Boolean = false
    private var showMulti: Boolean = false
    private var showMystery: Boolean = false
    private var showEvent: Boolean = false
    private var showEarthcache: Boolean = false
    private var showLetterbox: Boolean = false
    private var showVirtual: Boolean = false
    private var showWebcam: Boolean = false
    private var showWherigo: Boolean = false

    /**
     * Number of slider units between 1 and 5, with each unit equal to half a point. A position p
     * in 0..100 snaps to round(p / 100 * 8) / 2 + 1.
     */
    private val seekBarScale = 8.0

    /**
     * Public entry for a caller holding the new size code. It refreshes the summary and marks the
     * filters dirty, just as setTreasureFilter does.
     */
    fun setSizeFilter(newSize: Int) {
        sizeFilter = newSize
        updateLabels()
        markDirty()
    }

    override fun setTreasureFilter(code: Int) {
        treasureFilter = code
        updateLabels()
        markDirty()
    }

    private val sizeClickListener = View.OnClickListener {
        // The dialog opens with the current sizeFilter so it can show the current choice.
        val sizeFilterFragment = SizeFilterFragment.newInstance(sizeFilter)
        showDialog(sizeFilterFragment)
    }

    /**
     * The two listeners build the same dialog from the current treasureFilter and the stored
     * location and search distance. They differ only in the analytics "Source" property, which
     * depends on whether the activity was opened from the treasure promo.
     */
    private fun createTreasureListener(): View.OnClickListener {
        val listener = when {
            isTreasurePromo() -> View.OnClickListener {
                val treasureFragment = TreasureFilterFragment.newInstance(
                    treasureFilter,
                    gameStateStore.getLastLocation(),
                    gameStateStore.getSearchDistance()
                )
                showDialog(treasureFragment)
                Analytics.track(
                    "Viewed Treasure Filters",
                    Analytics.Property("Source", "9 Grid"),
                    Analytics.Property("Campaign", "2019 Summer - Mystery at the Museum")
                )

            }
            else -> View.OnClickListener {
                val treasureFragment = TreasureFilterFragment.newInstance(
                    treasureFilter,
                    gameStateStore.getLastLocation(),
                    gameStateStore.getSearchDistance()
                )
                showDialog(treasureFragment)
                Analytics.track(
                    "Viewed Treasure Filters",
                    Analytics.Property("Source", "Filters Page"),
                    Analytics.Property("Campaign", "2019 Summer - Mystery at the Museum")
                )
            }

        }
        return listener
    }

    private val typeClickListener = View.OnClickListener {
        // The order of these names fixes which checked index maps to which show flag in
        // typeDialogListener.
        val list = getStrings(
            R.string.cache_type_traditional,
            R.string.cache_type_multi,
            R.string.cache_type_mystery,
            R.string.cache_type_event,
            R.string.cache_type_earthcache,
            R.string.cache_type_letterbox_hybrid,
            R.string.cache_type_virtual_cache,
            R.string.cache_type_webcam,
            R.string.cache_type_wherigo
        )

        val displayStrings = list.toTypedArray()
        val checkedItems = collectTypeFlags()
        val fragment = MultiChoiceDialogFragment.newInstance(
            typeDialogListener,
            getString(R.string.geocache_types),
            displayStrings,
            3672,
            checkedItems,
            1
        )
        showDialog(fragment)
    }

    private fun collectTypeFlags(): BooleanArray =
            booleanArrayOf(
                    showTraditional,
                    showMulti,
                    showMystery,
                    showEvent,
                    showEarthcache,
                    showLetterbox,
                    showVirtual,
                    showWebcam,
                    showWherigo
            )

    private val typeDialogListener = object : MultiChoiceDialogFragment.MultiChoiceListener {
        // Copies every index back to its field, so checks must hold at least nine entries. The
        // which argument is ignored.
        override fun onChoicesChanged(checks: BooleanArray, which: Int) {
            showTraditional = checks[0]
            showMulti = checks[1]
            showMystery = checks[2]
            showEvent = checks[3]
            showEarthcache = checks[4]
            showLetterbox = checks[5]
            showVirtual = checks[6]
            showWebcam = checks[7]
            showWherigo = checks[8]
            updateLabels()
            markDirty()
        }
    }

    /**
     * A tap on the row toggles the check box in code. The box keeps the value itself; no field
     * mirrors it, and savePrefs reads it from the view.
     */
    private val hideFindsClickListener = View.OnClickListener {
        val hideFindsCheckBox = findViewById<CheckBox>(R.id.checkbox_hide_finds)
        hideFindsCheckBox.toggle()
        updateLabels()
        markDirty()
    }

    private val hideCachesClickListener = View.OnClickListener {
        val hideCachesCheckBox = findViewById<CheckBox>(R.id.checkbox_hide_caches)
        hideCachesCheckBox.toggle()
        updateLabels()
        markDirty()
    }

    private val difficultyRangeListener = object : RangeSeekBar.OnRangeSeekBarChangeListener {
        override fun onRangeSeekBarValuesChanged(bar: RangeSeekBar, minVal: Double, maxVal: Double, fromUser: Boolean) {
            // Snaps a slider position to a half-step value. For example, 40 gives 40 / 100 * 8 =
            // 3.2, which rounds to 3, then 3 / 2 + 1 = 2.5, and 100 gives 5.
            minDifficulty = (Math.round(minVal / 100 * seekBarScale) / 2f + 1)
            maxDifficulty = (Math.round(maxVal / 100 * seekBarScale) / 2f + 1)
            // When the change did not come from the user, the snapped value is written back to the
            // bar: 2.5 becomes (2.5 - 1) * 200 / 8 = 37.5.
            if (!fromUser) {
                val rsb = findViewById<RangeSeekBar>(R.id.filter_range_difficulty)
                rsb.setSelectedMinValue((minDifficulty - 1) * 200 / seekBarScale)
                rsb.setSelectedMaxValue((maxDifficulty - 1) * 200 / seekBarScale)
            }
            updateLabels()
            markDirty()
        }
    }

    private val terrainRangeListener = object : RangeSeekBar.OnRangeSeekBarChangeListener {
        override fun onRangeSeekBarValuesChanged(bar: RangeSeekBar, minVal: Double, maxVal: Double, fromUser: Boolean) {
            // Uses the same half-step snapping as the difficulty range, applied to the terrain
            // bar.
            minTerrain = (Math.round(minVal / 100 * seekBarScale) / 2f + 1)
            maxTerrain = (Math.round(maxVal / 100 * seekBarScale) / 2f + 1)
            if (!fromUser) {
                val rsb = findViewById<RangeSeekBar>(R.id.filter_range_terrain)
                rsb.setSelectedMinValue((minTerrain - 1) * 200 / seekBarScale)
                rsb.setSelectedMaxValue((maxTerrain - 1) * 200 / seekBarScale)
            }
            updateLabels()
            markDirty()
        }
    }

    private fun isTreasurePromo(): Boolean {
        // Returns false when there are no extras or the key is absent, and true only when the
        // caller set the flag.
        return intent.extras?.getBoolean("TreasurePromoActivity") == true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Must run before any use of filterPrefs, user, gameStateStore or geocacheSearcher, all of
        // which are used later in this method.
        AppComponent.get().inject(this)
        ButterKnife.bind(this)

        //show or hide treasure filter
        if (Apptimize.isFeatureFlagOn("Show Digital Engagement Project features")) {
            // The treasure row is shown and clickable only when the feature flag is on, digital
            // engagement is enabled and the user is premium. In every other branch it is hidden
            // with no listener.
            if (gameStateStore.isDigitalEngagementEnabled()) {
                if (user.isPremium()) {
                    val layout = findViewById<LinearLayout>(R.id.filter_treasure_type)
                    layout.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.filter_treasure_type).setOnClickListener(createTreasureListener())
                } else {
                    // redirect to the basic promo filter screen
                    val basicFilter = Intent(this, BasicPromoFilterActivity::class.java)
                    // The original extras, including the promo flag, are passed on.
                    // FLAG_ACTIVITY_FORWARD_RESULT makes the basic screen's result go to this
                    // activity's caller. The return skips all of the setup below.
                    basicFilter.putExtras(intent)
                    basicFilter.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                    startActivity(basicFilter)
                    finish()
                    return
                }
            } else {
                findViewById<LinearLayout>(R.id.filter_treasure_type).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.filter_treasure_type).visibility = View.GONE
        }

        findViewById<LinearLayout>(R.id.filter_size).setOnClickListener(sizeClickListener)
        findViewById<LinearLayout>(R.id.filter_type).setOnClickListener(typeClickListener)
        findViewById<LinearLayout>(R.id.filter_hide_finds).setOnClickListener(hideFindsClickListener)
        findViewById<LinearLayout>(R.id.filter_hide_caches).setOnClickListener(hideCachesClickListener)

        // A direct tap on a check box lets it toggle itself, so only markDirty is needed here. The
        // row listeners toggle the box in code instead.
        findViewById<CheckBox>(R.id.checkbox_hide_finds).setOnClickListener { markDirty() }
        findViewById<CheckBox>(R.id.checkbox_hide_caches).setOnClickListener { markDirty() }

        findViewById<RangeSeekBar>(R.id.filter_range_difficulty).setOnRangeSeekBarChangeListener(difficultyRangeListener)
        findViewById<RangeSeekBar>(R.id.filter_range_terrain).setOnRangeSeekBarChangeListener(terrainRangeListener)

        findViewById<Button>(R.id.apply_filters).setOnClickListener {
            savePrefs()
            // RESULT_FIRST_USER tells the caller that the user applied without changing anything.
            // Cached search results are cleared only when something changed.
            setResult(if (filtersChanged) RESULT_OK else RESULT_FIRST_USER)
            if (filtersChanged) {
                geocacheSearcher.reset()
            }

            if (isTreasurePromo()) {
                val intent = Intent(applicationContext, MainActivity::class.java)
                // In the promo flow, the task is cleared and MainActivity becomes its only screen
                // before this activity finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }

            finish()
        }

        // Read before loadPrefs so the reset item reflects the stored state and not any edit.
        filtersDefault = filterPrefs.isDefault()

        findViewById<RangeSeekBar>(R.id.filter_range_difficulty).setNotifyWhileDragging(true)
        findViewById<RangeSeekBar>(R.id.filter_range_terrain).setNotifyWhileDragging(true)

        loadPrefs()
        updateLabels()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_reset, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val resetItem = menu.findItem(R.id.menu_item_reset)
        // Reset is disabled while the filters are known to be default. markDirty and the reset
        // handler both call invalidateOptionsMenu so this runs again.
        resetItem.isEnabled = !filtersDefault
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_reset -> {
                // resetFilters calls markDirty, which clears filtersDefault. It is set back to
                // true afterwards so the reset item ends up disabled.
                resetFilters()
                updateLabels()
                filtersDefault = true
                invalidateOptionsMenu()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Both upsell buttons finish this activity. The dialog cannot be cancelled, so a non-premium
     * user cannot stay on the filter screen.
     */
    private val upsellYesListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, which ->
        GoPremiumActivity.launch(this@FilterActivity,"Filter")
        finish()
    }

    private val upsellNoListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, which -> finish() }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the upsell appears again each time the activity returns to the
        // foreground.
        if (!user.isPremium()) {
            val confirm = ConfirmDialogFragment.newInstance(
                    getString(R.string.premium_feature),
                    getString(R.string.filter_upsell_copy))
            confirm.setPositiveButton(upsellYesListener, getString(R.string.filter_upsell_yes))
            confirm.setNegativeButton(upsellNoListener, getString(R.string.filter_upsell_no))
            confirm.isCancelable = false
            showDialog(confirm)
        }
        if (isTreasurePromo()) {
            // Opens the treasure dialog automatically in the promo flow. This has an effect only
            // if onCreate attached the treasure listener.
            findViewById<LinearLayout>(R.id.filter_treasure_type).performClick()
        }
    }

    private fun loadPrefs() {
        sizeFilter = filterPrefs.sizeFilter()
        treasureFilter = filterPrefs.treasureFilter()
        showTraditional = filterPrefs.showTraditional()
        showMulti = filterPrefs.showMulti()
        showMystery = filterPrefs.showMystery()
        showEvent = filterPrefs.showEvent()
        showEarthcache = filterPrefs.showEarthcache()
        showLetterbox = filterPrefs.showLetterbox()
        showVirtual = filterPrefs.showVirtual()
        showWebcam = filterPrefs.showWebcam()
        showWherigo = filterPrefs.showWherigo()

        val difficultyRange = filterPrefs.difficultyRange()
        val terrainRange = filterPrefs.terrainRange()

        // Ranges come as pairs with the lower bound first. Fields are set before the bars, because
        // the bar positions are derived from the fields.
        minDifficulty = difficultyRange.first
        maxDifficulty = difficultyRange.second
        minTerrain = terrainRange.first
        maxTerrain = terrainRange.second

        val hideFindsCheckBox = findViewById<CheckBox>(R.id.checkbox_hide_finds)
        hideFindsCheckBox.isChecked = filterPrefs.hideFinds()
        val hideCachesCheckBox = findViewById<CheckBox>(R.id.checkbox_hide_caches)
        hideCachesCheckBox.isChecked = filterPrefs.hideCaches()


        findViewById<RangeSeekBar>(R.id.filter_range_difficulty).setSelectedMinValue((minDifficulty - 1) * 200 / seekBarScale)
        findViewById<RangeSeekBar>(R.id.filter_range_difficulty).setSelectedMaxValue((maxDifficulty - 1) * 200 / seekBarScale)
        findViewById<RangeSeekBar>(R.id.filter_range_terrain).setSelectedMinValue((minTerrain - 1) * 200 / seekBarScale)
        findViewById<RangeSeekBar>(R.id.filter_range_terrain).setSelectedMaxValue((maxTerrain - 1) * 200 / seekBarScale)
    }

    private fun resetFilters() {
        markDirty()
        // Resets only the in-memory state, the check boxes and the bars. Stored prefs keep their
        // values until the user applies.
        sizeFilter = 62
        treasureFilter = 1
        showTraditional = true
        showMulti = true
        showMystery = true
        showEvent = true
        showEarthcache = true
        showLetterbox = true
        showVirtual = true
        showWebcam = true
        showWherigo = true
        minDifficulty = 1f
        maxDifficulty = 5f
        minTerrain = 1f
        maxTerrain = 5f

        val hideFindsCheckBox = findViewById<CheckBox>(R.id.checkbox_hide_finds)
        hideFindsCheckBox.isChecked = false
        val hideCachesCheckBox = findViewById<CheckBox>(R.id.checkbox_hide_caches)
        hideCachesCheckBox.isChecked = false

        findViewById<RangeSeekBar>(R.id.filter_range_difficulty).setSelectedMinValue((minDifficulty - 1) * 200 / seekBarScale)
        findViewById<RangeSeekBar>(R.id.filter_range_difficulty).setSelectedMaxValue((maxDifficulty - 1) * 200 / seekBarScale)
        findViewById<RangeSeekBar>(R.id.filter_range_terrain).setSelectedMinValue((minTerrain - 1) * 200 / seekBarScale)
        findViewById<RangeSeekBar>(R.id.filter_range_terrain).setSelectedMaxValue((maxTerrain - 1) * 200 / seekBarScale)
    }

    private fun updateLabels() {
        findViewById<TextView>(R.id.size_filter_text).text = filterPrefs.sizeText(sizeFilter)
        findViewById<TextView>(R.id.treasure_filter_text).text = filterPrefs.treasureText(treasureFilter)
        findViewById<TextView>(R.id.type_filter_text).text = buildTypeSummary(this)

        // Equal bounds show one value, such as "2.5". Otherwise both are shown, such as "1.5 -
        // 3.0", formatted with one decimal for the default locale.
        if (minDifficulty == maxDifficulty) {
            findViewById<TextView>(R.id.filter_diff_num).text = String.format(Locale.getDefault(), "%2.1f", minDifficulty)
        } else {
            findViewById<TextView>(R.id.filter_diff_num).text = String.format(Locale.getDefault(), "%1$2.1f - %2$2.1f", minDifficulty, maxDifficulty)
        }

        if (minTerrain == maxTerrain) {
            findViewById<TextView>(R.id.filter_terrain_num).text = String.format(Locale.getDefault(), "%2.1f", minTerrain)
        } else {
            findViewById<TextView>(R.id.filter_terrain_num).text = String.format(Locale.getDefault(), "%1$2.1f - %2$2.1f", minTerrain, maxTerrain)
        }
    }

    /**
     * Writes every filter, reading the two hide flags from their check boxes because they have no
     * backing fields.
     */
    @SuppressLint("WrongConstant")
    private fun savePrefs() {
        filterPrefs.setDifficultyRange(minDifficulty, maxDifficulty)
        filterPrefs.setTerrainRange(minTerrain, maxTerrain)
        filterPrefs.setSizeFilter(sizeFilter)
        filterPrefs.setTreasureFilter(treasureFilter)

        val hideFindsCheckBox = findViewById<CheckBox>(R.id.checkbox_hide_finds)
        filterPrefs.setHideFinds(hideFindsCheckBox.isChecked)
        val hideCachesCheckBox = findViewById<CheckBox>(R.id.checkbox_hide_caches)
        filterPrefs.setHideCaches(hideCachesCheckBox.isChecked)

        filterPrefs.setShowTraditional(showTraditional)
        filterPrefs.setShowMulti(showMulti)
        filterPrefs.setShowMystery(showMystery)
        filterPrefs.setShowEvent(showEvent)
        filterPrefs.setShowEarthcache(showEarthcache)
        filterPrefs.setShowLetterbox(showLetterbox)
        filterPrefs.setShowVirtual(showVirtual)
        filterPrefs.setShowWebcam(showWebcam)
        filterPrefs.setShowWherigo(showWherigo)
    }

    private fun markDirty() {
        filtersChanged = true
        filtersDefault = false
        // Rebuilds the options menu so onPrepareOptionsMenu enables reset again.
        invalidateOptionsMenu()
    }

    private fun buildTypeSummary(context: Context): String {
        val checks = collectTypeFlags()

        // When all nine types are shown, the summary is the single "all" string instead of a list.
        if (checks.all { it }) {
            return context.getString(R.string.all)
        }

        val typeString = StringBuilder()

        if (checks[0]) {
            typeString.append(context.getString(R.string.cache_type_traditional)).append(", ")
        }
        if (checks[1]) {
            typeString.append(context.getString(R.string.cache_type_multi)).append(", ")
        }
        if (checks[2]) {
            typeString.append(context.getString(R.string.cache_type_mystery)).append(", ")
        }
        if (checks[3]) {
            typeString.append(context.getString(R.string.cache_type_event)).append(", ")
        }
        if (checks[4]) {
            typeString.append(context.getString(R.string.cache_type_earthcache)).append(", ")
        }
        if (checks[5]) {
            typeString.append(context.getString(R.string.cache_type_letterbox_hybrid)).append(", ")
        }
        if (checks[6]) {
            typeString.append(context.getString(R.string.cache_type_virtual_cache)).append(", ")
        }
        if (checks[7]) {
            typeString.append(context.getString(R.string.cache_type_webcam)).append(", ")
        }
        if (checks[8]) {
            typeString.append(context.getString(R.string.cache_type_wherigo)).append(", ")
        }

        // Every name is appended with ", ", and this regex strips the trailing separator. With
        // only checks[0] and checks[2] set, the result is the two localized names joined by one ",
        // ". With none set, the summary is empty.
        return typeString.toString().replace(", $".toRegex(), "")
    }
}
