/*
 * A debug screen that lets a developer switch a campaign debug mode on or off and choose a debug
 * date and a time of day, each saved to shared preferences through the PrefContextProvider
 * extension functions. onStart reads the stored values back into the labels and the switch, so the
 * screen matches preferences each time it becomes visible. The switch listener then shows or hides
 * the date and time controls and saves the flag. The pickers write their choice straight to
 * preferences and refresh their label, while the reset button copies the pending flag and date
 * into the applied preferences.
 */
package com.pridetix.geocaching.intro.dev

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.CoroutineContextProvider
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.sharedprefs.PrefContextProvider
import com.pridetix.geocaching.intro.sharedprefs.getCampaignDebugDate
import com.pridetix.geocaching.intro.sharedprefs.getCampaignDebugTime
import com.pridetix.geocaching.intro.sharedprefs.isCampaignDebugEnabled
import com.pridetix.geocaching.intro.sharedprefs.setAppliedCampaignDebugDate
import com.pridetix.geocaching.intro.sharedprefs.setAppliedCampaignDebugEnabled
import com.pridetix.geocaching.intro.sharedprefs.setCampaignDebugDate
import com.pridetix.geocaching.intro.sharedprefs.setCampaignDebugEnabled
import com.pridetix.geocaching.intro.sharedprefs.setCampaignDebugTime
import databinding.MarketingCampaignDebugBinding
import rx.subscriptions.b_2
import java.util.Calendar
import kotlin.coroutines.CoroutineContext

class MarketingCampaignDebugActivity : Activity(), PrefContextProvider, CoroutineContextProvider {
    private val binding by lazy { MarketingCampaignDebugBinding.inflate(layoutInflater) }
    /**
     * The activity is its own preference context, so every preference extension call in this class
     * runs against this activity.
     */
    override val prefContext = this
    override val database: GeoDatabase = GeoDatabase.getInstance()
    /**
     * Taken from lifecycleScope, so coroutines started through CoroutineContextProvider use this
     * activity's lifecycle scope.
     */
    override val coroutineContext: CoroutineContext = lifecycleScope.coroutineContext

    private val subscriptions = b_2()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        supportActionBar?.t(true)
        binding.debugSwitch.setOnCheckedChangeListener(::onDebugToggleChanged)
        binding.setDateButton.setOnClickListener(::onSetDateClicked)
        binding.setTimeButton.setOnClickListener(::onSetTimeClicked)
        binding.resetButton.setOnClickListener(::onResetClicked)
    }

    /**
     * Runs on every return to the screen, not only the first, so labels and switch always reflect
     * what is currently stored.
     */
    override fun onStart() {
        super.onStart()
        binding.debugDate.text = "Current debug date: ${prefContext.getCampaignDebugDate()}"
        binding.debugTime.text = "Current debug time: ${formatDebugTime()} in UTC"
        // Setting isChecked fires onDebugToggleChanged only when the value actually changes, so
        // updateToggleState also sets visibility itself for the case where the listener is not
        // called.
        updateToggleState()
    }

    /**
     * Called both for user taps and when updateToggleState changes isChecked from code.
     */
    private fun onDebugToggleChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (!isChecked) hideDebugControls() else showDebugControls()
        prefContext.setCampaignDebugEnabled(isChecked)
    }

    private fun updateToggleState() {
        binding.debugSwitch.isChecked = prefContext.isCampaignDebugEnabled()
        if (prefContext.isCampaignDebugEnabled()) showDebugControls() else hideDebugControls()
    }

    private fun showDebugControls() {
        binding.run {
            debugDate.visibility = View.VISIBLE
            setDateButton.visibility = View.VISIBLE
            debugTime.visibility = View.VISIBLE
            setTimeButton.visibility = View.VISIBLE
        }
    }

    private fun hideDebugControls() {
        binding.run {
            debugDate.visibility = View.GONE
            setDateButton.visibility = View.GONE
            debugTime.visibility = View.GONE
            setTimeButton.visibility = View.GONE
        }
    }

    /**
     * The stored time is milliseconds since midnight: for example 34,200,000 gives 9 hours, the
     * remaining 1,800,000 gives 30 minutes, and the result is "09:30"; seconds are dropped.
     */
    private fun formatDebugTime(): String {
        val hours = (prefContext.getCampaignDebugTime() / (1000 * 60 * 60)).toInt()
        val minutes = ((prefContext.getCampaignDebugTime() - (1000 * 60 * 60) * hours) / (1000 * 60)).toInt()

        val formattedHours = if (hours < 10) "0$hours" else "$hours"
        val formattedMinutes = if (minutes < 10) "0$minutes" else "$minutes"

        return "$formattedHours:$formattedMinutes"
    }

    private fun onSetDateClicked(view: View?) {
        showDatePicker()
    }

    private fun onSetTimeClicked(view: View?) {
        showTimePicker()
    }

    /**
     * Only the debug flag and date are copied into the applied preferences; the debug time is not.
     */
    private fun onResetClicked(view: View?) {
        prefContext.setAppliedCampaignDebugEnabled(prefContext.isCampaignDebugEnabled())
        prefContext.setAppliedCampaignDebugDate(prefContext.getCampaignDebugDate())
    }

    private fun showDatePicker() {
        // Use the current date as the default date in the picker
        val cal = Calendar.getInstance()

        DatePickerDialog(this, { view, year, monthOfYear, dayOfMonth ->
            // Display Selected date in textbox
            val day = if (dayOfMonth < 10) "0$dayOfMonth" else "$dayOfMonth"
            // The picker reports zero-based months, so one is added: monthOfYear 2 and dayOfMonth
            // 5 produce "YYYY-03-05" after zero-padding.
            val month = monthOfYear + 1
            val formattedMonth = if (month < 10) "0$month" else "$month"

            val date = "$year-$formattedMonth-$day"
            binding.debugDate.text = "Current debug date: $date"
            prefContext.setCampaignDebugDate(date)
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun showTimePicker() {
        val cal = Calendar.getInstance()

        // The picker opens at the device's current local time in 24-hour mode; the chosen values
        // are stored as milliseconds since midnight with no zone conversion, so 14:05 becomes
        // 50,400,000 + 300,000 = 50,700,000 and is shown with a UTC label.
        TimePickerDialog(this, { view, hours, minutes ->
            prefContext.setCampaignDebugTime((hours * 60L * 60 * 1000) + (minutes * 60L * 1000))
            binding.debugTime.text = "Current debug time: ${formatDebugTime()} in UTC"
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show()

    }

    companion object

}
