/*
 * Lets the user turn a campaign site date/time override on or off and pick its values, all kept in
 * PrefsContextHolder through the app.prefs extension functions. The switch stores the on/off flag
 * and shows or hides the date and time rows; the date picker stores a zero-padded year-month-day
 * string and the time picker stores hours and minutes as milliseconds from the start of the day.
 * onStart re-reads all three values into the labels and switch each time the screen becomes
 * visible. Injection in onCreate must happen before onStart, since every label reads
 * debugSharedPrefs.
 */
package com.pridetix.geocaching.intro.debug

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import app.prefs.PrefsContextHolder
import app.prefs.getCampaignSiteDate
import app.prefs.getCampaignTimeMillis
import app.prefs.getUseCampaignSiteDate
import app.prefs.setCampaignSiteDate
import app.prefs.setCampaignTimeMillis
import app.prefs.setUseCampaignSiteDate
import app.ui.binding.PromoMenuBinding
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.activities.Activity
import java.util.Calendar
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

/**
 * will allow users to customize the debug site promo date/time override
 */
class MarketingCampaignDebugActivity : Activity() {

    val binding: PromoMenuBinding by lazy {
        PromoMenuBinding.inflate(layoutInflater)
    }

    /**
     * Filled by the inject call in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var debugSharedPrefs: PrefsContextHolder

    private val compositeSubscription = CompositeSubscription()

    private fun hideDebugViews() {
        binding.selectedDateValue.visibility = View.GONE
        binding.chooseDateButton.visibility = View.GONE
        binding.selectedTimeValue.visibility = View.GONE
        binding.chooseTimeButton.visibility = View.GONE
    }

    private fun showDebugViews() {
        binding.selectedDateValue.visibility = View.VISIBLE
        binding.chooseDateButton.visibility = View.VISIBLE
        binding.selectedTimeValue.visibility = View.VISIBLE
        binding.chooseTimeButton.visibility = View.VISIBLE
    }

    private fun showDatePicker() {
        val c = Calendar.getInstance()

        // The picker's month is zero-based, hence +1; single digits are padded, so month index 2
        // and day 5 give "-03-05".
        val datePickerListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            val dateString = year.toString() + "-" + (month + 1).let { if (it < 10) "0$it" else it.toString() } + "-" + day.let { if (it < 10) "0$it" else it.toString() }
            val currentDate = "Current debug date: $dateString"

            binding.selectedDateValue.text = currentDate
            debugSharedPrefs.setCampaignSiteDate(dateString)
        }

        // Opens on today's device date, not on the stored value.
        val dialog = DatePickerDialog(this, datePickerListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
        dialog.show()
    }

    private fun showTimePicker() {
        val c = Calendar.getInstance()

        // Example: 14 h 30 min stores 14·3,600,000 + 30·60,000 = 52,200,000 ms; it is stored
        // before formatDebugTime runs because that method reads the pref back.
        val timePickerListener = TimePickerDialog.OnTimeSetListener { _, hours, minutes ->
            debugSharedPrefs.setCampaignTimeMillis((hours * 60L * 60 * 1000) + (minutes * 60L * 1000))
            val currentTime = "Current debug time: ${formatDebugTime()} in UTC"

            binding.selectedTimeValue.text = currentTime
        }

        // The final true selects the 24-hour picker, matching the HH:mm label.
        val dialog = TimePickerDialog(this, timePickerListener, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true)
        dialog.show()
    }

    private fun syncDebugViews() {
        // The listener from onCreate is already attached, so a changed value here also runs it and
        // writes the same value back.
        binding.usePromoDebugDateSwitch.isChecked = debugSharedPrefs.getUseCampaignSiteDate()

        if (debugSharedPrefs.getUseCampaignSiteDate()) {
            showDebugViews()
        } else {
            hideDebugViews()
        }
    }

    private fun formatDebugTime(): String {
        // Integer division keeps whole hours: 52,200,000 / 3,600,000 = 14.
        val hours = (debugSharedPrefs.getCampaignTimeMillis() / (1000 * 60 * 60)).toInt()
        // The remainder after whole hours gives minutes: (52,200,000 − 50,400,000) / 60,000 = 30,
        // so the result is "14:30".
        val minutes = ((debugSharedPrefs.getCampaignTimeMillis() - hours * 1000 * 60 * 60) / (1000 * 60)).toInt()

        return "${hours.let { if (it < 10) "0$it" else it.toString() }}:${minutes.let { if (it < 10) "0$it" else it.toString() }}"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Injected after the content is set but before any listener can fire or onStart reads the
        // prefs.
        AppComponentHolder.component.inject(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        binding.usePromoDebugDateSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                hideDebugViews()
            } else {
                showDebugViews()
            }
            debugSharedPrefs.setUseCampaignSiteDate(isChecked)
        }

        binding.chooseDateButton.setOnClickListener {
            showDatePicker()
        }

        binding.chooseTimeButton.setOnClickListener {
            showTimePicker()
        }
    }

    override fun onStart() {
        super.onStart()

        // Refreshed on every start, so the labels match stored values after returning to the
        // screen.
        binding.selectedDateValue.text = "Current debug date: ${debugSharedPrefs.getCampaignSiteDate()}"
        binding.selectedTimeValue.text = "Current debug time: ${formatDebugTime()} in UTC"
        syncDebugViews()
    }
}
