/*
 * Renders the owner row of a cache details list. The row shows who placed or hosts the cache, when
 * it was placed or when the event runs, a hint button and, for premium users, a message-owner
 * button. createView inflates the row layout, and bind fills it from the CacheOwnerModel given to
 * the section. Besides that model, bind reads only the context and an image list that is filtered
 * once at construction. Clicks go to the model's callback lambdas, and the hint click also logs an
 * analytics event.
 */
package app.cache.owner

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocachedetails.MixedContentAdapter
import com.pridetix.geocaching.intro.map.rendering.PinDateDisplayMode
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.formatIsoUtc
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.SpoilerImageFilter
import app.map.pins.formatPinDate
import java.text.DateFormat
import java.time.ZonedDateTime
import java.util.Date
import java.util.TimeZone

class CacheOwnerComponent(private val context: Context,
						  cacheOwnerModel: CacheOwnerModel,
						  private val analyticsRepo: AnalyticsRepo

): MixedContentAdapter.SectionItem<CacheOwnerModel>(cacheOwnerModel) {

	/**
	 * Computed once when the section is created, with isOwner fixed to false; the hint button
	 * color below depends on whether this list is empty.
	 */
	private val images = SpoilerImageFilter.filterSpoilerImages(data.geocache.images, isOwner = false)

	override fun bind(holder: MixedContentAdapter.ItemViewHolder) {

		// Event caches get the "hosted by" prefix and all others get "placed by"; the prefix is
		// styled apart from the name.
		val preText =
			if (data.geocache.getCacheType().isEvent) context.getString(R.string.hosted_by)
			else context.getString(R.string.placed_by)
		val textColor = ImageUtils.getThemeColor(context, 16)
		// A null or blank placedBy becomes an empty name, so imageText is then the prefix plus a
		// trailing space.
		val name = data.geocache.placedBy?.takeUnless { it.isBlank() } ?: ""
		val imageText = "$preText $name"

		val cacheOwnerSpannableString = SpannableString(imageText).apply {
			// The name range starts at preText.length + 1 to skip the joining space; for example,
			// the 9-character prefix "Placed by" and the name "Ann" give "Placed by Ann", with the
			// name spanning 10 to 13.
			setSpan(TextAppearanceSpan(context, R.style.textAppearanceFootnote), 0, preText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

			// With an empty name the range would have zero length, and Android rejects zero-length
			// exclusive-exclusive spans.
			if (name.length > 0) {
				setSpan(TextAppearanceSpan(context, R.style.textAppearanceEmphasis), preText.length + 1, imageText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
				setSpan(ForegroundColorSpan(textColor), preText.length + 1, imageText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
			}
		}

		holder.itemView.findViewById<MaterialTextView>(R.id.text_view_cache_owner_name).apply {
			setText(cacheOwnerSpannableString, TextView.BufferType.SPANNABLE)
			// Only premium users get a tappable name; the else branch clears both clickability and
			// the listener so a reused view drops an earlier binding.
			if (data.isPremium) {
				setClickable(true)
				setOnClickListener { data.ctaViewOwnerInfo() }
			} else {
				setClickable(false)
				setOnClickListener(null)
			}
		}

		holder.itemView.findViewById<MaterialTextView>(R.id.text_view_date_placed).apply {
			// Times of 1 ms or less mean the event date is not set
			val eventStartDateUtc = if (data.geocache.eventStartDateUtc.time <= 1L) null
			else data.geocache.eventStartDateUtc
			val eventEndDateUtc = if (data.geocache.eventEndDateUtc.time <= 1L) null
			else data.geocache.eventEndDateUtc

			// The event layout needs an event type and both dates set; an event missing either
			// date falls through to the plain placed-date text.
			if (CacheType.fromId(data.geocache.cacheType.geocacheTypeId).isEvent &&
				eventStartDateUtc != null && eventEndDateUtc != null
			) {

				// A missing cacheTimeZone falls back to the device default; the date and both
				// times are formatted in that one zone.
				val timeZone = data.geocache.cacheTimeZone?.let { TimeZone.getTimeZone(it) }
					?: TimeZone.getDefault()
				val df = DateFormat.getDateInstance(DateFormat.SHORT).apply {
					setTimeZone(timeZone)
				}
				val formattedDate = df.format(eventStartDateUtc)

				val timeDf = DateFormat.getTimeInstance(DateFormat.SHORT).apply {
					setTimeZone(timeZone)
				}
				val formattedTimeStart = timeDf.format(eventStartDateUtc)

				val timeDf2 = DateFormat.getTimeInstance(DateFormat.SHORT).apply {
					setTimeZone(timeZone)
				}
				val formattedTimeEnd = timeDf2.format(eventEndDateUtc)

				// Receives the event instants as ISO UTC strings, with the current time as the
				// reference point.
				val formattedDates: String =
					formatPinDate(
						context = context,
						startDate = Date(data.geocache.eventStartDateUtc.time).formatIsoUtc(),
						endDate = Date(data.geocache.eventEndDateUtc.time).formatIsoUtc(),
						nowDateTime = ZonedDateTime.now(),
						displayMode = PinDateDisplayMode.CACHE_DETAILS
					)

				// The pin-style text is shown in blue, followed by the start–end time range, only
				// when hints are enabled and formatPinDate returned something; this branch sets no
				// click listener.
				if (data.isHintEnabled && formattedDates.isNotEmpty()) {
					val placedSpecialDate = "$formattedDates ${context.getString(R.string.time_range_string, formattedTimeStart, formattedTimeEnd)}"
					val spannable = SpannableStringBuilder(placedSpecialDate)
					val color = ContextCompat.getColor(context, R.color.blue_600)
					val span = ForegroundColorSpan(color)
					// The color covers only formattedDates, not the appended time range.
					spannable.setSpan(span, 0, formattedDates.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
					setText(spannable, TextView.BufferType.SPANNABLE)

				} else {
					text = context.getString(
						R.string.on_date_s_custom,
						formattedDate,
						formattedTimeStart,
						formattedTimeEnd
					)
					if (data.isPremium) {
						setOnClickListener { data.ctaViewOwnerInfo() }
					} else {
						setOnClickListener(null)
					}
				}

			} else {
				// Covers non-event caches and events lacking either date, using the UTC placed
				// date.
				val date = ConversionUtils.formatDateUtc(context, data.geocache.utcPlaceDate)
				text = context.getString(R.string.on_date_s, date)
				if (data.isPremium) {
					setOnClickListener { data.ctaViewOwnerInfo() }
				} else {
					setOnClickListener(null)
				}
			}

		}

		val cacheHintsButton = holder.itemView.findViewById<MaterialButton>(R.id.button_cache_hint).apply {
			text = context.getString(R.string.hint_v2)
			// The model callback runs first; then the click is logged with the cache code and type
			// name.
			setOnClickListener {
				data.ctaShowHint()
				analyticsRepo.logSeekHintForCache(
					isPremium = data.isOwner,
					gcCode = data.geocache.code,
					cacheType = CacheType.fromId(data.geocache.cacheType.geocacheTypeId).analyticsName,
					eventContext = "cache details",
				)
			}
		}
		// The button stays clickable either way; this flag only picks the text color, and it is
		// set when the viewer is not the owner and the filtered image list is empty.
		val disabled = !data.isOwner && images.isEmpty()
		cacheHintsButton.setTextColor(
				ContextCompat.getColor(
					cacheHintsButton.context,
					if (disabled) R.color.foreground_neutral_secondary_disabled
					else R.color.foreground_go_secondary
				)
			)

		// GONE hides the whole message-owner group and removes its space for non-premium users.
		if (data.isPremium) {
			holder.itemView.findViewById<Group>(R.id.cache_message_owner_button_group).visibility = View.VISIBLE
			holder.itemView.findViewById<MaterialButton>(R.id.button_cache_message_owner).apply {
				text = context.getString(R.string.message_owner)
				setOnClickListener {
					data.ctaMessageOwner()
				}
			}
		} else {
			holder.itemView.findViewById<Group>(R.id.cache_message_owner_button_group).visibility = View.GONE
		}
	}

	/**
	 * attachToRoot is false, so the parent only supplies layout params and the view is returned
	 * unattached.
	 */
	override fun createView(parent: ViewGroup): View {
		return LayoutInflater.from(context).inflate(R.layout.list_item_cache_owner_component, parent, false)
	}
}
