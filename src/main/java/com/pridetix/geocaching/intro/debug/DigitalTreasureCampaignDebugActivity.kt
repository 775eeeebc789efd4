/*
 * Provides a debug screen for the digital treasure campaigns, where a tester can override the
 * campaign date and time, list campaigns from the repository, open a campaign, and change or reset
 * treasure progress for campaign 2. onCreate injects dependencies, inflates the layout and wires
 * listeners once, while onStart reloads the campaign list and restores the override toggle on
 * every start. The override lives in debug preferences as a yyyy-MM-dd date string and a
 * milliseconds-since-midnight time, read back by the pickers and the labels. Database and network
 * work runs on Dispatchers.IO inside lifecycleScope and switches to Main for dialogs and toasts.
 */
package com.pridetix.geocaching.intro.debug

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.TimePicker
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.treasuredata.TreasureTypeMapper
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.treasuredata.getServiceTreasureName
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.treasuredata.getTreasureDetails
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.CampaignLevelRecord
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaignRepo
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.AppComponentProvider
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.activities.NavIntentLauncher
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaignNavHost
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.describeLevelData
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.getAllCampaigns
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.resetAllTreasureStatesForCampaign
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.updateLocalUserTreasureState
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.toLevelRecords
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.utilities.UtilitiesApi
import com.welviro.ktor.ApiResult
import com.welviro.ktor.utilities.resetUserTreasures
import com.pridetix.geocaching.intro.promo.CampaignWorker
import com.pridetix.geocaching.intro.util.FormatUtils
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.showDebugCertWarning
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureEntity as CampaignSummary
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignEntity as DigitalTreasureCampaign2
import com.pridetix.geocaching.intro.campaign.WowResolver
import android.net.Uri
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.binding.ActivityDigitalTreasureCampaignDebugBinding
import app.ui.binding.CampaignItemBinding
import app.prefs.PrefsContextHolder as DebugPrefs
import app.prefs.getCampaignSiteDate
import app.prefs.getCampaignTimeMillis
import app.prefs.getUseCampaignSiteDate
import app.prefs.setCampaignSiteDate
import app.prefs.setCampaignTimeMillis
import app.prefs.setUseCampaignSiteDate
import java.time.ZoneId
import java.util.Calendar
import java.util.TimeZone

/**
 * The injected fields are filled only by the inject call in onCreate, so no code may read them
 * before that call.
 */
class DigitalTreasureCampaignDebugActivity : Activity(), com.welviro.ktor.utilities.UtilitiesApi {

    @Inject
    lateinit var user: UserProfile

    @Inject
    lateinit var debugSharedPrefs: DebugPrefs

    @Inject
    lateinit var utilitiesApi: UtilitiesApi

    @Inject
    lateinit var digitalTreasureRepo: DigitalTreasureCampaignRepo

    /**
     * Lazy inflation happens on first access, which is setContentView in onCreate, and every later
     * view lookup goes through this one instance.
     */
    private val binding by lazy { ActivityDigitalTreasureCampaignDebugBinding.inflate(layoutInflater) }

    /**
     * Holds the campaign rows added to campaignContainer so that loadCampaigns can remove them
     * before adding fresh ones, since it runs on every onStart.
     */
    private val campaignRows = mutableListOf<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setContentView and the listeners, because restoreToggleState, the
        // pickers and the campaign actions read the injected prefs, repo and user.
        AppComponentProvider.component.inject(this)

        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        with(binding) {
            // Each toggle change shows or hides the date and time controls and writes the new
            // state to debug preferences.
            activeToggle.setOnCheckedChangeListener { compoundButton, b ->
                onActiveToggled(compoundButton, b)
            }

            setDateButton.setOnClickListener { showDatePicker() }
            setTimeButton.setOnClickListener { showTimePicker() }

            // Launches the nav host for campaign 2 regardless of which campaigns were loaded; the
            // button starts visible only if the layout makes it so, since loadCampaigns only ever
            // sets it visible.
            openCampaignTwoButton.setOnClickListener {
                Intent(this@DigitalTreasureCampaignDebugActivity, DigitalTreasureCampaignNavHost::class.java).apply {
                    putExtra(CAMPAIGN_ID_KEY, LEGACY_SECOND_CAMPAIGN_ID)
                    startActivity(this)
                }
            }
            modifyButton.setOnClickListener { onModifyClicked(it) }
            showDebugCertWarning(this@DigitalTreasureCampaignDebugActivity, wowResetInstructions)
            resetButton.setOnClickListener { onResetClicked(it) }
        }


        // Runs once per creation, unlike the campaign list, which is rebuilt in onStart.
        setupCampaignSpinner()
    }

    override fun onStart() {
        super.onStart()
        // Both calls repeat on each start, so returning from a campaign screen refreshes the rows
        // and re-reads the saved override.
        loadCampaigns()
        restoreToggleState()
    }

    /**
     * Setting isChecked fires the toggle listener when the value changes, which repeats the show
     * or hide and writes the same value back; the branch below also covers the case where the
     * value is unchanged and no listener fires.
     */
    private fun restoreToggleState() {
        binding.activeToggle.isChecked = debugSharedPrefs.getUseCampaignSiteDate()

        if (debugSharedPrefs.getUseCampaignSiteDate())
            showSelectedDateTime()
        else
            hideCampaignDetails()
    }

    /**
     * Fills the labels from the saved override, or from the current date and time when nothing is
     * saved.
     */
    private fun showSelectedDateTime() {
        binding.selectedDateText.isVisible = true
        binding.setDateButton.isVisible = true
        binding.selectedTimeText.isVisible = true
        binding.setTimeButton.isVisible = true

        binding.selectedDateText.text = getString(R.string.campaign_menu_selected_date, getSelectedDate())
        binding.selectedTimeText.text =
            getString(R.string.campaign_menu_selected_time, getSelectedTime(), getTimeZoneName(), getUtcOffset())
    }

    private fun hideCampaignDetails() {
        binding.selectedDateText.isVisible = false
        binding.setDateButton.isVisible = false
        binding.selectedTimeText.isVisible = false
        binding.setTimeButton.isVisible = false
    }

    /**
     * The view argument is unused; the preference write happens after the UI update.
     */
    private fun onActiveToggled(view: View, isChecked: Boolean) {
        if (!isChecked)
            hideCampaignDetails()
        else
            showSelectedDateTime()

        debugSharedPrefs.setUseCampaignSiteDate(isChecked)
    }

    private fun showDatePicker() {
        // Use date from input field in date picker dialog, not current date
        val selectedDate = getSelectedDate()
        // These fixed offsets assume the yyyy-MM-dd layout that onDateSet and getSelectedDate both
        // produce, and the month is reduced by one because DatePickerDialog counts months from
        // zero.
        val year: Int = selectedDate.take(4).toInt()
        val month: Int = selectedDate.substring(5, 7).toInt() - 1
        val day: Int = selectedDate.takeLast(2).toInt()

        val dateDialog = DatePickerDialog(this, { view, selectedYear, selectedMonth, selectedDay -> onDateSet(view, selectedYear, selectedMonth, selectedDay)
        }, year, month, day)
        dateDialog.show()
    }

    /**
     * The picker's zero-based month is shifted back, so month 8 and day 5 become "09" and "05" in
     * the stored yyyy-MM-dd string.
     */
    private fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        val dayFormatted = if (day < 10) "0$day" else day.toString()
        val yearFormatted = year.toString()
        val monthFormatted = if (month + 1 < 10) "0${month+1}" else (month + 1).toString()

        val dateFormatted = "$yearFormatted-$monthFormatted-$dayFormatted"

        binding.selectedDateText.text =
            getString(R.string.campaign_menu_selected_date, "$yearFormatted-$monthFormatted-$dayFormatted")

        debugSharedPrefs.setCampaignSiteDate(dateFormatted)
    }

    /**
     * An empty preference falls back to today's date; the fallback is returned but not saved, so
     * it follows the current day until the user picks one.
     */
    private fun getSelectedDate(): String {
        var date = debugSharedPrefs.getCampaignSiteDate()
        if (date.isEmpty()) {
            val c = Calendar.getInstance()
            date = "${c[Calendar.YEAR]}" + "-" +
                    "${padMonth(c[Calendar.MONTH] + 1)}" + "-" +
                    "${padDay(c[Calendar.DAY_OF_MONTH])}"
        }
        return date
    }

    /**
     * Pads one-digit values to two digits so the string keeps the fixed offsets showDatePicker
     * parses, for example 7 becomes "07".
     */
    private fun padDay(day: Int): String {
        return if (day < 10) "0$day"
        else "$day"
    }

    private fun padMonth(month: Int): String {
        return if (month < 10) "0$month"
        else "$month"
    }

    /**
     * The dialog opens at the current clock time in 24-hour mode, not at the saved time.
     */
    private fun showTimePicker() {
        val c = Calendar.getInstance()
        val tpd = TimePickerDialog(
            this,
            { view, hourOfDay, minute -> onTimeSet(view, hourOfDay, minute) },
            c.get(Calendar.HOUR_OF_DAY),
            c.get(Calendar.MINUTE),
            true
        )
        tpd.show()
    }

    private fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        // The time is stored as milliseconds since midnight, so 14:05 becomes 14 * 3,600,000 + 5 *
        // 60,000 = 50,700,000.
        val timeZoneOffSetMillis: Long =
            (hourOfDay * 60L * 60L * 1000L) + (minute * 60L * 1000L)
        debugSharedPrefs.setCampaignTimeMillis(timeZoneOffSetMillis)

        binding.selectedTimeText.text = getString(R.string.campaign_menu_selected_time, getSelectedTime(), getTimeZoneName(), getUtcOffset())
    }

    private fun getSelectedTime(): String {
        val tempTime = debugSharedPrefs.getCampaignTimeMillis()

        val hourOfDay: Int
        val minute: Int

        // A stored value of zero is treated as unset, so picking 00:00 shows the current clock
        // time instead.
        if (tempTime > 0) {
            hourOfDay = (tempTime / (60L * 60L * 1000L)).toInt()
            // Reversing the example, 50,700,000 / 3,600,000 = 14 hours, and the remaining 300,000
            // / 60,000 = 5 minutes, giving "14:05".
            minute = ((tempTime - (hourOfDay * 60 * 60 * 1000)) / (60L * 1000L)).toInt()
        } else {
            val c = Calendar.getInstance()
            hourOfDay = c[Calendar.HOUR_OF_DAY]
            minute = c[Calendar.MINUTE]
        }

        return "${if (hourOfDay < 10) "0$hourOfDay" else "$hourOfDay"}:${if (minute < 10) "0$minute" else "$minute"}"
    }

    private fun getTimeZoneName(): String {
        // The daylight flag follows the current date, so the short name matches the shown offset.
        val timeZone = TimeZone.getTimeZone(ZoneId.systemDefault())
        return timeZone.getDisplayName(timeZone.inDaylightTime(Calendar.getInstance().time), TimeZone.SHORT)
    }

    /**
     * ZoneOffset.toString gives forms such as "+05:30", or "Z" when the offset is zero.
     */
    private fun getUtcOffset(): String {
        val c = Calendar.getInstance()
        val offsetInMillis = ZoneId.systemDefault().rules.getOffset(c.toInstant())

        return offsetInMillis.toString()
    }

    /**
     * The extra key is shared by both nav host launches, and campaign 2 is the only campaign the
     * modify, collect and reset actions touch.
     */
    companion object {
        private const val CAMPAIGN_ID_KEY = "campaignId"
        private const val LEGACY_SECOND_CAMPAIGN_ID = 2
    }

    private fun setupCampaignSpinner() {
        // Captured by both the spinner listener and the search button lambda; it stays 0 until the
        // listener writes a type id into it.
        var selectedType = 0
        binding.campaignSpinner.apply {
            // Create an ArrayAdapter using the string array and a default spinner layout.
            ArrayAdapter.createFromResource(
                context,
                R.array.treasure_array,
                android.R.layout.simple_spinner_item
            ).also { adapter ->
                // Specify the layout to use when the list of choices appears.
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                // Apply the adapter to the spinner.
                this.adapter = adapter
            }

            setSelection(0)
            onItemSelectedListener = TreasureSpinnerListener { selectedType = it }
        }
        // The selected type id is turned into a service name by TreasureTypeMapper and put in the
        // last path segment of an in-app search link.
        binding.openSearchButton.setOnClickListener {
            NavIntentLauncher(
                Uri.parse("inApp://MainActivity/SEARCH/${TreasureTypeMapper.getServiceTreasureName(selectedType)}"),
                this, null
            ).launch()
        }
    }

    /**
     * Maps spinner positions to TreasureTypeMapper detail ids: positions 0 to 6 go to 18 to 24, 7
     * to 13 count down from 17 to 11, 14 to 27 go to 25 to 38, and any other position falls back
     * to 11. The order must match the entries in R.array.treasure_array.
     */
    private class TreasureSpinnerListener(private val setSelected: (Int) -> Unit) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
            setSelected(when (pos) {
                0 -> TreasureTypeMapper.getTreasureDetails(18).typeId
                1 -> TreasureTypeMapper.getTreasureDetails(19).typeId
                2 -> TreasureTypeMapper.getTreasureDetails(20).typeId
                3 -> TreasureTypeMapper.getTreasureDetails(21).typeId
                4 -> TreasureTypeMapper.getTreasureDetails(22).typeId
                5 -> TreasureTypeMapper.getTreasureDetails(23).typeId
                6 -> TreasureTypeMapper.getTreasureDetails(24).typeId
                7 -> TreasureTypeMapper.getTreasureDetails(17).typeId
                8 -> TreasureTypeMapper.getTreasureDetails(16).typeId
                9 -> TreasureTypeMapper.getTreasureDetails(15).typeId
                10 -> TreasureTypeMapper.getTreasureDetails(14).typeId
                11 -> TreasureTypeMapper.getTreasureDetails(13).typeId
                12 -> TreasureTypeMapper.getTreasureDetails(12).typeId
                13 -> TreasureTypeMapper.getTreasureDetails(11).typeId
                14 -> TreasureTypeMapper.getTreasureDetails(25).typeId
                15 -> TreasureTypeMapper.getTreasureDetails(26).typeId
                16 -> TreasureTypeMapper.getTreasureDetails(27).typeId
                17 -> TreasureTypeMapper.getTreasureDetails(28).typeId
                18 -> TreasureTypeMapper.getTreasureDetails(29).typeId
                19 -> TreasureTypeMapper.getTreasureDetails(30).typeId
                20 -> TreasureTypeMapper.getTreasureDetails(31).typeId
                21 -> TreasureTypeMapper.getTreasureDetails(32).typeId
                22 -> TreasureTypeMapper.getTreasureDetails(33).typeId
                23 -> TreasureTypeMapper.getTreasureDetails(34).typeId
                24 -> TreasureTypeMapper.getTreasureDetails(35).typeId
                25 -> TreasureTypeMapper.getTreasureDetails(36).typeId
                26 -> TreasureTypeMapper.getTreasureDetails(37).typeId
                27 -> TreasureTypeMapper.getTreasureDetails(38).typeId
                else -> TreasureTypeMapper.getTreasureDetails(11).typeId
        })
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}

    private fun loadCampaigns() {
        // When the flag is off, nothing is loaded, no rows are built and the campaign 2 buttons
        // are never made visible.
        if (LaunchDarkly.getBooleanFlag(LaunchDarklyFlag.DISPLAY_SUMMER_CAMPAIGN_2020)) {
            // lifecycleScope runs this on the main thread and cancels it when the activity is
            // destroyed, so the view changes below need no dispatcher switch.
            lifecycleScope.launch {
                val campaigns = digitalTreasureRepo.getAllCampaigns()

                val toast = Toast.makeText(this@DigitalTreasureCampaignDebugActivity, "Fetched ${campaigns.size} campaign(s) from database.", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
                toast.show()

                var previousViewId = binding.campaignListContainer.id

                // Removing the previous rows first keeps repeated onStart calls from stacking
                // duplicate rows.
                campaignRows.forEach { binding.campaignContainer.removeView(it) }
                campaignRows.clear()

                // The campaign with ordinal 0 fills the header text, and a campaign with id 2
                // reveals the modify, open and reset buttons; every campaign gets a row.
                campaigns.forEach { campaign ->
                    if (campaign.ordinal == 0) {
                        showCampaignInfo(campaign)
                    }
                    if (campaign.campaignId == LEGACY_SECOND_CAMPAIGN_ID) {
                        binding.modifyButton.isVisible = true
                        binding.openCampaignTwoButton.isVisible = true
                        binding.resetButton.isVisible = true
                    }

                    // Each row is anchored below the previous one, beginning under
                    // campaignListContainer, so the rows follow the repository's order.
                    previousViewId = createCampaignRow(campaign, previousViewId)
                }
            }
        }
    }

    
    /**
     * Reads the level records for campaign 2 off the main thread, then shows their description in
     * a dialog whose Collect button exists only when pickCampaign returns a treasure.
     */
    private fun onModifyClicked(button: View) {
        // Disabling the button until the dialog is shown keeps repeated taps from opening several
        // dialogs.
        button.isEnabled = false
        lifecycleScope.launch(Dispatchers.IO) {
            val levelRecords = digitalTreasureRepo.database.digitalTreasureCampaignLevelDao().getLevelsForCampaign(LEGACY_SECOND_CAMPAIGN_ID)
            val campaigns = levelRecords.toLevelRecords(digitalTreasureRepo.database)
            val campaign = campaigns.pickCampaign()

            withContext(Dispatchers.Main) {
                val alertDialog = MaterialAlertDialogBuilder(this@DigitalTreasureCampaignDebugActivity, R.style.AlertDialog)
                    .setTitle("Modify Local Treasure State")
                    .setMessage(campaigns.describeLevelData(
                        this@DigitalTreasureCampaignDebugActivity
                    ))
                    .setNegativeButton(R.string.ok) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setNeutralButton("Reset All") { _, _ ->
                        resetAllTreasures()
                    }

                // Collect is offered only when pickCampaign finds a treasure whose collected and
                // required counts differ.
                if (campaign != null) {
                    alertDialog.setPositiveButton("Collect") {_, _ ->
                        collectTreasure(campaign)
                    }
                }

                alertDialog.show()
                // Re-enabled only after the dialog is built and shown on the main thread.
                button.isEnabled = true
            }
        }
    }

    /**
     * Resets the local treasure states for campaign 2 through the repo, then confirms with a
     * toast.
     */
    private fun resetAllTreasures() {
        lifecycleScope.launch(Dispatchers.IO) {
            digitalTreasureRepo.resetAllTreasureStatesForCampaign(LEGACY_SECOND_CAMPAIGN_ID)
            withContext(Dispatchers.Main) {
                val toast = Toast.makeText(this@DigitalTreasureCampaignDebugActivity, "Reset all treasures.", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
                toast.show()
            }
        }
    }
    
    /**
     * Passes the single picked treasure to updateLocalUserTreasureState and names it in a toast
     * resolved through TreasureTypeMapper.
     */
    private fun collectTreasure(campaign: CampaignSummary) {
        lifecycleScope.launch(Dispatchers.IO) {
            digitalTreasureRepo.updateLocalUserTreasureState(listOf(campaign))
            
            withContext(Dispatchers.Main) {
                val toast = Toast.makeText(this@DigitalTreasureCampaignDebugActivity, "Updated treasure: ${getString(TreasureTypeMapper.staticDataFor(campaign.treasureId).getName())}", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
                toast.show()
            }
        }
    }

    /**
     * Calls resetUserTreasures with the user id and campaign 2; user.userId is converted with
     * toInt before the call.
     */
    private fun onResetClicked(button: View) {
        lifecycleScope.launch(Dispatchers.IO) {
            val userId = user.userId.toInt()
            val result = resetUserTreasures(userId, LEGACY_SECOND_CAMPAIGN_ID)
            when (result) {
                is ApiResult.Success -> {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@DigitalTreasureCampaignDebugActivity, "Reset treasures for user: ${user.username} & campaign ID: $LEGACY_SECOND_CAMPAIGN_ID.\nResyncing campaign data.. please wait.", Toast.LENGTH_LONG).show()
                    }
                    // Scheduled only on success, after the toast, so that campaign data is synced
                    // again.
                    CampaignWorker.schedule()
                }
                else -> {
                    withContext(Dispatchers.Main) {
                        // Any result other than Success is shown through its string form.
                        Toast.makeText(this@DigitalTreasureCampaignDebugActivity, "Failed to reset treasures for user: ${user.username}.\nReason: $result", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

    }

    /**
     * Fills the header title from WowResolver and the active-dates text from the campaign's five
     * UTC date fields, in the order the string resource expects.
     */
    private fun showCampaignInfo(campaign: DigitalTreasureCampaign2) {
        with(binding) {
            campaignTitleText.text = getString(WowResolver.INSTANCE.campaignTitleRes(campaign.campaignId))
            activeDatesText.text = getString(R.string.campaign_menu_active_dates, campaign.preStartDateUtc, campaign.startDateUtc, campaign.endDateUtc, campaign.graceEndDateUtc, campaign.postEndDateUtc)
        }
    }

    /**
     * The local binding shadows the activity's field, so this.binding means the activity layout
     * and the bare name means the new row.
     */
    private fun createCampaignRow(campaign: DigitalTreasureCampaign2, parentId: Int): Int {
        val binding = CampaignItemBinding.inflate(layoutInflater, binding.campaignContainer, false)

        binding.statusBadge.isVisible = true

        // A fresh id is needed because ConstraintSet connects views by id, and every inflated row
        // would otherwise share the id from the item layout.
        binding.campaignButton.id = View.generateViewId()

        binding.campaignIcon.setImageDrawable(VectorDrawableCompat.create(resources, R.drawable.campaign_placeholder, null)?.apply {
            setTint(
                ImageUtils.getThemeColor(
                    this@DigitalTreasureCampaignDebugActivity,
                    18
                )
            )
        })

        binding.campaignTitle.text = getString(WowResolver.INSTANCE.campaignTitleRes(campaign.campaignId))

        // The end-date text is set only when endDateUtc is non-null, and is formatted with the
        // "MMMM dd" pattern.
        campaign.endDateUtc?.let {
            binding.endsOnText.text = this.getString(R.string.ends_on_date, FormatUtils.formatDateWithPattern(it, "MMMM dd"))
        }

        binding.campaignButton.setOnClickListener {
            openCampaignNav(campaign, it)
        }

        // Only the campaign button is added to the container and tracked in campaignRows.
        this.binding.campaignContainer.addView(binding.campaignButton)
        campaignRows.add(binding.campaignButton)

        val set = ConstraintSet()

        // Cloning the container's current constraints before applying keeps the rows added earlier
        // in place.
        set.clone(this.binding.campaignContainer)

        // The row matches the anchor's start and end edges and sits just below its bottom edge.
        set.connect(binding.campaignButton.id, ConstraintSet.START, parentId, ConstraintSet.START)
        set.connect(binding.campaignButton.id, ConstraintSet.END, parentId, ConstraintSet.END)
        set.connect(binding.campaignButton.id, ConstraintSet.TOP, parentId, ConstraintSet.BOTTOM)

        // MATCH_CONSTRAINT lets the width stretch between the start and end constraints, and the
        // height wraps the row's content.
        set.constrainWidth(binding.campaignButton.id, ConstraintSet.MATCH_CONSTRAINT)
        set.constrainHeight(binding.campaignButton.id, ConstraintSet.WRAP_CONTENT)

        set.applyTo(this.binding.campaignContainer)

        // The returned id becomes the anchor for the next row.
        return binding.campaignButton.id
    }

    private fun openCampaignNav(campaign: DigitalTreasureCampaign2, v: View) {
        DigitalTreasureCampaignNavHost()
        // Passes the tapped campaign's id under the same key the campaign 2 button uses.
        val intent = Intent(this, DigitalTreasureCampaignNavHost::class.java)
        intent.putExtra(CAMPAIGN_ID_KEY, campaign.campaignId)

        startActivity(intent)
    }

    // First distinct treasure, in treasure id order, whose collected and required counts differ
    private fun List<CampaignLevelRecord>.pickCampaign() :CampaignSummary? {
        // distinct uses equals, so entries that are equal and appear under several levels are
        // checked only once.
        return flatMap { it.entities }
            .distinct()
            .sortedWith(compareBy(CampaignSummary::getTreasureId))
            .firstOrNull { it.numberOfTreasuresUserCollected != it.numberOfTreasureRequired }
    }

}
