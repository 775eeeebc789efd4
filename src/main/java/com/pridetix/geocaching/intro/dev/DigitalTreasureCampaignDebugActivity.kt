/*
 * Debug screen for digital treasure campaigns. It lists the campaigns read from the database as
 * tappable rows stacked in a ConstraintLayout. It lets a tester store an overriding date and time
 * in shared preferences. For campaign 2 it adds tools to view, collect or reset treasure levels
 * locally, or to reset them through a server call. onStart runs the flow: loadCampaigns rebuilds
 * the rows and reveals the campaign-2 buttons, then restoreToggleState shows or hides the date and
 * time controls from the saved switch state. Database and network work runs on Dispatchers.IO and
 * switches to Main before touching views or showing toasts.
 */
package com.pridetix.geocaching.intro.dev

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.TimePicker
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.activities.UrlNavigator
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.campaigns.TreasureCatalog
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.CampaignTreasureItem
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.CoroutineContextProvider
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaignNavHost
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.collectAsMockUser
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.getCampaigns
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.resetAsMockUser
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.toTreasureStateMessage
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaign
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignLevelEntity
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.toTreasureItems
import com.pridetix.geocaching.intro.geoApplication
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.network.api.utilities.UtilitiesApiHost
import com.pridetix.geocaching.intro.network.api.utilities.resetUserTreasures
import com.pridetix.geocaching.intro.promo.CampaignWorker
import com.pridetix.geocaching.intro.sharedprefs.PrefContextProvider
import com.pridetix.geocaching.intro.sharedprefs.getDebugDate
import com.pridetix.geocaching.intro.sharedprefs.getDebugTimeMillis
import com.pridetix.geocaching.intro.sharedprefs.isCampaignDebugEnabled
import com.pridetix.geocaching.intro.sharedprefs.setCampaignDebugEnabled
import com.pridetix.geocaching.intro.sharedprefs.setDebugDate
import com.pridetix.geocaching.intro.sharedprefs.setDebugTimeMillis
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.DateFormatUtil
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.TextUtils

import java.time.ZoneId
import java.util.Calendar
import java.util.TimeZone

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import databinding.DigitalTreasureCampaignDebugBinding
import databinding.DigitalTreasureCampaignItemBinding

/**
 * The provider interfaces let this activity be passed as the host argument to getCampaigns,
 * resetAsMockUser, collectAsMockUser and resetUserTreasures below.
 */
class DigitalTreasureCampaignDebugActivity : Activity(), PrefContextProvider, CoroutineContextProvider, UtilitiesApiHost {

  override val database: GeoDatabase = GeoDatabase.getInstance()
  /**
   * The activity is its own preference context, so the getDebugDate and setDebugTimeMillis style
   * helpers called unqualified here resolve against it.
   */
  override val prefContext: DigitalTreasureCampaignDebugActivity = this
  /**
   * This reuses the lifecycle scope's context, so coroutines started with the unqualified launch
   * calls are cancelled with the activity's lifecycle and run on the main dispatcher unless a
   * dispatcher is passed.
   */
  override val coroutineContext: CoroutineContext = lifecycleScope.coroutineContext

  /**
   * This is read only in onResetUserTreasuresClick, and it must be assigned before that click, or
   * Kotlin throws UninitializedPropertyAccessException.
   */
  lateinit var user: User

  /**
   * The binding is inflated on first access, which is setContentView in onCreate, so every later
   * binding reference shares that one view tree.
   */
  private val binding: DigitalTreasureCampaignDebugBinding by lazy {
    DigitalTreasureCampaignDebugBinding.inflate(layoutInflater)
  }

  /**
   * These are the campaign rows added by addCampaignView, kept so loadCampaigns can remove them
   * before rebuilding; without them, each onStart would stack duplicate rows.
   */
  private val campaignItemViews = mutableListOf<View>()

  /**
   * Zero-pads single digits for the date and time strings, so 5 becomes "05" and 12 stays "12".
   */
  private fun padTwoDigits(i: Int): String {
    return if (i < 10) "0$i" else "$i"
  }

  private fun loadCampaigns() {
    // When the feature flag is off, nothing is fetched, so no rows are added and the campaign-2
    // buttons keep their layout visibility.
    if (LaunchDarkly.isEnabled(LaunchDarklyFlag.DISPLAY_SUMMER_CAMPAIGN_2020)) {
      // This runs in the lifecycle context on the main dispatcher, so the view changes below
      // happen on the UI thread.
      launch {
        val campaigns = getCampaigns(this@DigitalTreasureCampaignDebugActivity)

        Toast.makeText(
          this@DigitalTreasureCampaignDebugActivity,
          "Fetched ${campaigns.size} campaign(s) from database.",
          Toast.LENGTH_SHORT
        ).apply {
          setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        }.show()

        campaignItemViews.forEach { binding.campaignMenuConstraintLayout.removeView(it) }
        campaignItemViews.clear()
        // The first row anchors below the manage-campaign section view; each later row anchors
        // below the id returned for the row before it.
        var campaignViewId = binding.campaignMenuConstraintLayout.findViewById<View>(R.id.manageCampaignDebugSectionView).id
        campaigns.forEach {
          // Only a campaign with displayOrder 0 fills the header; if several have 0, the last one
          // in the list wins.
          if (it.displayOrder == 0) {
            showCampaignDates(it)
          }

          // Show debugging controls for wow campaigns
          if (it.campaignId == 2) {
            // This method only ever makes these buttons visible, so once campaign 2 has loaded
            // they stay shown for the life of the activity.
            binding.refreshDebugCampaignUiButton.isVisible = true
            binding.resetUserTreasuresButton.isVisible = true
            binding.openNavHostButton.isVisible = true
          }

          // Each campaign view is placed below the previous one.
          campaignViewId = campaignViewId.addCampaignView(it)
        }
      }
    }
  }

  private fun hideDateTimeViews() {
    binding.selectedDateTextView.isVisible = false
    binding.selectDateButton.isVisible = false
    binding.selectedTimeTextView.isVisible = false
    binding.selectTimeButton.isVisible = false
  }

  /**
   * Fired by the switch listener, including when restoreToggleState sets isChecked to a different
   * value, in which case it writes back the value that was just read.
   */
  private fun onDebugToggleChanged(button: CompoundButton, z: Boolean) {
    if (!z) hideDateTimeViews() else showDateTimeViews()
    setCampaignDebugEnabled(z)
  }

  private fun onDateClick(view: View) {
    showDatePicker()
  }

  private fun onTimeClick(view: View) {
    showTimePicker()
  }

  private fun onOpenNavHostClick(view: View) {
    // Opens the nav host for campaign 2 directly, the same campaign whose debug buttons
    // loadCampaigns reveals.
    Intent(this, DigitalTreasureCampaignNavHost::class.java).apply {
      putExtra("campaignId", 2)
    }.also {
      startActivity(it)
    }
  }

  private fun onRefreshClick(view: View) {
    // The button stays disabled until the dialog is built, so repeated taps can't queue several
    // database reads and dialogs.
    view.isEnabled = false
    launch(Dispatchers.IO) {
      val campaignId = 2
      val treasures = database.digitalTreasureDao().getLevels(campaignId)
      // Both DAO reads run on the IO dispatcher; only the dialog is built on Main.
      val levelTreasures = treasures.toTreasureItems(database)

      val nextLevelEntity = levelTreasures.selectNextLevelEntity()

      withContext(Dispatchers.Main) {
        MaterialAlertDialogBuilder(this@DigitalTreasureCampaignDebugActivity)
          .setTitle("Modify Local Treasure State")
          .setMessage(levelTreasures.toTreasureStateMessage(this@DigitalTreasureCampaignDebugActivity))
          .setNegativeButton(R.string.ok, ::dismissDialog)
          .setNeutralButton("Reset All", ::resetAllTreasures).apply {
            // For example, if every flattened level has currentLevel equal to maxLevel,
            // selectNextLevelEntity returns null and the dialog offers only OK and Reset All.
            if (nextLevelEntity != null) { // Could be null if user has collected all treasures
              setPositiveButton("Collect") { di: DialogInterface, i: Int ->
                collectTreasure(nextLevelEntity, di, i)
              }
            }
          }.show()
        view.isEnabled = true
      }
    }
  }

  /**
   * Unlike onRefreshClick, this does not disable the button, so each tap sends another reset
   * request.
   */
  private fun onResetUserTreasuresClick(view: View) {
    launch(Dispatchers.IO) {
      val campaignId = 2
      val result = resetUserTreasures(
        this@DigitalTreasureCampaignDebugActivity,
        user.id.toInt(),
        campaignId
      )
      when (result) {
        is ApiResult.Success -> {
          withContext(Dispatchers.Main) {
            Toast.makeText(
              this@DigitalTreasureCampaignDebugActivity,
              "Reset treasures for user: ${user.username} & campaign ID: 2." +
                "\nResyncing campaign data.. please wait.",
              Toast.LENGTH_LONG
            ).show()
          }
          // This is called from the IO coroutine after the toast has been posted, so the resync is
          // queued whether or not the toast is still showing.
          CampaignWorker.schedule() // To resync campaign data.
        }
        is ApiResult.Failure -> {
          withContext(Dispatchers.Main) {
            // The failure text interpolates the whole result object, so the message shows whatever
            // its toString yields.
            Toast.makeText(
              this@DigitalTreasureCampaignDebugActivity,
              "Failed to reset treasures for user: ${user.username}." +
                "\nReason: $result",
              Toast.LENGTH_SHORT
            ).show()
          }
        }
      }
    }
  }

  /**
   * The result is always a "YYYY-MM-DD" string: the stored debug date if set, otherwise today's
   * date; for example, on the 7th of March the MONTH field is 2, plus 1 gives "03", and the day
   * gives "07".
   */
  private fun getSelectedDate(): String {
    // Check if debug time is set to previously valid.
    var date = getDebugDate()
    if (date.isEmpty()) {
      val currentDate = Calendar.getInstance()
      date = "${currentDate.get(Calendar.YEAR)}-" +
        "${padTwoDigits(currentDate.get(Calendar.MONTH) + 1)}-" +
        formatDayOfMonth(currentDate[Calendar.DATE])
    }
    return date
  }

  private fun getSelectedTime(): String {
    var hour: Int
    var minute: Int
    // A stored value of 0 counts as unset, so a debug time of exactly midnight falls through to
    // the current clock.
    if (getDebugTimeMillis() > 0) {
      // Worked example: 32,700,000 ms divided by 3,600,000 gives hour 9 after truncation;
      // subtracting 32,400,000 leaves 300,000, which divided by 60,000 gives minute 5, so the
      // result is "09:05".
      hour = (getDebugTimeMillis() / (60 * 60 * 1000)).toInt() // Milliseconds to hours of day.
      minute = ((getDebugTimeMillis() - (hour * 1000 * 60 * 60)) / (60 * 1000)).toInt() // Milliseconds to minutes of hour.
    } else {
      val currentDate = Calendar.getInstance()
      hour = currentDate[Calendar.HOUR_OF_DAY]
      minute = currentDate[Calendar.MINUTE]
    }
    return "${padTwoDigits(hour)}:${padTwoDigits(minute)}"
  }

  private fun setupSpinner() {
    // This local is captured by both lambdas below: the spinner listener writes it and the search
    // button reads it, so it lives as long as those listeners.
    var currentSelectedSpinnerTreasureId = 0

    // Specify the context and resource/ID of the array to load into adapter
    binding.treasureSpinner.apply {
      ArrayAdapter.createFromResource(
        context,
        R.array.treasure_array,
        android.R.layout.simple_spinner_item
      ).also { adapter ->
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Apply the adapter to the spinner
        setAdapter(adapter)
      }
      setSelection(0)
      // The listener passes a TreasureCatalog id, not the spinner position, so the position order
      // in treasure_array must match the when table in TreasureSpinnerListener.
      onItemSelectedListener = TreasureSpinnerListener { id -> currentSelectedSpinnerTreasureId = id }
    }

    binding.searchTreasuresButton.setOnClickListener { view ->
      onSearchClick(currentSelectedSpinnerTreasureId, view)
    }
  }

  private fun onSearchClick(currentSelectedSpinnerTreasureId: Int, view: View) {
    // The selected id goes through TreasureCatalog.searchQuery and is appended to an in-app SEARCH
    // route that UrlNavigator opens.
    UrlNavigator("inApp://MainActivity/SEARCH/" + TreasureCatalog.searchQuery(currentSelectedSpinnerTreasureId), this).navigate()
  }

  /**
   * This runs in onStart, after the listener was attached in onCreate, so a change to isChecked
   * here also triggers onDebugToggleChanged.
   */
  private fun restoreToggleState() {
    binding.debugModeDisplaySwitch.isChecked = isCampaignDebugEnabled()
    if (isCampaignDebugEnabled()) showDateTimeViews() else hideDateTimeViews()
  }

  private fun showDatePicker() {
    // Parsing depends on the fixed "YYYY-MM-DD" layout from getSelectedDate: for example, a date
    // ending "-03-07" gives month index 3 - 1 = 2 and day 7.
    val dateString: String = getSelectedDate()
    val year = dateString.take(4).toInt()
    val month = (dateString.substring(5, 7).toInt() - 1) // Services as month index. Jan-Dec maps to 0-11
    val day = dateString.takeLast(2).toInt()

    DatePickerDialog(
      this@DigitalTreasureCampaignDebugActivity,
      { picker, year, month, dayOfMonth -> onDateSet(picker, year, month, dayOfMonth) },
      year,
      month,
      day
    ).show()
  }

  private fun onDateSet(picker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
    val dayOfMonthStr = padTwoDigits(dayOfMonth)
    // DatePicker months are 0-based, so month 2 is stored as "03"; setDebugDate keeps the same
    // layout that showDatePicker later parses.
    val selectedDate = "$year-${padTwoDigits(month + 1)}-$dayOfMonthStr"
    binding.selectedDateTextView.text = getString(R.string.campaign_menu_selected_date, selectedDate)
    setDebugDate(selectedDate)
  }

  private fun showCampaignDates(selectedCampaign: DigitalTreasureCampaign) {
    binding.geoChampions.text = getString(TreasureCatalog.campaignNameRes(selectedCampaign.campaignId))
    binding.campaignMenuCampaignDateRangeActiveTextView.text =
      getString(
        R.string.campaign_menu_active_dates,
        selectedCampaign.startDate,
        selectedCampaign.startTime,
        selectedCampaign.endDate,
        selectedCampaign.endTime,
        selectedCampaign.timeZone
      )
  }

  /**
   * The picker opens at the current clock time in 24-hour mode, not at any stored debug time.
   */
  private fun showTimePicker() {
    val currentDate = Calendar.getInstance()
    TimePickerDialog(
      this@DigitalTreasureCampaignDebugActivity,
      { picker, hourOfDay, minute -> onTimeSet(picker, hourOfDay, minute) },
      currentDate[Calendar.HOUR_OF_DAY],
      currentDate[Calendar.MINUTE],
      true
    ).show()
  }

  private fun onTimeSet(picker: TimePicker, hourOfDay: Int, minute: Int) {
    // The value is milliseconds after local midnight, not an epoch time; for example, 14:30 is
    // 50,400,000 + 1,800,000 = 52,200,000.
    val milliseconds: Long = (hourOfDay.toLong() * 60 * 60 * 1000) + (minute.toLong() * 60 * 1000) // Takes hour and minutes; converts them to milliseconds, and adds them together.
    setDebugTimeMillis(milliseconds)
    // Reading back through getSelectedTime gives the same padded "HH:mm" text that
    // showDateTimeViews uses.
    binding.selectedTimeTextView.text = getString(R.string.campaign_menu_selected_time, getSelectedTime(), getTimeZoneName(), getTimeZoneOffset())
  }

  private fun showDateTimeViews() {
    binding.selectedDateTextView.isVisible = true
    binding.selectDateButton.isVisible = true
    binding.selectedTimeTextView.isVisible = true
    binding.selectTimeButton.isVisible = true

    binding.selectedDateTextView.text = getString(R.string.campaign_menu_selected_date, getSelectedDate())
    binding.selectedTimeTextView.text = getString(
      R.string.campaign_menu_selected_time,
      getSelectedTime(),
      getTimeZoneName(),
      getTimeZoneOffset()
    )
  }

  private fun getTimeZoneName(): String {
    // ZoneId is part of java.time, which Android provides from API 26; older devices get a fixed
    // label instead.
    return if (Build.VERSION.SDK_INT >= 26) {
      val timeZone = TimeZone.getTimeZone(ZoneId.systemDefault())
      // The short name is chosen by whether daylight time is in effect right now, so the same zone
      // can show different names across the year.
      timeZone.getDisplayName(timeZone.inDaylightTime(Calendar.getInstance().time), TimeZone.SHORT)
    } else {
      "Local time"
    }
  }

  private fun getTimeZoneOffset(): String {
    var offset = "This phone is too old to know"
    if (Build.VERSION.SDK_INT >= 26) {
      val calendar = Calendar.getInstance()
      val zoneId = ZoneId.systemDefault()
      // ZoneOffset.toString gives text such as "+02:00", or "Z" for UTC.
      offset = zoneId.rules.getOffset(calendar.toInstant()).toString()
    }
    return offset
  }

  /**
   * The type parameter is unchecked: compare casts both arguments to
   * DigitalTreasureCampaignLevelEntity, so sorting any other element type throws
   * ClassCastException; entities are ordered by ascending treasureId.
   */
  private class CampaignLevelComparator<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
      val a = (o as DigitalTreasureCampaignLevelEntity).treasureId
      val b = (o1 as DigitalTreasureCampaignLevelEntity).treasureId
      return compareValues(a, b)
    }
  }

  private class TreasureSpinnerListener(
    private val callback: (Int) -> Unit
  ) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
      parent: AdapterView<*>?,
      view: View?,
      pos: Int,
      id: Long
    ) {
      // Maps the spinner position to a TreasureCatalog id, so the positions must stay in step with
      // the entries in treasure_array; any position outside 0 to 27 takes the else branch.
      val returnIndex = when (pos) {
        0 -> TreasureCatalog.treasureFor(18).id
        1 -> TreasureCatalog.treasureFor(19).id
        2 -> TreasureCatalog.treasureFor(20).id
        3 -> TreasureCatalog.treasureFor(21).id
        4 -> TreasureCatalog.treasureFor(22).id
        5 -> TreasureCatalog.treasureFor(23).id
        6 -> TreasureCatalog.treasureFor(24).id
        7 -> TreasureCatalog.treasureFor(17).id
        8 -> TreasureCatalog.treasureFor(16).id
        9 -> TreasureCatalog.treasureFor(15).id
        10 -> TreasureCatalog.treasureFor(14).id
        11 -> TreasureCatalog.treasureFor(13).id
        12 -> TreasureCatalog.treasureFor(12).id
        13 -> TreasureCatalog.treasureFor(11).id
        14 -> TreasureCatalog.treasureFor(25).id
        15 -> TreasureCatalog.treasureFor(26).id
        16 -> TreasureCatalog.treasureFor(27).id
        17 -> TreasureCatalog.treasureFor(28).id
        18 -> TreasureCatalog.treasureFor(29).id
        19 -> TreasureCatalog.treasureFor(30).id
        20 -> TreasureCatalog.treasureFor(31).id
        21 -> TreasureCatalog.treasureFor(32).id
        22 -> TreasureCatalog.treasureFor(33).id
        23 -> TreasureCatalog.treasureFor(34).id
        24 -> TreasureCatalog.treasureFor(35).id
        25 -> TreasureCatalog.treasureFor(36).id
        26 -> TreasureCatalog.treasureFor(37).id
        27 -> TreasureCatalog.treasureFor(38).id
        else -> TreasureCatalog.treasureFor(11).id
      }
      callback.invoke(returnIndex)
    }

    /**
     * With no selection, the callback is not invoked, so the captured id keeps its previous value.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
  }

  /* **********
             Utils Local to UI
     ********** */

  private fun Int.addCampaignView(digitalTreasureCampaign: DigitalTreasureCampaign): Int {
    // Inflating with attachToRoot false returns the binding without adding the view, so it can be
    // given a fresh id first and then added and constrained below.
    val campaignItem = DigitalTreasureCampaignItemBinding.inflate(layoutInflater, binding.campaignMenuConstraintLayout, false)
    campaignItem.campaignItemArrow.isVisible = true
    // ConstraintSet refers to views by id, and every row comes from the same layout, so each row
    // needs a unique generated id to be constrained on its own.
    campaignItem.campaignItemContainer.id = View.generateViewId()

    campaignItem.campaignItemIcon.apply {
      val wowCampaignIcon = VectorDrawableCompat.create(this@DigitalTreasureCampaignDebugActivity.resources, R.drawable.wow_campaign_icon, null)
      wowCampaignIcon?.setTint(ImageUtils.getColor(this@DigitalTreasureCampaignDebugActivity, 15))
      setImageDrawable(wowCampaignIcon)
    }

    campaignItem.campaignItemTitle.text = getString(TreasureCatalog.campaignNameRes(digitalTreasureCampaign.campaignId))

    // Without an end date, the end-date text keeps whatever the item layout defines.
    digitalTreasureCampaign.endDate?.let { campaignEndDate ->
      campaignItem.campaignItemEndDate.text = getString(R.string.ends_on_date, DateFormatUtil.format(campaignEndDate, "MMMM dd"))
    }

    campaignItem.campaignItemContainer.setOnClickListener { view -> onCampaignClick(digitalTreasureCampaign, view) }

    binding.campaignMenuConstraintLayout.addView(campaignItem.campaignItemContainer)
    campaignItemViews.add(campaignItem.campaignItemContainer)
    val set = ConstraintSet()
    set.p(binding.campaignMenuConstraintLayout)
    // The receiver Int is the id of the view above; the row takes its start and end edges from
    // that view and its top from that view's bottom.
    set.connect(campaignItem.campaignItemContainer.id, ConstraintSet.START, this, ConstraintSet.START)
    set.connect(campaignItem.campaignItemContainer.id, ConstraintSet.END, this, ConstraintSet.END)
    set.connect(campaignItem.campaignItemContainer.id, ConstraintSet.TOP, this, ConstraintSet.BOTTOM)
    set.w(campaignItem.campaignItemContainer.id, ConstraintSet.MATCH_PARENT)
    set.v(campaignItem.campaignItemContainer.id, ConstraintSet.WRAP_CONTENT)
    set.i(binding.campaignMenuConstraintLayout)
    // The new row's id is returned so the caller can anchor the next row beneath this one.
    return campaignItem.campaignItemContainer.id
  }

  private fun onCampaignClick(digitalTreasureCampaign: DigitalTreasureCampaign, view: View) {
    val intent = Intent(
      this@DigitalTreasureCampaignDebugActivity,
      DigitalTreasureCampaignNavHost()::class.java
    ).apply {
      putExtra("campaignId", digitalTreasureCampaign.campaignId)
    }
    this@DigitalTreasureCampaignDebugActivity.startActivity(intent)
  }

  /**
   * Flattens the levels of every treasure item, sorts them by treasureId, and returns the first
   * one not yet at maxLevel, or null when the list is empty or every level is complete. For
   * example, treasure 12 at 3 of 3 and treasure 14 at 1 of 3 yield the entity for 14.
   */
  private fun List<CampaignTreasureItem>.selectNextLevelEntity(): DigitalTreasureCampaignLevelEntity? {
    return map { it.levels }
      .flatten()
      .sortedWith(CampaignLevelComparator())
      .firstOrNull { it.currentLevel != it.maxLevel }
  }

  /**
   * Pads the day the same way as padTwoDigits, so the date string always ends in two digits for
   * takeLast(2) in showDatePicker.
   */
  private fun formatDayOfMonth(day: Int): String {
    return if (day < 10) "0$day" else "$day"
  }

  /**
   * The signature matches DialogInterface.OnClickListener, so it can be passed as a method
   * reference to setNegativeButton.
   */
  private fun dismissDialog(di: DialogInterface, i: Int) {
    di.dismiss()
  }

  /**
   * Resets all treasures of campaign 2.
   */
  private fun resetAllTreasures(di: DialogInterface?, i: Int) {
    // This uses lifecycleScope directly, so the reset is cancelled if the activity is destroyed
    // before it finishes.
    lifecycleScope.launch(Dispatchers.IO) {
      resetAsMockUser(this@DigitalTreasureCampaignDebugActivity, campaignId = 2)
      withContext(Dispatchers.Main) {
        Toast.makeText(this@DigitalTreasureCampaignDebugActivity, "Reset all treasures.", Toast.LENGTH_SHORT).apply {
          setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        }.show()
      }
    }
  }

  /**
   * Collects the given treasure level.
   */
  private fun collectTreasure(
    nextLevelEntity: DigitalTreasureCampaignLevelEntity,
    di: DialogInterface?,
    i: Int
  ) {
    // Only the single entity chosen when the dialog was built is collected; the open dialog's
    // message is not refreshed, so tapping Refresh again shows the new state.
    lifecycleScope.launch(Dispatchers.IO) {
      collectAsMockUser(this@DigitalTreasureCampaignDebugActivity, listOf(nextLevelEntity))
      withContext(Dispatchers.Main) {
        Toast.makeText(
          this@DigitalTreasureCampaignDebugActivity,
          "Updated treasure: ${getString(TreasureCatalog.treasureFor(nextLevelEntity.treasureId).nameRes)}",
          Toast.LENGTH_SHORT
        ).apply {
          setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        }.show()
      }
    }
  }

  /* **********
             LIFECYCLE
     ********** */

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection runs before setContentView and before any click can reach the user field.
    geoApplication().inject(this)
    setContentView(binding.root)
    supportActionBar?.t(true)

    // Listeners are attached here, once, before restoreToggleState in onStart sets the switch.
    binding.debugModeDisplaySwitch.setOnCheckedChangeListener(::onDebugToggleChanged)
    binding.selectDateButton.setOnClickListener { view -> onDateClick(view) }
    binding.selectTimeButton.setOnClickListener { view -> onTimeClick(view) }
    binding.openNavHostButton.setOnClickListener { view -> onOpenNavHostClick(view) }
    binding.refreshDebugCampaignUiButton.setOnClickListener { view -> onRefreshClick(view) }
    TextUtils.linkify(this, binding.wowResetInstructions)
    binding.resetUserTreasuresButton.setOnClickListener { view -> onResetUserTreasuresClick(view) }
    setupSpinner()
  }

  override fun onStart() {
    super.onStart()
    // Runs on every start, so returning from the nav host reloads campaigns and rebuilds the rows
    // from the database.
    loadCampaigns()
    restoreToggleState()
  }

  companion object
}
