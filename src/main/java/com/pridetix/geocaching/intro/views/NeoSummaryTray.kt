/*
 * Shows a bottom tray that summarises one geocache stub using three stacked panels: an unlocked
 * panel with the cache's details, a clone panel holding the previously bound cache so it can slide
 * away, and a locked panel with an upgrade prompt. bind() is the entry point. It fills the
 * unlocked views with the new stub, copies the previous stub into the clone views and stores the
 * new stub. It then picks a show, hide or bump animation from which panels are visible now and
 * whether the new cache is locked. The stored stub and the last user location are shared state
 * that bindStub() and updateUserLocation() use to fill the distance text, and one second after the
 * unlocked panel slides in its title starts a marquee scroll.
 */
package com.pridetix.geocaching.intro.views

import android.animation.ValueAnimator
import android.content.Context
import android.location.Location
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import app.icons.sizeLabel
import com.pridetix.geocaching.intro.databinding.NeoSummaryTrayBinding
import com.welviro.commons.geocache.GeocacheType
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textview.MaterialTextView
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.network.api.geocaches.ServerUnlockedCache
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.GeocacheConverter
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.bindStubStatusBadge
import com.pridetix.geocaching.intro.util.toLatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.math.roundToInt

class NeoSummaryTray @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : SummaryTrayAble(context, attrs, defStyle) {
    interface OnTrayClickListener

    /**
     * Inflated with attachToRoot true, so the tray layouts become children of this view and the
     * findViewById lookups in init can reach them; it must stay declared above init because Kotlin
     * runs initializers in declaration order.
     */
    private var binding: NeoSummaryTrayBinding =
        NeoSummaryTrayBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Views of the panel that shows the cache just bound; cloneViews receives the cache bound
     * before it.
     */
    private val unlockedViews: TrayViewHolder
    private val cloneViews: TrayViewHolder

    /**
     * Last stub passed to bind; null until the first bind, and while null updateUserLocation only
     * stores the location.
     */
    private var geocache: GeocacheStub? = null
    private val highlightRunnable: Runnable
    /**
     * Latest location from updateUserLocation; bindStub uses it for the distance text and leaves
     * dashes while it is null.
     */
    private var userLocation: Location? = null
    /**
     * Bottom-padding range in pixels for the locked panel's bump in animatePadding; read from
     * dimension resources on first use.
     */
    private val pxLockedTrayPaddingBottomBumpStart: Int by lazy { getBumpStartDimen() }
    private val pxLockedTrayPaddingBottomBumpEnd: Int by lazy { getBumpEndDimen() }

    init {
        // One Runnable instance is kept so cancelHighlight can remove exactly the callback that
        // highlightAfterDelay posted.
        highlightRunnable = Runnable { highlightTitle() }
        val unlockedTray: ViewGroup = findViewById(R.id.unlocked_tray)
        unlockedViews = TrayViewHolder(unlockedTray)
        val cloneTray: ViewGroup = findViewById(R.id.clone_tray)
        cloneViews = TrayViewHolder(cloneTray)
        // The distance and difficulty/terrain icons are built once here and set on both holders;
        // bindStub never replaces them, unlike the header icon.
        val iconColor = ImageUtils.getThemeColor(context, 21)
        val distIcon = ImageUtils.getVectorDrawableWithTint(resources, R.drawable.list_item_dist, null, iconColor)
        val dtsIcon = ImageUtils.getVectorDrawableWithTint(resources, R.drawable.list_item_dts, null, iconColor)
        unlockedViews.footerFirst.setCompoundDrawablesRelativeWithIntrinsicBounds(distIcon, null, null, null)
        unlockedViews.footerSecond.setCompoundDrawablesRelativeWithIntrinsicBounds(dtsIcon, null, null, null)
        cloneViews.footerFirst.setCompoundDrawablesRelativeWithIntrinsicBounds(distIcon, null, null, null)
        cloneViews.footerSecond.setCompoundDrawablesRelativeWithIntrinsicBounds(dtsIcon, null, null, null)
        // Marquee scrolling only runs while the TextView is selected, so the title starts
        // unselected and scrolls only after highlightTitle selects it.
        unlockedViews.title.isSelected = false
        unlockedViews.title.isSingleLine = true
        unlockedViews.title.ellipsize = TextUtils.TruncateAt.MARQUEE
        binding.unlockedTray.run {
            unifiedListitem.container.setOnClickListener { onUnlockedClick(it) }
        }
        binding.lockedTray.imageviewNavigateButtonIcon.setOnClickListener { onUpgradeClick(it) }
        // Shows dashes in the distance slot until a location arrives.
        unlockedViews.footerFirst.text = resources.getString(R.string.blank_dashes)
    }

    private fun highlightTitle() {
        unlockedViews.title.isSelected = true
    }

    private fun onUnlockedClick(view: View) {
        geocache?.let { stub ->

        }
    }

    private fun onUpgradeClick(view: View) {
        geocache?.let { stub ->

        }
    }

    var onTrayClickListener: OnTrayClickListener?
        get() = null
        set(listener) {}

    private fun getBumpStartDimen(): Int = resources.getDimensionPixelSize(R.dimen.huge)
    private fun getBumpEndDimen(): Int = resources.getDimensionPixelSize(R.dimen.huge_grande2)

    /**
     * The panel is made visible before the animation starts so that the slide-in is drawn.
     */
    private fun showLockedTray() {
        binding.lockedTray.root.visibility = View.VISIBLE
        val slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom_cache_tray)
        binding.lockedTray.root.startAnimation(slideDown)
    }

    /**
     * Visibility changes to GONE only in onAnimationEnd, so the panel stays on screen for the
     * whole slide-out.
     */
    private fun hideLockedTray() {
        val slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom_cache_tray)
        slideUp.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                binding.lockedTray.root.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        binding.lockedTray.root.startAnimation(slideUp)
    }

    /**
     * Once the slide-in finishes, the title marquee is scheduled through highlightAfterDelay.
     */
    private fun showUnlockedTray() {
        binding.unlockedTray.root.visibility = View.VISIBLE
        val slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom_cache_tray)
        slideDown?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                highlightAfterDelay()
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        binding.unlockedTray.root.startAnimation(slideDown)
    }

    /**
     * The unlocked panel is hidden at once and the clone panel, which bind has just filled with
     * the previous cache, takes its place and slides out. The old details seem to leave while
     * showUnlockedTray slides the new ones in.
     */
    private fun switchToCloneTray() {
        binding.unlockedTray.root.visibility = View.GONE
        binding.cloneTray.root.visibility = View.VISIBLE
        val slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom_cache_tray)
        slideUp.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                binding.cloneTray.root.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        binding.cloneTray.root.startAnimation(slideUp)
    }

    /**
     * Moves the locked panel's bottom padding from the start to the end dimension over 100 ms,
     * then back through one reversed repeat, about 200 ms in all; with 40 and 60 px it would pass
     * 50 px halfway up and finish on 40 px.
     */
    private fun animatePadding() {
        val growCurve = ValueAnimator.ofInt(pxLockedTrayPaddingBottomBumpStart, pxLockedTrayPaddingBottomBumpEnd)
        growCurve.interpolator = LinearInterpolator()
        growCurve.duration = 100
        growCurve.repeatCount = 1
        growCurve.repeatMode = ValueAnimator.REVERSE
        growCurve.addUpdateListener { animation ->
            applyAnimatedPadding(animation)
        }
        growCurve.start()
    }

    /**
     * Runs on every animator frame; the other three paddings are kept, and a layout is requested
     * so the new bottom padding takes effect.
     */
    private fun applyAnimatedPadding(valueAnimator: ValueAnimator) {
        val bumpLocked: RelativeLayout = binding.lockedTray.root
        bumpLocked.setPadding(
            bumpLocked.paddingLeft,
            bumpLocked.paddingTop,
            bumpLocked.paddingRight,
            valueAnimator.animatedValue as Int
        )
        bumpLocked.requestLayout()
    }

    /**
     * Fills either holder from the stub: bind calls it with the new stub for unlockedViews and
     * with the previous one for cloneViews, so every field it sets must be set on each call.
     */
    private fun bindStub(stub: GeocacheStub, holder: TrayViewHolder) {
        val iconColor = ImageUtils.getThemeColor(context, 11)
        holder.headerFirst.text = stub.code
        bindStubStatusBadge(stub, holder.designation)
        holder.title.text = stub.name
        val size = stub.size
        // The size's label resource is turned into text and passed with difficulty and terrain
        // into the dts_pipe_split format.
        val sizeResource = size.sizeLabel().labelRes
        holder.footerSecond.text =
            resources.getString(
                R.string.dts_pipe_split,
                stub.difficulty,
                stub.terrain,
                resources.getString(sizeResource)
            )
        // Events show a calendar icon with the placed date formatted in UTC; every other type
        // shows a filled or open favorite icon, chosen by isFavorited, and the favorite point
        // count.
        if (stub.type.isEvent) {
            val calIcon =
                ImageUtils.getVectorDrawableWithTint(resources, R.drawable.list_item_cal_small, null, iconColor)
            holder.headerSecond.setCompoundDrawablesRelativeWithIntrinsicBounds(calIcon, null, null, null)
            holder.headerSecond.text = ConversionUtils.formatMonthDayUtc(stub.placedDate)
        } else {
            val faveIcon = if (stub.isFavorited) {
                ImageUtils.getVectorDrawableWithTint(resources, R.drawable.list_item_fave_small, null, iconColor)
            } else {
                ImageUtils.getVectorDrawableWithTint(
                    resources,
                    R.drawable.list_item_fave_open_small,
                    null,
                    iconColor
                )
            }
            holder.headerSecond.setCompoundDrawablesRelativeWithIntrinsicBounds(faveIcon, null, null, null)
            holder.headerSecond.text = String.format(Locale.getDefault(), "%d", stub.favoritePoints)
        }
        // Reset to dashes first so a reused holder does not keep the distance of an earlier cache
        // when no location is known.
        holder.footerFirst.text = resources.getString(R.string.blank_dashes)
        userLocation?.let { location ->
            showDistanceText(holder.footerFirst, stub.getPosition(), location)
        }
    }

    /**
     * Only traditional caches get a specific message: the unlock start and end ranges for the
     * traditional type are each formatted with dt_format and placed into the description. Other
     * types get a fixed text, and both branches set the same header and button labels.
     */
    private fun bindUpgradePrompt(stub: GeocacheStub, list: List<ServerUnlockedCache>) {
        if (stub.type == CacheType.TRADITIONAL) {
            val rangeFormat = resources.getString(R.string.dt_format)
            val trad = GeocacheType.TRADITIONAL
            val startRange = String.format(
                Locale.getDefault(),
                rangeFormat,
                GeocacheConverter.getUnlockStartRange(list, trad)
            )
            val endRange =
                String.format(Locale.getDefault(), rangeFormat, GeocacheConverter.getUnlockEndRange(list, trad))
            val tradMessage = resources.getString(R.string.type_advanced_dt_description_s, startRange, endRange)
            binding.lockedTray.buttonNavigateHolder.setText(R.string.upgrade_to_see_more)
            binding.lockedTray.buttonNavigate.text = tradMessage
            binding.lockedTray.imageviewNavigateButtonIcon.setText(R.string.upgrade)
        } else {
            binding.lockedTray.buttonNavigateHolder.setText(R.string.upgrade_to_see_more)
            binding.lockedTray.buttonNavigate.setText(R.string.type_advanced_other_description)
            binding.lockedTray.imageviewNavigateButtonIcon.setText(R.string.upgrade)
        }
    }

    /**
     * Removes any pending highlight and deselects the title, which stops a running marquee.
     */
    private fun cancelHighlight() {
        unlockedViews.title.removeCallbacks(highlightRunnable)
        unlockedViews.title.isSelected = false
    }

    /**
     * SphericalUtil returns the great-circle distance in meters as a Double, which is rounded to
     * whole meters before formatting; 152.6 becomes 153.
     */
    private fun showDistanceText(view: MaterialTextView, lng: LatLng, location: Location) {
        val meters = SphericalUtil.computeDistanceBetween(lng, location.toLatLng()).roundToInt()
        val distancePretty = ConversionUtils.formatDistance(context, meters)
        view.text = distancePretty
    }

    /**
     * Stores the location even when no stub is bound; with both a stub and a location it refreshes
     * only the unlocked panel's distance, posting the update to the main thread through the
     * application scope.
     */
    fun updateUserLocation(location: Location?) {
        userLocation = location
        geocache?.let { geocache ->
            location?.let { currentLocation ->
                val position = geocache.getPosition()
                GeoApplication.applicationScope.launch(Dispatchers.Main) {
                    showDistanceText(unlockedViews.footerFirst, position, currentLocation)
                }
            }
        }
    }

    /**
     * Order matters here: the previous stub must be copied into cloneViews before this.geocache is
     * replaced, and the visibility checks read the state from before this call's animations change
     * it.
     */
    fun bind(
        geocache: GeocacheStub,
        unlockSettings: List<ServerUnlockedCache>,
        isLocked: Boolean,
        showFooter: Boolean
    ) {
        bindStub(geocache, unlockedViews)
        if (isLocked) {
            bindUpgradePrompt(geocache, unlockSettings)
        }
        // Null on the first bind, in which case the clone views keep their layout defaults.
        this.geocache?.let { previous ->
            bindStub(previous, cloneViews)
        }
        this.geocache = geocache
        val lockedForNew = binding.unlockedTray
        // With a footer, the list item's bottom guideline is moved to 0 and both recommendation
        // views are shown; without one, only the text is hidden.
        if (showFooter) {
            lockedForNew.unifiedListitem.unifiedListBottomMargin.setGuidelineEnd(0)
            lockedForNew.recForNewTextHolder.visibility = View.VISIBLE
            lockedForNew.recForNewText.visibility = View.VISIBLE
        } else {
            lockedForNew.recForNewText.visibility = View.GONE
        }
        val currentlyUnlocked = binding.unlockedTray.root.visibility == View.VISIBLE
        val currentlyLocked = binding.lockedTray.root.visibility == View.VISIBLE
        // If the unlocked panel was showing, its old content hands over to the clone panel, which
        // slides out.
        if (currentlyUnlocked) {
            switchToCloneTray()
        }
        // Locked panel: visible and now unlocked hides it, visible and still locked bumps its
        // padding, hidden and now locked slides it in, hidden and unlocked leaves it alone.
        if (currentlyLocked && !isLocked) {
            hideLockedTray()
        } else if (currentlyLocked && isLocked) {
            animatePadding()
        } else if (!currentlyLocked && isLocked) {
            showLockedTray()
        }
        // Runs even when the unlocked panel was already showing, so each unlocked bind replays the
        // slide-in and restarts the title highlight timer.
        if (!isLocked) {
            showUnlockedTray()
        }
    }

    /**
     * Looks up the same child ids inside whichever panel it is given, so the unlocked and clone
     * panels must both use the shared list-item ids.
     */
    class TrayViewHolder(viewGroup: ViewGroup) {
        val title: MaterialTextView = viewGroup.findViewById(R.id.unified_list_title)
        val headerFirst: MaterialTextView = viewGroup.findViewById(R.id.unified_list_header_text_0)
        val headerSecond: MaterialTextView = viewGroup.findViewById(R.id.unified_list_header_text_1)
        val designation: MaterialTextView = viewGroup.findViewById(R.id.unified_list_designation)
        val footerFirst: MaterialTextView = viewGroup.findViewById(R.id.unified_list_footer_text_0)
        val footerSecond: MaterialTextView = viewGroup.findViewById(R.id.unified_list_footer_text_1)

        /**
         * The icon, the badge and the third footer text are hidden in each panel and never shown
         * again by this class.
         */
        init {
            viewGroup.findViewById<View>(R.id.unified_list_icon).visibility = View.GONE
            viewGroup.findViewById<View>(R.id.unified_list_badge).visibility = View.GONE
            viewGroup.findViewById<View>(R.id.unified_list_footer_text_2).visibility = View.GONE
        }
    }

    /**
     * Cancelling first stops repeated calls from stacking posts, so the title is selected one
     * second after the latest call.
     */
    fun highlightAfterDelay() {
        cancelHighlight()
        unlockedViews.title.postDelayed(highlightRunnable, 1000L)
    }
}
