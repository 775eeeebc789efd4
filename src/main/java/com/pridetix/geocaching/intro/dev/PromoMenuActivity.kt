/*
 * Provides a debug screen for overriding the campaign date and time and for listing the stored
 * promos. The date, time and switch state are kept as pref properties through BuildAwarePrefs,
 * with this activity as the pref context. onStart refreshes the labels, starts an Rx load of the
 * promos and syncs the switch; onStop cancels the load. Each promo becomes a row that is chained
 * below the previous one with a ConstraintSet. Tapping a row opens its campaign page.
 */
package com.pridetix.geocaching.intro.dev

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.TimePicker
import androidx.constraintlayout.widget.ConstraintSet
import app.database.PromoDbManager
import app.databinding.IncludeItem2xRowBinding
import app.databinding.PromoMenuBinding
import schedulers.IoSchedulers
import uischedulers.MainScheduler
import subscribers.ItemSubscriber
import com.welviro.api.type.MarketingCampaign
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.promo.CampaignWebViewActivity
import com.pridetix.geocaching.intro.sharedprefs.BuildAwarePrefs
import com.pridetix.geocaching.intro.sharedprefs.campaignSiteDate
import com.pridetix.geocaching.intro.sharedprefs.timeOfDayInMillis
import com.pridetix.geocaching.intro.sharedprefs.useDebugCampaignSiteDate
import com.pridetix.geocaching.intro.util.FormatUtils
import java.util.Calendar
import javax.inject.Inject
import rx.Subscription
import rx.subscriptions.CompositeSubscription

class PromoMenuActivity : Activity(), BuildAwarePrefs {
	/**
	 * The pref extension properties such as campaignSiteDate and timeOfDayInMillis read and write
	 * through this activity.
	 */
	override val prefContext: PromoMenuActivity = this

	/**
	 * clear() unsubscribes everything but leaves the composite usable, so the next onStart can add
	 * to it again.
	 */
	private val subscriptions = CompositeSubscription()

	/**
	 * Tracks the rows added by addPromoView so that a new emission can remove them before it adds
	 * fresh ones.
	 */
	private val promoRows = mutableListOf<View>()

	@Inject
	lateinit var promoDbManager: PromoDbManager
	val binding: PromoMenuBinding by lazy { PromoMenuBinding.inflate(layoutInflater) }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Must run before onStart, which uses promoDbManager.
		getAppComponent().inject(this)
		setContentView(binding.root)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		// Setting isChecked in updateDebugToggle also fires this listener when the state changes,
		// which rewrites the same flag value.
		binding.switchUsePromoDebugDate.setOnCheckedChangeListener { buttonView, isChecked ->
			if (!isChecked) {
				hideDebugViews()
			} else {
				showDebugViews()
			}
			useDebugCampaignSiteDate = isChecked
		}

		binding.chooseDateButton.setOnClickListener { showDatePicker() }
		binding.chooseTimeButton.setOnClickListener { showTimePicker() }
	}

	override fun onStart() {
		super.onStart()
		// The labels are rebuilt from the stored prefs on each start, so they stay in step after
		// the app was left.
		binding.selectedDateTitle.text =
			"Current debug date: $campaignSiteDate"
		binding.selectedDateValue.text = "Current debug time: " + formatDebugTime() + " in UTC"
		populateAllPromos()
		updateDebugToggle()
	}

	override fun onStop() {
		// Cancels the promo load so that it cannot touch the views while the activity is stopped.
		subscriptions.clear()
		super.onStop()
	}

	private fun updateDebugToggle() {
		binding.switchUsePromoDebugDate.isChecked = useDebugCampaignSiteDate
		if (useDebugCampaignSiteDate) {
			showDebugViews()
		} else {
			hideDebugViews()
		}
	}

	private fun showDebugViews() {
		binding.selectedDateTitle.visibility = View.VISIBLE
		binding.chooseDateButton.visibility = View.VISIBLE
		binding.selectedDateValue.visibility = View.VISIBLE
		binding.chooseTimeButton.visibility = View.VISIBLE
	}

	private fun hideDebugViews() {
		binding.selectedDateTitle.visibility = View.GONE
		binding.chooseDateButton.visibility = View.GONE
		binding.selectedDateValue.visibility = View.GONE
		binding.chooseTimeButton.visibility = View.GONE
	}

	private fun formatDebugTime(): String {
		// Splits the millis into zero-padded hours and minutes; for example, 49,500,000 gives hour
		// 13, then (49,500,000 − 46,800,000) / 60,000 = 45, which formats as "13:45".
		val hour = (timeOfDayInMillis / 3600000).toInt()
		val minute =
			((timeOfDayInMillis - (hour * 60 * 60 * 1000)) / 60000).toInt()
		val displayHour = if (hour < 10) {
			"0$hour"
		} else {
			"$hour"
		}
		val displayMinute = if (minute < 10) {
			"0$minute"
		} else {
			"$minute"
		}
		return "$displayHour:$displayMinute"
	}

	private fun populateAllPromos() {
		// Reads the promos on the data scheduler and drops empty lists, so stored rows stay as
		// they are when nothing is found. Icons are decoded on IoSchedulers.ui(), and the views
		// are only touched on MainScheduler.ui().
		val subscription = promoDbManager.getAllPromos()
			.K()
			.subscribeOn(IoSchedulers.data())
			.filter { hasAnyPromos(it) }
			.observeOn(IoSchedulers.ui())
			.map { loadPromoBitmaps(it) }
			.observeOn(MainScheduler.ui())
			.subscribe(object : ItemSubscriber<List<Pair<MarketingCampaign, Bitmap>>>() {
				override fun onItem(promoList: List<Pair<MarketingCampaign, Bitmap>>) {
					// Removes the previous rows so that a repeated emission, or another onStart,
					// does not duplicate them.
					promoRows.forEach { binding.activePromosContainer.removeView(it) }
					promoRows.clear()
					// Each added row returns its id, and that id becomes the next anchor. For
					// example, row A hangs below the divider and row B hangs below A.
					var anchor: Int = binding.startPromoDivider.id
					promoList.forEach { anchor = addPromoView(it, anchor) }
				}
			})
		// Keeping the subscription lets onStop cancel it.
		addSubscription(subscription)

	}

	/**
	 * Inflates one promo row, adds it to the container under anchorId, and returns the row's id so
	 * the caller can chain the next row below it.
	 */
	fun addPromoView(
		marketingCampaignPair: Pair<MarketingCampaign, Bitmap>,
		anchorId: Int
	): Int {
		val (marketingCampaign, bitmap) = marketingCampaignPair
		// The row is not attached during inflation because it is added to the container explicitly
		// further down.
		val include = IncludeItem2xRowBinding.inflate(
			layoutInflater,
			binding.activePromosContainer,
			false
		)

			include.endDivider.visibility = View.VISIBLE
			// Each inflated row would otherwise carry the same layout id, and ConstraintSet
			// locates views by id.
			include.contentLayout.id = View.generateViewId()
			include.icon.setImageBitmap(bitmap)
			include.titleText.text = marketingCampaign.pageTitle
			include.footnote.text = marketingCampaign.linkSubText
			include.contentLayout.setOnClickListener { v: View ->
				openCampaign(
					marketingCampaign,
					this,
					v
				)
			}

			// The view must be a child before clone(), because clone copies only the constraints
			// of the current children.
			binding.activePromosContainer.addView(include.contentLayout)
			promoRows.add(include.contentLayout)
			val constraintSet = ConstraintSet()
			constraintSet.clone(binding.activePromosContainer)
			// The row is aligned to the anchor's start and end and placed under the anchor's
			// bottom, filling the width with its content height.
			constraintSet.connect(
				include.contentLayout.id,
				ConstraintSet.START,
				anchorId,
				ConstraintSet.START
			)
			constraintSet.connect(
				include.contentLayout.id,
				ConstraintSet.END,
				anchorId,
				ConstraintSet.END
			)
			constraintSet.connect(
				include.contentLayout.id,
				ConstraintSet.TOP,
				anchorId,
				ConstraintSet.BOTTOM
			)
			constraintSet.constrainWidth(
				include.contentLayout.id,
				ConstraintSet.MATCH_PARENT
			)
			constraintSet.constrainHeight(
				include.contentLayout.id,
				ConstraintSet.WRAP_CONTENT
			)
			constraintSet.applyTo(binding.activePromosContainer)

			return include.contentLayout.id
	}

	private fun showDatePicker() {
		// The dialog opens on the current date and sends the choice to onDateSet.
		val calendar: Calendar = Calendar.getInstance()
		val myListener = DatePickerDialog.OnDateSetListener { view: DatePicker?, year: Int, month: Int, day: Int ->
			onDateSet(
				this,
				view,
				year,
				month,
				day
			)
		}

		val datePickerDialog = DatePickerDialog(
			this, myListener, calendar[Calendar.YEAR], calendar[Calendar.MONTH],
			calendar[Calendar.DAY_OF_MONTH]
		)

		datePickerDialog.show()

	}

	private fun showTimePicker() {
		val calendar: Calendar = Calendar.getInstance()
		val myListener =
			TimePickerDialog.OnTimeSetListener { view: TimePicker?, hrs: Int, min: Int ->
				onTimeSet(
					this,
					view,
					hrs,
					min
				)
			}
		// The dialog opens on the current time; the last argument selects the 24-hour format.
		TimePickerDialog(
			this,
			myListener,
			calendar[Calendar.HOUR_OF_DAY],
			calendar[Calendar.MINUTE],
			true
		).show()
	}

	fun addSubscription(subscription: Subscription) {
		subscriptions.add(subscription)

	}

	companion object {
		private fun openCampaign(
			promo: MarketingCampaign,
			activity: PromoMenuActivity,
			view: View
		) {
			CampaignWebViewActivity.start(activity, promo.relativeUrl, "", promo.pageTitle)
		}

		private fun hasAnyPromos(promos: List<MarketingCampaign>): Boolean {
			return promos.isNotEmpty()
		}

		private fun loadPromoBitmaps(promos: List<MarketingCampaign>): List<Pair<MarketingCampaign, Bitmap>> {
			// Decodes each campaign's icon, on whichever scheduler the chain has set before this
			// map.
			return promos.map { it to FormatUtils.decodeBitmap(it.iconData) }
		}

		private fun onDateSet(
			activity: PromoMenuActivity,
			view: DatePicker?,
			year: Int,
			month: Int,
			day: Int
		) {
			// The date is built as yyyy-MM-dd with zero padding, and DatePicker months start at 0:
			// for example, month 2 and day 5 give "-03-05".
			val formattedDay = if (day < 10) {
				"0$day"
			} else {
				"$day"
			}
			var canonicalMonth = (month + 1)
			val formattedYear = "$year"
			val formattedMonth = if (canonicalMonth < 10) {
				"0$canonicalMonth"
			} else {
				"$canonicalMonth"
			}
			val selectedDate = "$formattedYear-$formattedMonth-$formattedDay"
			activity.binding.selectedDateTitle.text =
				"Current debug date: $selectedDate"
			// Saves the date to prefs and updates the label at once, without waiting for the next
			// onStart.
			activity.campaignSiteDate = selectedDate
		}

		private fun onTimeSet(activity: PromoMenuActivity, view: TimePicker?, hrs: Int, min: Int) {
			// The value is stored as millis since midnight: 13:45 gives 13 × 3,600,000 + 45 ×
			// 60,000 = 49,500,000. The L suffix makes the multiplication use Long arithmetic.
			activity.timeOfDayInMillis =
				hrs * 60 * 60 * 1000L + min * 60 * 1000L // hours, minutes, seconds, millis
			// formatDebugTime reads the value just stored, so the label shows the new time.
			activity.binding.selectedDateValue.text =
				"Current debug time: " + activity.formatDebugTime() + " in UTC"
		}
	}
}
