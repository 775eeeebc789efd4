/*
 * Shows a map pin's summary card: a cache or an adventure is bound into a main tray while the
 * previous pin, copied into a look-alike clone tray, slides away, and a separate upgrade tray may
 * slide in, slide out or pulse. bind() drives the whole sequence: it renders the old pin into the
 * clone, fills the main tray, picks the upgrade-tray animation and then starts the main tray's
 * slide-in. The trays share the view binding, the current pinnable and the animateOnBind flag.
 * Clicks on the card or the upgrade button are forwarded to the host through the interactor.
 */
package com.pridetix.geocaching.intro.views

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.pridetix.geocaching.intro.databinding.SummaryCardBinding
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.database.adventures.AdventureEntity
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.map.rendering.PinDateDisplayMode
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.network.api.geocaches.ServerUnlockedCache
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.ViewUtils
import com.pridetix.geocaching.intro.util.formatIsoUtc
import com.pridetix.geocaching.intro.util.formatMonthDay
import com.pridetix.geocaching.intro.util.getTraditionalMaxRange
import com.pridetix.geocaching.intro.util.getTraditionalMinRange
import com.pridetix.geocaching.intro.util.isVisibleToUser
import com.pridetix.geocaching.intro.util.toLatLng
import androidx.core.content.res.ResourcesCompat
import app.icons.adventureRatingIcon
import app.icons.sizeLabel
import app.icons.statusBadge
import app.icons.waypointsIcon
import app.map.pins.MapItem
import app.map.pins.Pinnable
import app.map.pins.formatPinDate
import app.map.pins.isOwnedBy
import app.state.CacheDownloader
import java.time.ZonedDateTime
import java.util.Date
import java.util.Locale
import java.util.Objects

/**
 * Builds the whole card layout into itself at construction, so the tray views below exist before
 * init runs.
 */
class SummaryCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks the host sets to receive card clicks; the card does not act on clicks itself.
     */
    interface SummaryCardInteractor {
        fun onPinnableClicked(pinnable: Pinnable)
        /**
         * Empty by default, so a host only has to implement onPinnableClicked.
         */
        fun onCacheClicked(cache: LiteGeocacheData) {
        }
    }

    /**
     * While this is null, clicks are silently dropped.
     */
    var summaryCardInteractor: SummaryCardInteractor? = null
    /**
     * The pin last passed to bind; bind and dismissTrays copy it into the clone tray so the
     * outgoing content can slide away.
     */
    private var pinnable: Pinnable? = null
    /**
     * Holds the last cache bind's showRec value; an adventure bind leaves it unchanged, and
     * hideTray reads it to show or hide the recommendation text.
     */
    private var animateOnBind = false

    /**
     * Start and end bottom padding for pulsePadding, read from resources only on the first pulse.
     */
    private val bumpStartPx: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.huge)
    }
    private val bumpEndPx: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.huge_grande2)
    }

    /**
     * Declared before the tray fields because Kotlin runs property initialisers in order and
     * findViewById below needs the inflated layout.
     */
    private var binding: SummaryCardBinding =
        SummaryCardBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Both trays are looked up through the card, so each must hold its own copy of the unified
     * list item ids.
     */
    private val unlockedTray: TrayViews =
        TrayViews(findViewById(R.id.unlocked_tray))
    /**
     * Receives the previous pin's content and is only on screen while it slides out.
     */
    private val cloneTray: TrayViews = TrayViews(findViewById(R.id.clone_tray))

    init {
        val textColor = ResourcesCompat.getColor(
            resources, R.color.foreground_neutral_secondary, null
        )
        val iconDistance = ImageUtils.getVectorDrawableWithTint(
            resources, R.drawable.list_item_dist, null, textColor
        )
        val iconDTS = ImageUtils.getVectorDrawableWithTint(
            resources, R.drawable.list_item_dts, null, textColor
        )
        // The distance footer starts as dashes until updateDistance gets a location.
        with(unlockedTray.footer0) {
            ViewUtils.setDrawableStart(this, iconDistance)
            text = resources.getString(R.string.blank_dashes)
        }
        ViewUtils.setDrawableStart(unlockedTray.footer1, iconDTS)

        // Marquee scrolling only runs while the title is selected, so it starts unselected;
        // selectAfterDelay turns it on after the slide-in.
        with(unlockedTray.title) {
            isSelected = false
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.MARQUEE
        }

        // Gives the clone the same icons so the copied content looks identical to the main tray it
        // replaces.
        with(cloneTray) {
            ViewUtils.setDrawableStart(footer0, iconDistance)
            ViewUtils.setDrawableStart(footer1, iconDTS)
        }

        with(binding) {
            // Attached to the card itself, since the binding has no such method; the whole card
            // area forwards to onCardClicked.
            setOnClickListener {
                onCardClicked(it)
            }
            upgradeTrayBinding.upgradeButton.setOnClickListener { onDetailsClicked(it) }
        }
    }

    /**
     * Does nothing before the first bind, because pinnable is still null.
     */
    private fun onCardClicked(v: View) {
        pinnable?.let {
            it.toString()
            Objects.toString(summaryCardInteractor)
            summaryCardInteractor?.onPinnableClicked(it)
        }
    }

    /**
     * Only caches reach onCacheClicked; for an adventure the tap is ignored.
     */
    private fun onDetailsClicked(v: View) {
        if (pinnable is MapItem.Cache) {
            (pinnable as MapItem.Cache).also {
                summaryCardInteractor?.onCacheClicked(it.data)
            }
        }
    }

    /**
     * Any pinnable that is neither a cache nor an adventure throws. The order matters: the old pin
     * must be copied into the clone before this.pinnable is replaced, and tray visibility is read
     * before any tray is switched or animated.
     */
    fun bind(
        user: CurrentUser,
        pinnable: Pinnable,
        serverUnlockedSettings: List<ServerUnlockedCache>,
        showRec: Boolean = false,
        animate: Boolean = false
    ) {
        // On the first bind there is no previous pin, so the clone tray keeps whatever it had, and
        // it is not shown unless the main tray was visible.
        this.pinnable?.let { bindPinnable(it, cloneTray) }
        val shouldUpgrade: Boolean
        if (pinnable is MapItem.Cache) {
            binding.unlockedTrayBinding.buttonNavigateHolder.isVisible = true
            animateOnBind = showRec
            bindGeocache(pinnable, unlockedTray)
            // bind upgrade if necessary
            val visibleToUser = pinnable.data.isVisibleToUser(user, pinnable.isOwnedBy(user.referenceCode))
            if (visibleToUser) {
                bindUpgradePrompt(pinnable.data, serverUnlockedSettings)
            }
            shouldUpgrade = visibleToUser
        } else if (pinnable is MapItem.Adventure) {
            binding.unlockedTrayBinding.buttonNavigateHolder.isVisible = false
            bindAdventure(pinnable.data, unlockedTray)
            shouldUpgrade = false
        } else {
            throw NoWhenBranchMatchedException()
        }

        this.pinnable = pinnable

        // Snapshot taken before switchTray changes visibilities; the when below needs the state as
        // it was on entry.
        val upgradeTrayShown = binding.upgradeTrayBinding.root.visibility == View.VISIBLE
        val cardTrayShown = binding.unlockedTrayBinding.root.visibility == View.VISIBLE

        if (cardTrayShown) switchTray()

        // Cleared again in the end callbacks of the main tray's slide-in and the clone's
        // slide-out.
        binding.root.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // When the upgrade tray is hidden and not needed, nothing happens to it. A prompt already
        // on screen that is still needed is pulsed instead of reanimated.
        when {
            upgradeTrayShown && !shouldUpgrade -> slideOutTray()
            upgradeTrayShown && shouldUpgrade -> pulsePadding()
            !upgradeTrayShown && shouldUpgrade -> slideInTray()
        }
        // Example: a cache that needs no upgrade, bound over a visible main tray, makes the clone
        // slide out, the upgrade tray slide out, and the main tray slide in with the new cache.
        if (!shouldUpgrade) {
            hideTray()
        }
    }

    /**
     * With a null origin the footer keeps its current text. The distance is in metres and
     * truncated, so 1234.9 m becomes 1234.
     */
    fun updateDistance(userLocation: LatLng?, destination: LatLng) {
        userLocation?.also {
            val distance = SphericalUtil.computeDistanceBetween(destination, it).toInt()
            unlockedTray.footer0.text = ConversionUtils.formatDistance(context, distance)
        }
    }

    /**
     * Only one branch runs: with the main tray up, the current pin is copied into the clone and
     * slid away, and the upgrade tray is left as it is.
     */
    fun dismissTrays() {
        val upgradeTrayShown = binding.upgradeTrayBinding.root.visibility == View.VISIBLE
        val cardTrayShown = binding.unlockedTrayBinding.root.visibility == View.VISIBLE

        if (cardTrayShown) {
            // animate geocache expanded card back
            pinnable?.run { bindPinnable(this, cloneTray) }
            switchTray()
        } else if (upgradeTrayShown) {
            slideOutTray()
        }
    }

    /**
     * True while the clone slides out as well; the upgrade tray is not counted.
     */
    fun hasVisibleTray(): Boolean {
        return getCurrentlyVisibleTray() != null
    }

    /**
     * The main tray is checked first, so it wins if both trays are visible.
     */
    private fun getCurrentlyVisibleTray(): View? {
        return when {
            binding.unlockedTrayBinding.root.isVisible -> binding.unlockedTrayBinding.root
            binding.cloneTrayBinding.root.isVisible -> binding.cloneTrayBinding.root
            else -> null
        }
    }

    /**
     * Hides the cache-only header and footer views, because the tray views are reused between
     * caches and adventures.
     */
    private fun bindAdventure(adventure: AdventureEntity, tray: TrayViews) {
        val ratingIcon = adventureRatingIcon(resources)
        val waypointIcon = waypointsIcon(resources)
        val hasRatings = adventure.ratingsTotalCount != 0
        val numberOfStops = adventure.stagesTotalCount.toString()
        with(tray) {
            footer1.isVisible = false
            header1.isVisible = false
            with(footer2) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(ratingIcon, null, null, null)
                isVisible = hasRatings
                // Example: an average of 4.5 from 12 ratings shows "4.5 (12)". With zero ratings
                // the footer is hidden, but its text is still set.
                text = "${adventure.ratingsAverage} (${adventure.ratingsTotalCount})"
            }
            with(footer3) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(waypointIcon, null, null, null)
                isVisible = true
                text = numberOfStops
            }
            designation.isVisible = false
            // Dashes stay until a selected location gives a distance below.
            footer0.text = "--"

            title.text = adventure.title
            with(header0) {
                setText(R.string.adventure_lab)
                ViewUtils.setDrawableStart(this, null)
            }
        }

        // The distance is measured from CacheDownloader.selectedLatLng to the adventure's
        // location; without one the dashes remain.
        CacheDownloader.selectedLatLng?.let {
            updateDistance(it, adventure.location.toLatLng())
        }
    }

    /**
     * Fills the given tray from the cache, so the same code renders both the main tray and the
     * clone. Adventure-only footers are hidden, and every branch resets the views it uses.
     */
    private fun bindGeocache(item: MapItem.Cache, tray: TrayViews) {
        val cache = item.data
        val geocache = cache.liteGeocache
        with(tray.header0) {
            text = geocache.refCode
            // Offline caches get a check icon; otherwise the icon is cleared, because the view may
            // carry one from an earlier bind.
            if (item.downloadedOffline) {
                val checkCircledIcon = ImageUtils.loadVectorDrawable(context, R.drawable.check_circled)
                ViewUtils.setDrawableStart(this, checkCircledIcon)
            } else {
                ViewUtils.setDrawableStart(this, null)
            }
        }
        tray.header1.isVisible = true

        tray.footer3.isVisible = false
        tray.footer2.isVisible = false

        // The badge may be replaced below by event date text when the events-map flag and the map
        // are both on.
        val geocacheBadge = geocache.statusBadge()
        with(tray.designation) {
            if (geocacheBadge != null) {
                isVisible = true
                text = resources.getString(geocacheBadge.text)
                setTextColor(ContextCompat.getColor(context, geocacheBadge.color))
            } else {
                isVisible = false
            }
        }
        tray.title.text = geocache.name
        with(tray.footer1) {
            isVisible = true
            text = resources.getString(
                R.string.dts_pipe_split,
                geocache.difficulty,
                geocache.terrain,
                resources.getString(geocache.containerType.sizeLabel().shortRes)
            )
        }
        // Events show a calendar icon and the placed date, formatted as month and day in UTC, in
        // place of favourite points.
        if (geocache.cacheType.isEvent) {
            val calendarIcon = ImageUtils.getVectorDrawableWithTint(
                resources, R.drawable.list_item_cal_small, null, ImageUtils.getThemeColor(
                    context, 11
                )
            )
            ViewUtils.setDrawableStart(tray.header1, calendarIcon)
            geocache.placedDate?.also {
                tray.header1.text = ConversionUtils.formatMonthDayUtc(Date(it.toLong()))
            }

            var newText: CharSequence? = null
            var isDeprecated = false
            // Date text is built only when both start and end dates exist. Otherwise newText stays
            // null and the designation is hidden, even if a status badge set it above.
            if (isFlagEnabled(LaunchDarklyFlag.BETTER_EVENTS_MAP) && CacheDownloader.isMapEnabled()) {
                val endMillis = geocache.eventEndDate
                val startDate = geocache.eventStartDate?.toLong()?.let { Date(it).formatIsoUtc() }
                val endDate = endMillis?.let { Date(it.toLong()).formatIsoUtc() }

                if (startDate != null && endDate != null) {
                    newText = formatPinDate(context, startDate, endDate, ZonedDateTime.now(), PinDateDisplayMode.TRAY_AND_LIST_VIEW)
                }

                // A missing end date counts as not past. A past end shows the text in the storm
                // colour, any other case in blue_600.
                isDeprecated = endMillis?.let { System.currentTimeMillis() > it.toLong() } ?: false

                if (newText.isNullOrEmpty()) {
                    tray.designation.isVisible = false
                } else {
                    tray.designation.isVisible = true
                    tray.designation.text = newText
                    tray.designation.setTextColor(if (isDeprecated) {
                        ContextCompat.getColor(tray.designation.context, R.color.storm)
                    } else {
                        ContextCompat.getColor(tray.designation.context, R.color.blue_600)
                    })
                }
            }
        } else {
            // The icon is filled or open depending on whether the user favourited the cache.
            val faveIcon = if (cache.geocacheUserDataEntity.favorited) {
                ImageUtils.getVectorDrawableWithTint(
                    resources, R.drawable.list_item_fave_small, null, ImageUtils.getThemeColor(
                        context, 11
                    )
                )
            } else {
                ImageUtils.getVectorDrawableWithTint(
                    resources, R.drawable.list_item_fave_open_small, null, ImageUtils.getThemeColor(
                        context, 11
                    )
                )
            }
            ViewUtils.setDrawableStart(tray.header1, faveIcon)
            // Uses the default locale, so the digits follow the device's number format.
            tray.header1.text = String.format(
                Locale.getDefault(), "%d", geocache.favoritePoints
            )
        }
        // Reset before the distance update, so the old pin's distance is not kept when there is no
        // selected location.
        tray.footer0.text = resources.getString(R.string.blank_dashes)
        Objects.toString(CacheDownloader.selectedLatLng)
        CacheDownloader.selectedLatLng?.also {
            updateDistance(it, geocache.postedCoordinates.toLatLng())
        }
    }

    /**
     * Same dispatch as bind; any other pinnable type throws.
     */
    private fun bindPinnable(item: Pinnable, tray: TrayViews) {
        when (item) {
            is MapItem.Cache -> bindGeocache(item, tray)
            is MapItem.Adventure -> bindAdventure(item.data, tray)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Only the Traditional branch reads the unlocked-settings list. Every branch sets the same
     * title and button text.
     */
    private fun bindUpgradePrompt(cache: LiteGeocacheData, list: List<ServerUnlockedCache>) {
        val geocache = cache.liteGeocache
        // Premium-only is checked first, then Traditional with its difficulty/terrain range; every other
        // type gets the generic text.
        if (geocache.state.isPremiumOnly) {
            with(binding.upgradeTrayBinding) {
                pmTitle.setText(R.string.upgrade_to_see_more)
                pmExplain.setText(R.string.new_premium_specs_description)
                upgradeButton.setText(R.string.upgrade)
            }
        } else if (geocache.cacheType == CacheType.TRADITIONAL) {
            val dtFormat = resources.getString(R.string.dt_format)
            // Both range bounds from the list are formatted with dt_format, then spread into the
            // description's two placeholders in min, max order.
            val dts = arrayOf(
                dtFormat.format(Locale.getDefault(), list.getTraditionalMinRange()),
                dtFormat.format(Locale.getDefault(), list.getTraditionalMaxRange())
            )
            val description = resources.getString(R.string.type_advanced_dt_description_s, *dts)

            with(binding.upgradeTrayBinding) {
                pmTitle.setText(R.string.upgrade_to_see_more)
                pmExplain.text = description
                upgradeButton.setText(R.string.upgrade)
            }
        } else {
            with(binding.upgradeTrayBinding) {
                pmTitle.setText(R.string.upgrade_to_see_more)
                pmExplain.setText(R.string.type_advanced_other_description)
                upgradeButton.setText(R.string.upgrade)
            }
        }
    }

    /**
     * View components common to the unlocked and clone tray layouts
     *
     */
    class TrayViews(viewGroup: ViewGroup) {
        val title: TextView

        val header0: TextView

        val header1: TextView
        val designation: TextView

        val footer0: TextView

        val footer1: TextView

        val footer2: TextView
        val footer3: TextView

        private val context: Context

        /**
         * Resolves the ids inside the given group, so the main tray and the clone each get their
         * own views.
         */
        init {
            context = viewGroup.context
            title = viewGroup.findViewById(R.id.unified_list_title)
            header0 = viewGroup.findViewById(R.id.unified_list_header_text_0)
            header1 = viewGroup.findViewById(R.id.unified_list_header_text_1)
            designation = viewGroup.findViewById(R.id.unified_list_designation)
            footer0 = viewGroup.findViewById(R.id.unified_list_footer_text_0)
            footer1 = viewGroup.findViewById(R.id.unified_list_footer_text_1)
            footer2 = viewGroup.findViewById(R.id.unified_list_footer_text_2)
            footer3 = viewGroup.findViewById(R.id.unified_list_footer_text_3)

            // These views are hidden once, at construction, and no other code in this class shows
            // them again.
            viewGroup.findViewById<View>(R.id.unified_list_icon).isVisible = false
            viewGroup.findViewById<View>(R.id.unified_list_badge).isVisible = false
            viewGroup.findViewById<View>(R.id.unified_list_footer_text_2).isVisible = false

        }
    }

    // Handle the animation

    private fun createSlideInAnimation(
        onStart: (Animation) -> Unit, onEnd: (Animation) -> Unit
    ): Animation? {
        // Attaches a listener that runs onStart, then onEnd, and clears the hardware layer at the
        // end.
        val animation = AnimationUtils.loadAnimation(
            context, R.anim.slide_in_from_bottom_cache_tray
        )
        if (animation != null) {
            animation.setAnimationListener(TrayAnimationListener(onStart, onEnd, this))
            return animation
        }
        return null
    }

    /**
     * No-op start callback for slide-ins that need only an end action.
     */
    private fun ignoreAnimation(animation: Animation) {
    }

    private fun createSlideOutAnimation(onEnd: (Animation) -> Unit): Animation {
        val animation = AnimationUtils.loadAnimation(
            context, R.anim.slide_out_to_bottom_cache_tray
        )
        // The listener runs onEnd and then clears the card's hardware layer.
        animation.setAnimationListener(SlideOutAnimationListener(onEnd, this))
        return animation
    }

    /**
     * Starts the title marquee only after the tray has finished sliding in.
     */
    private fun onSlideInEnd(animation: Animation) {
        selectAfterDelay()
    }

    /**
     * The runnable with the job of setting "SELECTED" on the TextViewto trigger marquee text
     */
    private val selectTitleRunnable = Runnable {
        unlockedTray.title.isSelected = true
    }

    /**
     * sets the SELECT on the TextView after a delay
     */
    private fun selectAfterDelay() {
        // make sure another request isn't queued.
        cancelSelect()
        // Cancelling first means repeated slide-ins leave one pending select; the select runs 1000
        // ms after posting.
        unlockedTray.title.postDelayed(selectTitleRunnable, 1000)
    }

    /**
     * Remove the cache card delayed selection if it exists
     */
    private fun cancelSelect() {
        // Also stops any marquee that is already scrolling.
        unlockedTray.title.removeCallbacks(selectTitleRunnable)
        unlockedTray.title.isSelected = false
    }

    /**
     * Keeps a reference to the card so it can reach its binding and clear the hardware layer.
     */
    private class TrayAnimationListener(
        private val onStart: (Animation) -> Unit,
        private val onEnd: (Animation) -> Unit,
        private val card: SummaryCard
    ) : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation) {
            onStart(animation)
        }

        override fun onAnimationEnd(animation: Animation) {
            onEnd(animation)
            // Runs after onEnd, so the end action still draws with the hardware layer.
            card.binding.root.setLayerType(View.LAYER_TYPE_NONE, null)
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Same as the slide-in listener, but with no start action.
     */
    private class SlideOutAnimationListener(
        private val onEnd: (Animation) -> Unit,
        private val card: SummaryCard
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            onEnd(animation)
            card.binding.root.setLayerType(View.LAYER_TYPE_NONE, null)

        }

        override fun onAnimationRepeat(animation: Animation) {}

    }

//    ----  Upgrade PMC mobility for tray entrance/exit stuff ---------

    private fun getPxLockedTrayPaddingBottomBumpEnd(): Int = bumpEndPx
    /**
     * The pulse starts at this value and returns to it.
     */
    private fun getPxLockedTrayPaddingBottomBumpStart(): Int = bumpStartPx

    /**
     * Slides the upgrade tray card in from the bottom
     */
    private fun slideInTray() {
        // Made visible first, because the slide-in animation is not shown on a hidden view.
        binding.upgradeTrayBinding.root.isVisible = true
        val slideInCard = AnimationUtils.loadAnimation(
            context, R.anim.slide_in_from_bottom_cache_tray
        )
        binding.upgradeTrayBinding.root.startAnimation(slideInCard)
    }

    /**
     * Slides the upgrade tray card out towards the bottom
     */
    private fun slideOutTray() {
        val slideOutCard = AnimationUtils.loadAnimation(
            context, R.anim.slide_out_to_bottom_cache_tray
        )
        // The tray stays visible while it slides and is hidden only when the animation ends.
        slideOutCard.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) = Unit
            override fun onAnimationEnd(animation: Animation) {
                binding.upgradeTrayBinding.root.isVisible = false
            }

            override fun onAnimationRepeat(animation: Animation) = Unit
        })

        binding.upgradeTrayBinding.root.startAnimation(slideOutCard)
    }

    private fun hideTray() {
        // Despite the name, this slides the main tray in. Posting queues it after the clone's
        // slide-out, which switchTray has already posted.
        binding.unlockedTrayBinding.root.post { startSlideInAnimation() }
        // With showRec true the recommendation text is shown and the bottom guideline is set to 0;
        // otherwise it is hidden and set to 28.
        setTrayDetailsVisible(animateOnBind)
    }

    private fun startSlideInAnimation() {
        // Made visible before animating; the end callback starts the delayed title select.
        binding.unlockedTrayBinding.root.isVisible = true
        binding.unlockedTrayBinding.root.startAnimation(
            createSlideInAnimation(this::ignoreAnimation, this::onSlideInEnd)
        )
    }

    /**
     * Both the text and its holder are toggled. switchTray reads the holder to mirror this state
     * onto the clone.
     */
    private fun setTrayDetailsVisible(visible: Boolean) {
        if (visible) {
            binding.unlockedTrayBinding.recForNewText.isVisible = true
            binding.unlockedTrayBinding.recForNewTextHolder.isVisible = true
            binding.unlockedTrayBinding.unifiedListitem.unifiedListBottomMargin.setGuidelineEnd(0)
        } else {
            binding.unlockedTrayBinding.recForNewText.isVisible = false
            binding.unlockedTrayBinding.recForNewTextHolder.isVisible = false
            binding.unlockedTrayBinding.unifiedListitem.unifiedListBottomMargin.setGuidelineEnd(28)
        }
    }

    /**
     * switches tray from main card to compact card and then slides the compact card out
     */
    private fun switchTray() {
        // The swap is immediate; the clone, already holding the old pin's content, takes the main
        // tray's place before sliding away.
        binding.unlockedTrayBinding.root.isVisible = false
        binding.cloneTrayBinding.root.isVisible = true

        // Copies the recommendation layout so the clone matches the main tray's height and look.
        val isRec = binding.unlockedTrayBinding.recForNewTextHolder.isVisible

        binding.cloneTrayBinding.recForNewTextHolder.isVisible = isRec
        binding.cloneTrayBinding.unifiedListitem.unifiedListBottomMargin.setGuidelineEnd(if (isRec) 0 else 28)

        // Posted so the swap in visibility is applied before the slide-out starts.
        binding.cloneTrayBinding.root.post { startSlideOutAnimation() }
    }

    private fun startSlideOutAnimation() {
        // hideLayout runs at the end, then the hardware layer is cleared.
        binding.cloneTrayBinding.root.startAnimation(
            createSlideOutAnimation(this::hideLayout)
        )
    }

    /**
     * After this, getCurrentlyVisibleTray stops reporting the clone.
     */
    private fun hideLayout(animation: Animation) {
        with(binding.cloneTrayBinding.root) {
            isVisible = false
        }
    }

    /**
     * this is the extra pulsing padding at the bottom when a new prompt to upgrade is encountered
     */
    private fun pulsePadding() {
        // The padding goes from the start value to the end value in 100 ms, then back in another
        // 100 ms because of the single reverse repeat, ending where it started.
        ValueAnimator.ofInt(
            getPxLockedTrayPaddingBottomBumpStart(), getPxLockedTrayPaddingBottomBumpEnd()
        ).apply {
            interpolator = LinearInterpolator()
            duration = 100
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener(this@SummaryCard::updatePadding)
            start()
        }
    }

    /**
     * The cast holds because the animator was built with ofInt. Only the bottom padding changes.
     */
    private fun updatePadding(valueAnimator: ValueAnimator) {
        with(binding.upgradeTrayBinding.root) {
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                valueAnimator.animatedValue as Int
            )
            requestLayout()
        }
    }
}
