/*
 * Turns legacy geocaches, geocache stubs and waypoints into MapPin values and renders those pins
 * as bitmaps for the map. Unselected pins are a plain icon square drawn by createPin. Selected
 * pins are drawn by createSelectedPin as a tinted teardrop mask with the icon centered on it.
 * Either bitmap then passes through applyPinOverlay, which can render a badge or event-date view
 * into its own bitmap and stack it above the pin with stackPinBitmaps. Event headers depend on
 * categorizeDate, which places an event's start and end relative to now in the system time zone.
 * formatPinDate and createEventPinBitmap turn that category into text and a background color. The
 * pin mask passed to createSelectedPin gets new bounds and a new tint on every call, so one mask
 * can be shared only if calls run one after another.
 */
package app.map.pins

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.icons.FavoriteItems
import app.icons.icon
import app.icons.isNonPhysical
import app.icons.waypointIcon
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.map.rendering.DateTimeCategory
import com.pridetix.geocaching.intro.map.rendering.PinDateDisplayMode
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.formatIsoUtc
import com.pridetix.geocaching.intro.util.isVisible
import com.pridetix.geocaching.intro.util.isValidPastTimestamp
import com.pridetix.geocaching.intro.util.legacyToDatabaseGeocache
import com.pridetix.geocaching.intro.util.parseTimestamp
import com.pridetix.geocaching.intro.util.parseZonedDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import kotlin.math.max

/**
 * Visibility is computed once from the converted cache and fed to both FavoriteItems and the icon,
 * so the two agree. With ignoreLocation the pin uses latLng; otherwise it uses location and falls
 * back to latLng. The !! throws if the chosen value is null. label and description hold the found
 * and DNF dates as ISO UTC strings, and the event helpers below parse them as timestamps.
 */
fun LegacyGeocache.fromLegacyGeocache(
    isAuthenticated: Boolean,
    isSelected: Boolean,
    ignoreLocation: Boolean
): MapPin {
    val cache = this.legacyToDatabaseGeocache()
    val isVisible = cache.isVisible(isAuthenticated, isSelected)
    return MapPin(
        refCode = this.code,
        location = (if (ignoreLocation) this.latLng else this.location ?: this.latLng)!!,
        favoriteItems = FavoriteItems(this.favoritePoints, this.isHighlyFavorited, isVisible),
        iconData = this.icon(isSelected, isVisible),
        isNonPhysical = cache.liteGeocache.cacheType.isNonPhysical,
        // isSelected carries the caller's owner check, as in the icon above.
        isMine = isSelected,
        enabled = this.isPublished,
        label = cache.geocacheUserDataEntity.foundDate?.let {
            // The stored value is converted to Long and handed to Date, which reads it as
            // milliseconds since the epoch.
            Date(it.toLong()).formatIsoUtc()
        },
        description = cache.geocacheUserDataEntity.dnfDate?.let {
            Date(it.toLong()).formatIsoUtc()
        }
    )
}

/**
 * Waypoint pins carry empty favorite items, are always physical and leave every other MapPin
 * argument at its default.
 */
fun Waypoint.fromWaypoint(): MapPin {
    return MapPin(
        refCode = this.code,
        location = this.toLatLng(),
        favoriteItems = FavoriteItems(),
        iconData = this.waypointIcon(),
        isNonPhysical = false)
}

/**
 * The badge takes precedence over the event header, and a pin that is neither comes back
 * unchanged. Badge stacking passes recycleInputs = false, so neither bitmap is recycled. Event
 * stacking recycles its inputs only when pinAtBottom is true, which is the selected-pin path.
 */
private fun applyPinOverlay(
    mapPin: MapPin,
    context: Context,
    bitmap: Bitmap,
    pinAtBottom: Boolean,
    isBadge: Boolean,
    isEvent: Boolean
): Bitmap {
    return when {
        isBadge -> {
            val badgePinBmp = createBadgePinBitmap(
                context,
                mapPin.favoriteItems.favoritePoints,
                mapPin.favoriteItems.isHighlyFavorited
            )
            stackPinBitmaps(badgePinBmp, bitmap, pinAtBottom, false)
        }
        isEvent -> {
            val labelString = mapPin.label.orEmpty()
            val descriptionString = mapPin.description.orEmpty()
            val labelPinBitmap = createEventPinBitmap(context, labelString, descriptionString)
            stackPinBitmaps(labelPinBitmap, bitmap, pinAtBottom, pinAtBottom)
        }
        else -> bitmap
    }
}

/**
 * The result is always in the system zone, whatever zone the receiver had. This lets the ==
 * comparisons in categorizeDate match, because ZonedDateTime equality also compares the zone.
 */
private fun ZonedDateTime.startOfDay(): ZonedDateTime {
    return this.withZoneSameInstant(ZoneId.systemDefault())
        .withHour(0).withMinute(0).withSecond(0).withNano(0)
}

/**
 * The result has the geocache's own pin first, then one pin per waypoint in the given order. It is
 * returned as a read-only copy of the working list.
 */
fun GeocacheStub.buildPinList(userRefCode: String, additionalWaypoints: List<Waypoint>): List<MapPin> {
    val pins = ArrayList<MapPin>()
    pins.add(this.fromGeocacheStub(userRefCode))
    pins.addAll(additionalWaypoints.map { it.fromWaypoint() })

    return pins.toList()
}

/**
 * The output is as wide as the wider input and as tall as both inputs together, and the pin is
 * centered horizontally. Example with custom 100x40 and pin 60x80: the output is 100x120. With
 * pinAtBottom the pin goes at (20,40) and the custom bitmap at (0,14), since 120-80-40+14 = 14.
 * That leaves 14 transparent rows at the top. With recycleInputs true, both inputs become unusable
 * after this returns.
 */
fun stackPinBitmaps(
    customBmp: Bitmap,
    pinBmp: Bitmap,
    pinAtBottom: Boolean,
    recycleInputs: Boolean = true
): Bitmap {
    val width: Int = max(customBmp.width, pinBmp.width)
    val height: Int = customBmp.height + pinBmp.height
    val stackedBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(stackedBmp)
    if (pinAtBottom) {
        //pin should be at bottom
        canvas.drawBitmap(
            pinBmp,
            ((canvas.width - pinBmp.width) / 2.0f),
            (canvas.height - pinBmp.height).toFloat(), null
        )
        // The custom bitmap's bottom edge is 14px below the pin's top, so it is drawn over the upper
        // part of the pin. Drawing the pin first keeps the custom bitmap in front.
        canvas.drawBitmap(
            customBmp,
            ((canvas.width - customBmp.width) / 2.0f),
            (canvas.height - pinBmp.height - customBmp.height).toFloat() + 14, null
        )
    } else {
        // The pin is placed 10px higher than the custom bitmap's bottom edge. The custom bitmap is
        // drawn second, so it covers that strip, and 10 transparent rows are left at the bottom.
        // The identity Matrix places the custom bitmap at the top-left, so a custom bitmap
        // narrower than the pin is not centered.
        canvas.drawBitmap(
            pinBmp,
            ((canvas.width - pinBmp.width) / 2.0f),
            (customBmp.height).toFloat() - 10, null
        )
        canvas.drawBitmap(customBmp, Matrix(), null)

    }
    // Recycling is done only after both draws, because the canvas has already copied the pixels
    // into stackedBmp.
    if (recycleInputs) {
        customBmp.recycle()
        pinBmp.recycle()
    }
    return stackedBmp
}

/**
 * The vector icon is scaled to fill a square of iconSizePx on a transparent background, with no
 * mask behind it.
 */
private fun createSimplePinBitmap(mapPin: MapPin, context: Context): Bitmap {

    val drawable = ImageUtils.loadVectorDrawable(
        context,
        mapPin.iconData.iconRes,
        mapPin.iconData.themeRes
    )

    val sizePx = iconSizePx(context)

    // create a bitmap upon which we'll draw the combined image elements
    val bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)

    // draw the icon
    drawable.setBounds(0, 0, sizePx, sizePx)
    drawable.draw(Canvas(bitmap))

    return bitmap
}

// Gets the pin mask vector drawable.
fun Context.getPinMask(): VectorDrawableCompat {
    val pinMask =
        VectorDrawableCompat.create(resources, R.drawable.map_pin_teardrop_mask, null)
            ?: throw IllegalStateException("Pin mask resource was null when trying to create selected pin.")
    return pinMask
}

// Creates a bitmap used to render a selected pin on the map.
// pinMask: vector drawable used as the stencil for the selected pin
fun MapPin.createSelectedPin(
    context: Context,
    pinMask: VectorDrawableCompat,
    isBadge: Boolean = false,
    checkEventLive: Boolean = false
): Bitmap {

    // The live-event check comes first because it selects both the mask tint in
    // renderSelectedPinIcon and whether a date header is stacked on top.
    val isEvent = isEventLive(this, checkEventLive)

    val pinIconBmp = renderSelectedPinIcon(this, context, pinMask, isEvent)

    // pinAtBottom = true puts any header above the teardrop, overlapping it by 14px.
    return applyPinOverlay(this, context, pinIconBmp, true, isBadge, isEvent)
}

/**
 * The bitmap takes the mask's intrinsic size, not the icon size. pinMask is changed in place: both
 * its bounds and its tint are reset here before it is drawn. A mask shared between calls therefore
 * keeps the last pin's tint.
 */
private fun renderSelectedPinIcon(
    mapPin: MapPin,
    context: Context,
    pinMask: VectorDrawableCompat,
    isEvent: Boolean
): Bitmap {
    val iconDrawable = ImageUtils.loadVectorDrawable(
        context,
        mapPin.iconData.iconRes,
        mapPin.iconData.themeRes
    )

    val width = pinMask.intrinsicWidth
    val height = pinMask.intrinsicHeight
    val iconSizePx = iconSizePx(context)

    // create a bitmap upon which we'll draw the combined image elements
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    val canvas = Canvas(bitmap)

    // draw the background mask
    val colorRes = pinColorRes(mapPin, isEvent)
    pinMask.setBounds(0, 0, width, height)
    pinMask.setTint(ContextCompat.getColor(context, colorRes))
    pinMask.draw(canvas)

    // center the icon on the pin and render it
    val left = (width - iconSizePx) / 2
    val right = (width + iconSizePx) / 2

    iconDrawable.setBounds(left, left, right, right)
    iconDrawable.draw(canvas)

    context.resources.getResourceName(mapPin.iconData.iconRes)
    context.resources.getResourceName(mapPin.iconData.themeRes)
    context.resources.getResourceName(mapPin.iconData.colorRes)

    return bitmap
}

// Creates a bitmap used to render a map pin on the map.
// checkEventLive: if set, events get a header showing their date.
fun MapPin.createPin(
    context: Context,
    isBadge: Boolean = false,
    checkEventLive: Boolean = false
): Bitmap {

    // isEventLive also requires isFavorite and a non-null label, so checkEventLive alone does not
    // produce a header.
    val isEvent = isEventLive(this, checkEventLive)

    val pinIconBmp = createSimplePinBitmap(this, context)

    // pinAtBottom = false puts the header above the icon, with the pin pulled up 10px under it.
    return applyPinOverlay(this, context, pinIconBmp, false, isBadge, isEvent)
}

/**
 * The first split is whether the start falls on a later calendar day than today. In that branch, a
 * start before the day after tomorrow gives TOMORROW, a start less than 365 days after now gives
 * THIS_YEAR, and anything later gives FUTURE. Example with now at 15:00: a start at 10:00 the next
 * day gives TOMORROW. The default nowDateTime can be overridden for a fixed reference time.
 */
fun categorizeDate(
    startDateTime: ZonedDateTime,
    endDateTime: ZonedDateTime,
    nowDateTime: ZonedDateTime = ZonedDateTime.now()
): DateTimeCategory {
    val today = nowDateTime.startOfDay()
    // startOfDay is applied again after plusDays so the boundary is local midnight in the system
    // zone.
    val tomorrow = today.plusDays(1).startOfDay()
    val dayAfterTomorrow = today.plusDays(2).startOfDay()

    val dateTimeCategory = if (startDateTime.startOfDay().isAfter(today)) {
        // Event is in the future
        when {
            startDateTime.isBefore(tomorrow) -> {
                DateTimeCategory.TODAY
            }
            startDateTime.isBefore(dayAfterTomorrow) -> {
                DateTimeCategory.TOMORROW
            }
            startDateTime.isBefore(nowDateTime.plusDays(365)) -> {
                DateTimeCategory.THIS_YEAR
            }
            else -> {
                DateTimeCategory.FUTURE
            }
        }
    } else {
        // Event starts today or earlier
        when {
            // PAST is tested first, so an event that started today but has already ended is PAST
            // rather than TODAY.
            endDateTime.isBefore(nowDateTime) -> {
                DateTimeCategory.PAST
            }
            startDateTime.startOfDay() == today &&
                    !nowDateTime.isBefore(startDateTime) &&
                    !nowDateTime.isAfter(endDateTime) -> {
                DateTimeCategory.NOW
            }
            startDateTime.startOfDay() == today && startDateTime.isAfter(nowDateTime) -> {
                DateTimeCategory.TODAY
            }
            startDateTime.isAfter(tomorrow) && startDateTime.isBefore(dayAfterTomorrow) -> {
                DateTimeCategory.TOMORROW
            }
            startDateTime.isAfter(nowDateTime.plusDays(365)) -> {
                DateTimeCategory.FUTURE
            }
            else -> {
                DateTimeCategory.THIS_YEAR
            }
        }
    }
    return dateTimeCategory
}

/**
 * If the start string does not parse, the category is null and the background falls back to
 * tempest. If only the end fails to parse, the start is used as the end. categorizeDate and
 * formatPinDate each read the clock on their own. The raw end string goes to EventDateView next to
 * the formatted date.
 */
fun createEventPinBitmap(context: Context, eventStartDate: String, eventEndDate: String): Bitmap {

    val eventEndZDT = eventEndDate.parseZonedDateTime()
    val eventStartZDT = eventStartDate.parseZonedDateTime()
    val dateTimeCategory = eventStartZDT?.let {
        //if no end date, just assume one day event
        categorizeDate(it, eventEndZDT ?: eventStartZDT)
    }
    val nowDateTime = ZonedDateTime.now()
    val dateString =
        formatPinDate(context, eventStartDate, eventEndDate, nowDateTime, uppercase = false)

    val backgroundColor = when (dateTimeCategory) {
        DateTimeCategory.NOW, DateTimeCategory.TODAY, DateTimeCategory.TOMORROW -> R.color.blue_600
        DateTimeCategory.THIS_YEAR, DateTimeCategory.FUTURE, null -> R.color.tempest
        DateTimeCategory.PAST -> R.color.storm
    }
    val backgroundColorInt = ContextCompat.getColor(context, backgroundColor)

    val eventDateView = EventDateView(
        context,
        dateString,
        eventEndDate,
        backgroundColorInt
    )
    // measures and lays out views
    eventDateView.measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    eventDateView.layout(
        0,
        0,
        eventDateView.measuredWidth,
        eventDateView.measuredHeight
    )

    // create a bitmap upon which we'll draw the combined image elements
    val bitmap = Bitmap.createBitmap(
        eventDateView.measuredWidth,
        eventDateView.measuredHeight,
        Bitmap.Config.ARGB_8888
    )

    val canvas = Canvas(bitmap)
    // SRC_IN with a transparent color leaves every pixel transparent before the view draws over
    // it.
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN)
    eventDateView.draw(canvas)
    return bitmap
}

fun createPlaceholderPinBitmap(context: Context): Bitmap {

    // This uses the same measure, layout, draw sequence as the event header, with no inputs beyond
    // the context.
    val placeholderView = ForYouLabelView(context)

    placeholderView.measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    placeholderView.layout(
        0,
        0,
        placeholderView.measuredWidth,
        placeholderView.measuredHeight
    )

    // create a bitmap upon which we'll draw the combined image elements
    val bitmap = Bitmap.createBitmap(
        placeholderView.measuredWidth,
        placeholderView.measuredHeight,
        Bitmap.Config.ARGB_8888
    )

    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN)
    placeholderView.draw(canvas)
    return bitmap
}

fun createBadgePinBitmap(
    context: Context,
    favoritePoints: Int,
    isHighlyFavorited: Boolean
): Bitmap {

    // This uses the same measure, layout, draw sequence, with the view built from the favorite
    // count and the highly-favorited flag.
    val badgeView = HighlyFavedHeartView(context, favoritePoints, isHighlyFavorited)

    badgeView.measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    badgeView.layout(
        0,
        0,
        badgeView.measuredWidth,
        badgeView.measuredHeight
    )

    // create a bitmap upon which we'll draw the combined image elements
    val bitmap = Bitmap.createBitmap(
        badgeView.measuredWidth,
        badgeView.measuredHeight,
        Bitmap.Config.ARGB_8888
    )

    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN)
    badgeView.draw(canvas)
    return bitmap
}

/**
 * The checks run in order. A premium pin that is not enabled is gray whatever its dates are. Next,
 * past_event_background needs all of these: a valid past description, a valid past label,
 * isFavorite, and the flag. Otherwise the icon's own color is used.
 */
fun pinColorRes(mapPin: MapPin, checkEventLive: Boolean): Int {
    return if (mapPin.isPremium && !mapPin.isEnabled) {
        R.color.gray_200
    } else if (((mapPin.description.isValidPastTimestamp() &&
                    mapPin.label.isValidPastTimestamp()) &&
                mapPin.isFavorite && checkEventLive)
    ) {
        R.color.past_event_background
    } else mapPin.iconData.colorRes
}

/**
 * Returns an empty string when startDate is null or does not parse. It also returns an empty
 * string when the display mode has no text for the category. In CACHE_DETAILS only NOW, TODAY and
 * TOMORROW produce text, and TRAY_AND_LIST_VIEW adds PAST.
 */
fun formatPinDate(
    context: Context, startDate: String?, endDate: String?,
    nowDateTime: ZonedDateTime, displayMode: PinDateDisplayMode = PinDateDisplayMode.PIN,
    uppercase: Boolean = true
): String {
    var pinDateString = ""

    if (startDate != null) {
        val startDateTime = startDate.parseZonedDateTime()
        if (startDateTime != null) {
            val endDateTime = endDate?.let { it.parseZonedDateTime() }
            // The start is shown in the system zone, the same zone categorizeDate uses for day
            // boundaries. For example, 23:30 UTC can appear as the next day's date east of UTC.
            val localDateTime = startDateTime.withZoneSameInstant(ZoneId.systemDefault())
            //if we don't have an endtime, it's a one day event
            val category = categorizeDate(startDateTime, endDateTime ?: startDateTime, nowDateTime)
            // ofPattern uses the default locale for month names, while the later uppercase uses
            // Locale.ROOT.
            val monthDayFormat = DateTimeFormatter.ofPattern("MMM d")
            val monthDayYearFormat = DateTimeFormatter.ofPattern("MMM d yyyy")
            when (displayMode) {
                // for pin
                PinDateDisplayMode.PIN -> {
                    when (category) {
                        DateTimeCategory.PAST -> {
                            pinDateString = context.getString(R.string.past)
                        }
                        DateTimeCategory.NOW -> {
                            pinDateString = context.getString(R.string.now)
                        }
                        DateTimeCategory.TODAY -> {
                            pinDateString = context.getString(R.string.today)
                        }
                        DateTimeCategory.TOMORROW -> {
                            pinDateString = context.getString(R.string.tomorrow)
                        }
                        DateTimeCategory.THIS_YEAR -> {
                            pinDateString = localDateTime.format(monthDayFormat)
                        }
                        DateTimeCategory.FUTURE -> {
                            pinDateString = localDateTime.format(monthDayYearFormat)
                        }
                    }
                }
                // in cache details
                PinDateDisplayMode.CACHE_DETAILS -> {
                    when (category) {
                        DateTimeCategory.NOW -> {
                            pinDateString = context.getString(R.string.now)
                        }
                        DateTimeCategory.TODAY -> {
                            pinDateString = context.getString(R.string.today)
                        }
                        DateTimeCategory.TOMORROW -> {
                            pinDateString = context.getString(R.string.tomorrow)
                        }
                        DateTimeCategory.PAST, DateTimeCategory.THIS_YEAR, DateTimeCategory.FUTURE -> {
                            //no-op
                        }
                    }
                }
                // in tray or list view
                PinDateDisplayMode.TRAY_AND_LIST_VIEW -> {
                    when (category) {
                        DateTimeCategory.PAST -> {
                            pinDateString = context.getString(R.string.past)
                        }
                        DateTimeCategory.NOW -> {
                            pinDateString = context.getString(R.string.now)
                        }
                        DateTimeCategory.TODAY -> {
                            pinDateString = context.getString(R.string.today)
                        }
                        DateTimeCategory.TOMORROW -> {
                            pinDateString = context.getString(R.string.tomorrow)
                        }
                        DateTimeCategory.THIS_YEAR, DateTimeCategory.FUTURE -> {
                            //no-op
                        }
                    }
                }
            }
            if (uppercase) {
                pinDateString = pinDateString.uppercase(Locale.ROOT)
            }
        }
    }
    return pinDateString
}

/**
 * The 24dp size is converted with the screen density and truncated. For example, a density of
 * 2.625 gives 63.0, which becomes 63px.
 */
private fun iconSizePx(context: Context): Int {
    val dp = 24 // width & height of icon (dp)
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        context.resources.displayMetrics
    ).toInt()
}

fun MapPin.isAdventuresBreezy() = this.iconData.colorRes == R.color.adventures_breezy
/**
 * The prefix test is case-sensitive.
 */
fun MapPin.hasGcCode() = this.refCode.startsWith("GC")
fun MapPin.hasCacheFlag() = this.favoriteItems.isVisible

private fun isEventLive(mapPin: MapPin, checkEventLive: Boolean): Boolean {
    // A pin counts as a live event only if the caller asked, the pin is favorite and it has a
    // label.
    if (!checkEventLive || !mapPin.isFavorite) return false

    if (mapPin.label == null) return false

    // When a description is present the result is true with no time check at all.
    return if (mapPin.description != null) {
        true
    } else { // Without an end date, the event counts only while its start time is still ahead
        // label is formatted to iso time.
        val startDateAsUnixTimeStamp = mapPin.label.parseTimestamp()
        startDateAsUnixTimeStamp > System.currentTimeMillis()
    }
}

/**
 * One owner comparison drives both isMine and the icon's first argument. The favorite items are
 * built with false as the second argument, and location comes from bestLatLng.
 */
fun GeocacheStub.fromGeocacheStub(userRefCode: String): MapPin {
    return MapPin(
        refCode = this.code,
        location = this.bestLatLng,
        favoriteItems = FavoriteItems(this.favoritePoints, false),
        isMine = this.owner.refCode == userRefCode,
        iconData = this.icon(this.owner.refCode == userRefCode, false),
        isNonPhysical = this.type.isNonPhysical
    )
}
