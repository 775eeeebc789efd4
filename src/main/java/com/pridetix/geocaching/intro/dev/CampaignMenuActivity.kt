/*
 * Builds a developer screen for inspecting and changing digital-treasure campaigns. On each start
 * it reloads campaigns from the local database into a chain of constrained rows, and it restores a
 * debug date/time toggle whose values live in shared preferences. The date and time pickers write
 * their choices through the preference helpers, and the on-screen text is rebuilt from those same
 * helpers, so the screen shows what is stored. Buttons for campaign ID 2 read its local levels on
 * an IO coroutine and then show a dialog on the main thread that can reset every treasure or
 * collect the first unfinished one. Other controls reset the user's treasures through the network
 * helper, and a spinner opens an in-app search for a chosen treasure.
 */
package com.pridetix.geocaching.intro.dev

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.databinding.ActivityCampaignMenuBinding
import app.databinding.IncludeItem2xRowBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ViewIds
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.activities.IntentLauncher
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.campaigns.WowTreasureMapper
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.CampaignLevelData
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaignNavHost
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureDataSource
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.buildCampaignLevelsSummary
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.getAllCampaigns
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.resetAllTreasureStatesForCampaign
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.updateLocalUserTreasureState
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignEntity
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureEntity
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.toCampaignLevelData
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.utilities.UserEmailModule
import com.pridetix.geocaching.intro.network.api.utilities.resetUserTreasures
import com.pridetix.geocaching.intro.promo.CampaignWorker
import com.pridetix.geocaching.intro.sharedprefs.BuildAwarePrefs
import com.pridetix.geocaching.intro.sharedprefs.getDigitalTreasureCampaignDate
import com.pridetix.geocaching.intro.sharedprefs.getDigitalTreasureCampaignTimeInMillis
import com.pridetix.geocaching.intro.sharedprefs.getUseDigitalTreasureCampaignDebugDate
import com.pridetix.geocaching.intro.sharedprefs.setDigitalTreasureCampaignDate
import com.pridetix.geocaching.intro.sharedprefs.setDigitalTreasureCampaignTimeInMillis
import com.pridetix.geocaching.intro.sharedprefs.setUseDigitalTreasureCampaignDebugDate
import com.pridetix.geocaching.intro.util.FormatUtils
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.OperationResult
import com.pridetix.geocaching.intro.util.TextUtils
import java.time.ZoneId
import java.time.zone.ZoneRules
import java.util.Calendar
import java.util.Comparator
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * The overridden database, prefContext and coroutineContext supply the state that the extension
 * helpers from the implemented interfaces read, such as getAllCampaigns and the preference getters
 * and setters.
 */
class CampaignMenuActivity : Activity(), BuildAwarePrefs, DigitalTreasureDataSource, UserEmailModule {
    override val database: GeoDatabase = GeoDatabase.instance
    override val prefContext: Context = this
    /**
     * Because the scope uses the lifecycle scope's context, every bare launch in this class
     * becomes a child of that scope and is cancelled with the activity's lifecycle.
     */
    override val coroutineContext: CoroutineContext = lifecycleScope.coroutineContext
    /**
     * Inflation is lazy, so it happens on first access during onCreate, when layoutInflater is
     * usable.
     */
    private val binding by lazy {
        ActivityCampaignMenuBinding.inflate(layoutInflater)
    }

    @Inject
    lateinit var user: UserProfile

    /**
     * Tracks the rows this screen added so loadCampaigns can remove them before rebuilding;
     * without it every onStart would append duplicate rows.
     */
    private val campaignRows = mutableListOf<View>()

    /**
     * Inflates one row without attaching it, attaches its content layout, and constrains it under
     * previousViewId. It returns the new view's ID so the caller can chain rows: anchor, then row1
     * below the anchor, then row2 below row1's returned ID.
     */
    private fun addCampaignView(campaign: DigitalTreasureCampaignEntity, previousViewId: Int): Int {
        val campaignView = IncludeItem2xRowBinding.inflate(layoutInflater, binding.activeCampaignsContainer, false)
        campaignView.endDivider.visibility = View.VISIBLE
        // ConstraintSet addresses views by ID, and every inflated row would otherwise carry the
        // same layout ID, so each row needs a fresh one.
        campaignView.contentLayout.id = View.generateViewId()
        campaignView.icon.setImageDrawable(
            VectorDrawableCompat.create(resources, R.drawable.wow_campaign_icon, null)?.apply {
                setTint(ImageUtils.getThemeColor(this@CampaignMenuActivity, 15))
            },
        )
        campaignView.titleText.text = getString(WowTreasureMapper.instance.getTitleRes(campaign.campaignId))

        // The footnote is set only when an end date exists; otherwise it keeps whatever the row
        // layout defines.
        campaign.endDateUtc?.let {
            campaignView.footnote.text = getString(R.string.ends_on_date, FormatUtils.formatDateWithPattern(it, "MMMM dd"))
        }

        campaignView.contentLayout.setOnClickListener {
            val intent = Intent(this, DigitalTreasureCampaignNavHost()::class.java)
            intent.putExtra("campaignId", campaign.campaignId)
            startActivity(intent)
        }
        binding.activeCampaignsContainer.addView(campaignView.contentLayout)
        campaignRows.add(campaignView.contentLayout)

        // The set is cloned after addView so it includes the new child. applyTo then writes the
        // whole set back, keeping the other children's constraints.
        val constraints = ConstraintSet()
        constraints.clone(binding.activeCampaignsContainer)
        constraints.connect(
            campaignView.contentLayout.id,
            ConstraintSet.START,
            previousViewId,
            ConstraintSet.START,
        )
        constraints.connect(
            campaignView.contentLayout.id,
            ConstraintSet.END,
            previousViewId,
            ConstraintSet.END,
        )
        // Top-to-bottom linking stacks the row directly under the previous one, while the start
        // and end links align it horizontally with that view.
        constraints.connect(
            campaignView.contentLayout.id,
            ConstraintSet.TOP,
            previousViewId,
            ConstraintSet.BOTTOM,
        )
        constraints.constrainWidth(campaignView.contentLayout.id, ConstraintSet.MATCH_PARENT)
        constraints.constrainHeight(campaignView.contentLayout.id, ConstraintSet.WRAP_CONTENT)
        constraints.applyTo(binding.activeCampaignsContainer)

        return campaignView.contentLayout.id
    }

    /**
     * Flattens the treasures of all levels, orders them by ascending treasureId, and returns the
     * first one whose collected count differs from its required count. It returns null when the
     * list is empty or every treasure is complete. Example: treasure 12 at 2/2 and treasure 11 at
     * 0/1 sort as 11, 12, so 11 is returned.
     */
    private fun findIncompleteCampaign(levels: List<CampaignLevelData>) =
        levels.map { it.sortedTreasures }
            .flatten()
            .sortedWith(CampaignComparator())
            .firstOrNull { it.numberOfTreasuresUserCollected != it.numberOfTreasureRequired }

    /**
     * Zero-pads a single-digit value to two characters, so 7 becomes "07"; values of 10 and above
     * pass through unchanged. padMonth below applies the same rule.
     */
    private fun padDay(day: Int): String {
        return if (day < 10) "0$day" else day.toString()
    }

    private fun padMonth(month: Int): String {
        return if (month < 10) "0$month" else month.toString()
    }

    /**
     * Runs only when the feature flag is on. It fetches campaigns in the activity scope, reports
     * the count in a toast, clears the old rows, and rebuilds them in database order. The campaign
     * with ordinal 0 fills the header, and any campaign with ID 2 reveals the three ID-2 buttons,
     * which this method only ever makes visible.
     */
    private fun loadCampaigns() {
        if (LaunchDarkly.getBooleanFlag(LaunchDarklyFlag.DISPLAY_SUMMER_CAMPAIGN_2020)) {
            launch {
                val campaigns = getAllCampaigns()
                Toast.makeText(
                    this@CampaignMenuActivity,
                    "Fetched ${campaigns.size} campaign(s) from database.",
                    Toast.LENGTH_SHORT,
                ).apply { setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0) }.show()
                // The first row hangs below the fixed anchor view; each later row hangs below the
                // ID returned for the row before it.
                var previousViewId = binding.activeCampaignsContainer.findViewById<View>(ViewIds.campaignListAnchor).id
                // Old rows must go first because onStart calls this on every return to the screen.
                campaignRows.forEach { binding.activeCampaignsContainer.removeView(it) }
                campaignRows.clear()
                for (campaign in campaigns) {
                    if (campaign.ordinal == 0) {
                        bindCampaignDetails(campaign)
                    }
                    if (campaign.campaignId == 2) {
                        binding.wowLocalStateButton.visibility = View.VISIBLE
                        binding.wowGameboardButton.visibility = View.VISIBLE
                        binding.resetUserTreasuresButton.visibility = View.VISIBLE
                    }
                    previousViewId = addCampaignView(campaign, previousViewId)
                }
            }
        }
    }

    private fun hideCampaignDetails() {
        binding.selectedDateValue.visibility = View.GONE
        binding.chooseDateButton.visibility = View.GONE
        binding.selectedTimeValue.visibility = View.GONE
        binding.chooseTimeButton.visibility = View.GONE
    }

    /**
     * Returns the stored debug date if one is set. Otherwise it returns today as year-MM-dd from
     * the local calendar, where Calendar.MONTH is zero-based and needs +1, so month index 2
     * becomes "03". showDatePicker depends on this fixed layout.
     */
    private fun getSelectedDate(): String {
        val dateString: String = getDigitalTreasureCampaignDate(this@CampaignMenuActivity)
        if (dateString.isNotEmpty()) {
            return dateString
        }

        val calendar = Calendar.getInstance()
        return "${calendar[Calendar.YEAR]}-${padMonth(calendar[Calendar.MONTH] + 1)}-${padDay(calendar[Calendar.DAY_OF_MONTH])}"
    }

    /**
     * The stored value is milliseconds since midnight. A positive value is split into whole hours
     * and then whole minutes, and leftover seconds are dropped; zero or below falls back to the
     * current clock. Example: 49,500,000 ms gives hour 13 (46,800,000 ms), and the remaining
     * 2,700,000 ms divided by 60,000 gives 45, so the result is "13:45".
     */
    private fun getSelectedTime(): String {
        val hour: Int
        val minutes: Int

        if (getDigitalTreasureCampaignTimeInMillis(this@CampaignMenuActivity) > 0L) {
            hour = (getDigitalTreasureCampaignTimeInMillis(this@CampaignMenuActivity) / (1000 * 60 * 60)).toInt()
            minutes = (
                (
                    getDigitalTreasureCampaignTimeInMillis(this@CampaignMenuActivity) - (
                        hour *
                            (1000 * 60 * 60)
                        )
                    ) / (1000 * 60)
                ).toInt()
        } else {
            val calendar = Calendar.getInstance()
            hour = calendar[Calendar.HOUR_OF_DAY]
            minutes = calendar[Calendar.MINUTE]
        }

        val hourOfDay = if (hour < 10) "0$hour" else hour.toString()
        val minuteAsStr = if (minutes < 10) "0$minutes" else minutes.toString()

        return "$hourOfDay:$minuteAsStr"
    }

    private fun setupSpinner() {
        // This local is captured by both the listener and the button's click closure, so it
        // carries the latest selection between them. It stays 0 until the listener reports a
        // treasure ID.
        var selectedTreasureId = 0
        binding.campaignMenuTreasureSpinner.apply {
            adapter = ArrayAdapter.createFromResource(
                context,
                R.array.treasure_array,
                android.R.layout.simple_spinner_item,
            ).also { adapter ->
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            }
            setSelection(0)
            onItemSelectedListener = TreasureSpinnerListener {
                selectedTreasureId = it
            }
        }
        binding.campaignMenuTreasureSpinnerButton.setOnClickListener {
            // The treasure code of the last selected ID is placed in an in-app search URI, which
            // IntentLauncher then opens.
            val uri = "inApp://MainActivity/SEARCH/${WowTreasureMapper.instance.getTreasureCode(selectedTreasureId)}"
            IntentLauncher(uri, this).launch()
        }
    }

    /**
     * Orders treasures by ascending treasureId. The parameters are nullable only to match the Java
     * Comparator signature; the casts require both elements to be non-null.
     */
    class CampaignComparator : Comparator<DigitalTreasureEntity> {
        override fun compare(a: DigitalTreasureEntity?, b: DigitalTreasureEntity?): Int {
            a as DigitalTreasureEntity
            b as DigitalTreasureEntity
            return compareValues(a.treasureId, b.treasureId)
        }
    }

    /**
     * Setting isChecked fires the change listener from onCreate only when the value actually
     * changes. The explicit branch makes sure the date and time controls match the stored flag
     * even when the switch already had that value.
     */
    private fun restoreDebugToggle() {
        binding.switchUseCampaignDebugDate.isChecked = getUseDigitalTreasureCampaignDebugDate(this)
        if (getUseDigitalTreasureCampaignDebugDate(this)) {
            showDebugSection()
        } else {
            hideCampaignDetails()
        }
    }

    /**
     * Parses the year-MM-dd string by position: the first four characters give the year,
     * characters 5–6 give the month, reduced by 1 because the picker uses zero-based months, and
     * the last two give the day. A stored string in another layout would make toInt throw.
     */
    private fun showDatePicker() {
        val selectedDate: String = getSelectedDate()
        val year = selectedDate.take(4).toInt()
        val month = selectedDate.substring(5, 7).toInt() - 1
        val day = selectedDate.takeLast(2).toInt()

        val picker =
            DatePickerDialog(
                this@CampaignMenuActivity,
                { _, pickedYear, pickedMonth, pickedDay ->
                    val dateAsIso8601 = "$pickedYear-${padMonth(pickedMonth + 1)}-${padDay(pickedDay)}"
                    binding.selectedDateValue.text = getString(R.string.campaign_menu_selected_date, dateAsIso8601)
                    setDigitalTreasureCampaignDate(this@CampaignMenuActivity, dateAsIso8601)
                },
                year,
                month,
                day,
            )
        picker.show()
    }

    /**
     * Fills the header with the campaign's title and five date fields, passed unformatted into the
     * format string in lifecycle order.
     */
    private fun bindCampaignDetails(campaign: DigitalTreasureCampaignEntity) {
        binding.nextActiveCampaignName.text = getString(WowTreasureMapper.instance.getTitleRes(campaign.campaignId))
        binding.nextActiveCampaignDates.text = getString(
            R.string.campaign_menu_active_dates,
            campaign.preStartDateUtc,
            campaign.startDateUtc,
            campaign.endDateUtc,
            campaign.graceEndDateUtc,
            campaign.postEndDateUtc,
        )
    }

    /**
     * Opens a 24-hour picker preset to the current clock rather than the stored time. On confirm
     * it stores the choice as milliseconds since midnight and rebuilds the label through
     * getSelectedTime, so the label is decoded from the stored value.
     */
    private fun showTimePicker() {
        val calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        val picker =
            TimePickerDialog(
                this@CampaignMenuActivity,
                { _, pickedHour, pickedMinute ->
                    setDigitalTreasureCampaignTimeInMillis(
                        this@CampaignMenuActivity,
                        (pickedHour * 60 * 60 * 1000) + (pickedMinute * 60 * 1000).toLong(),
                    )
                    val selectedTimeString = getString(R.string.campaign_menu_selected_time, getSelectedTime(), getTimeZoneName(), getUtcOffset())
                    binding.selectedTimeValue.text = selectedTimeString
                },
                hour,
                minute,
                true,
            )
        picker.show()
    }

    /**
     * Shows the date and time controls and fills both labels from the stored preferences, or from
     * the current clock when none are stored.
     */
    private fun showDebugSection() {
        binding.selectedDateValue.visibility = View.VISIBLE
        binding.chooseDateButton.visibility = View.VISIBLE
        binding.selectedTimeValue.visibility = View.VISIBLE
        binding.chooseTimeButton.visibility = View.VISIBLE
        binding.selectedDateValue.text = getString(R.string.campaign_menu_selected_date, getSelectedDate())
        binding.selectedTimeValue.text = getString(R.string.campaign_menu_selected_time, getSelectedTime(), getTimeZoneName(), getUtcOffset())
    }

    /**
     * On API 26 and above it returns the short display name of the system zone, choosing the
     * daylight-saving form when the current moment falls in daylight time. Older devices get fixed
     * text.
     */
    @SuppressLint("NewApi") /* checked for api level using Build.VERSION.SDK_INT */
    private fun getTimeZoneName(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val timeZone = TimeZone.getTimeZone(ZoneId.systemDefault())
            timeZone.getDisplayName(timeZone.inDaylightTime(Date()), TimeZone.SHORT)
        } else {
            "Local time"
        }
    }

    /**
     * On API 26 and above it returns the system zone's offset at the current instant in ZoneOffset
     * text form, such as "+02:00", or "Z" for UTC. Older devices get fixed text.
     */
    @SuppressLint("NewApi") /* checked for api level using Build.VERSION.SDK_INT */
    private fun getUtcOffset(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val calendar = Calendar.getInstance()
            val zoneId: ZoneId = ZoneId.systemDefault()
            val rules: ZoneRules = zoneId.rules
            rules.getOffset(calendar.toInstant()).toString()
        } else {
            "This phone is too old to know"
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before any handler reads user, which the reset-treasures button
        // uses.
        getAppComponent().inject(this)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Shows or hides the debug controls, then persists the choice so restoreDebugToggle and
        // other readers of the flag see it.
        binding.switchUseCampaignDebugDate.setOnCheckedChangeListener { _, selected ->
            if (!selected) {
                hideCampaignDetails()
            } else {
                showDebugSection()
            }

            setUseDigitalTreasureCampaignDebugDate(this@CampaignMenuActivity, selected)
        }

        binding.chooseDateButton.setOnClickListener {
            showDatePicker()
        }

        binding.chooseTimeButton.setOnClickListener {
            showTimePicker()
        }

        binding.wowGameboardButton.setOnClickListener {
            val intent = Intent(this, DigitalTreasureCampaignNavHost::class.java)
            intent.putExtra("campaignId", 2)
            startActivity(intent)
        }

        binding.wowLocalStateButton.setOnClickListener {
            // The button is disabled while the load runs so repeated taps cannot queue several
            // dialogs. It is re-enabled on the main thread once the dialog is shown.
            it.isEnabled = false
            launch(Dispatchers.IO) {
                // Database work stays on the IO dispatcher, and the dialog is built only after
                // switching to Main.
                val localState = database.digitalTreasureDao.getLevels(2).toCampaignLevelData(database)
                val incompleteCampaign = findIncompleteCampaign(localState)

                withContext(Dispatchers.Main) {
                    val alertBuilder = MaterialAlertDialogBuilder(this@CampaignMenuActivity)
                        .setTitle("Modify Local Treasure State")
                        .setMessage(localState.buildCampaignLevelsSummary(this@CampaignMenuActivity))
                        .setNegativeButton(R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .setNeutralButton("Reset All") { _, _ ->
                            lifecycleScope.launch(Dispatchers.IO) {
                                resetAllTreasureStatesForCampaign(this@CampaignMenuActivity, 2)

                                withContext(Dispatchers.Main) {
                                    Toast.makeText(
                                        this@CampaignMenuActivity,
                                        "Reset all treasures.",
                                        Toast.LENGTH_SHORT,
                                    ).apply { setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0) }.show()
                                }
                            }
                        }
                    // The Collect button is added only when an unfinished treasure exists, so a
                    // fully collected campaign offers just OK and Reset All.
                    if (incompleteCampaign != null) {
                        alertBuilder.setPositiveButton("Collect") { _, _ ->
                            lifecycleScope.launch(Dispatchers.IO) {
                                // Only the single treasure found earlier is passed. The list is
                                // captured when the dialog opens, so the dialog does not re-read
                                // the current state.
                                updateLocalUserTreasureState(this@CampaignMenuActivity, listOf(incompleteCampaign))
                                withContext(Dispatchers.Main) {
                                    Toast.makeText(
                                        this@CampaignMenuActivity,
                                        "Updated treasure: ${getString(
                                            WowTreasureMapper.instance.findTreasure(
                                                incompleteCampaign.treasureId,
                                            ).nameRes,
                                        )}",
                                        Toast.LENGTH_SHORT,
                                    ).apply { setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0) }.show()
                                }
                            }
                        }
                    }
                    alertBuilder.show()
                    it.isEnabled = true
                }
            }
        }

        TextUtils.showDebugCertWarning(this, binding.wowResetInstructions)

        // Converts the profile ID to Int and asks the network helper to reset campaign 2 for that
        // user. On success it toasts and schedules the campaign worker to resync; on failure the
        // toast embeds the result's string form.
        binding.resetUserTreasuresButton.setOnClickListener {
            launch(Dispatchers.IO) {
                val userId = user.id.toInt()
                when (val result = resetUserTreasures(this@CampaignMenuActivity, userId, 2)) {
                    is OperationResult.Success -> {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(
                                this@CampaignMenuActivity,
                                "Reset treasures for user: $userId & campaign ID: 2.\n" +
                                    "Resyncing campaign data.. please wait.",
                                Toast.LENGTH_LONG,
                            ).show()
                        }
                        // Scheduling happens after the success toast, still on the IO coroutine,
                        // so a resync is queued only once a reset has succeeded.
                        CampaignWorker.schedule()
                    }
                    is OperationResult.Failure -> {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(
                                this@CampaignMenuActivity,
                                "Failed to reset treasures for user: $userId.\n" +
                                    "Reason: $result",
                                Toast.LENGTH_SHORT,
                            ).show()
                        }
                    }
                }
            }
        }

        setupSpinner()
    }

    /**
     * Reloading on every start, not only in onCreate, makes the rows and the toggle reflect
     * database and preference changes made on other screens.
     */
    override fun onStart() {
        super.onStart()
        loadCampaigns()
        restoreDebugToggle()
    }

    /**
     * Translates a spinner position into a lookup index through the fixed table. It then reports
     * the treasureId of the treasure the mapper finds for that index, not the index itself.
     * Example: position 7 gives index 17, and findTreasure(17).treasureId is passed to onSelect.
     * Any position past the table falls back to index 11.
     */
    class TreasureSpinnerListener(private val onSelect: (Int) -> Unit) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val treasureIndex =
                when (position) {
                    0 -> 18
                    1 -> 19
                    2 -> 20
                    3 -> 21
                    4 -> 22
                    5 -> 23
                    6 -> 24
                    7 -> 17
                    8 -> 16
                    9 -> 15
                    10 -> 14
                    11 -> 13
                    12 -> 12
                    13 -> 11
                    14 -> 25
                    15 -> 26
                    16 -> 27
                    17 -> 28
                    18 -> 29
                    19 -> 30
                    20 -> 31
                    21 -> 32
                    22 -> 33
                    23 -> 34
                    24 -> 35
                    25 -> 36
                    26 -> 37
                    27 -> 38
                    else -> 11
                }
            onSelect(WowTreasureMapper.instance.findTreasure(treasureIndex).treasureId)
        }

        /**
         * When nothing is selected, no callback runs, so the caller keeps the last reported ID.
         */
        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }

    companion object
}
