/*
 * Shows a treasure-hunt promotion screen and acts as the passive view for TreasurePromoPresenter.
 * onCreate builds the layout and injects the presenter through AppComponent, using a module that
 * holds a GameStateStore and the nine-grid view. It then forwards any data URI and
 * swipe-to-refresh gestures to the presenter. The presenter drives the screen through the
 * TreasurePromoView methods: they switch between loading, content, error and offline panels, fill
 * three level cards and a vault card, and wire clicks on nine grid tiles. Results from the bonus
 * code screen come back through onActivityResult and open the vault.
 */
package com.pridetix.geocaching.intro.treasure.promo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.pridetix.geocaching.intro.Ids.ViewIds
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.tracking.Analytics
import com.pridetix.geocaching.intro.activities.FilterActivity
import com.pridetix.geocaching.intro.activities.KnockoutActivity
import com.pridetix.geocaching.intro.activities.MainActivity
import com.pridetix.geocaching.intro.activities.PresenterActivity
import com.pridetix.geocaching.intro.storage.state.GameStateStore
import com.pridetix.geocaching.intro.styling.SwipeRefreshStyle
import com.pridetix.geocaching.intro.injection.AppComponent
import com.pridetix.geocaching.intro.mvp.BasePresenter
import com.pridetix.geocaching.intro.treasure.TreasureLevel
import com.pridetix.geocaching.intro.treasure.TreasureType
import com.pridetix.geocaching.intro.treasure.detail.TreasureDetailActivity
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView
import com.pridetix.geocaching.intro.uicommon.incompletestate.InitialLoadingView
import com.pridetix.geocaching.intro.views.TreasureInfoCardView
import com.pridetix.geocaching.intro.views.TreasureTileView

/**
 * Every state change looks its views up by id on each call. So these methods assume setContentView
 * in onCreate has already run, and like any view change they must run on the main thread.
 */
class TreasurePromoActivity : PresenterActivity(), TreasurePromoView {
    companion object {
        /**
         * Starts the screen with a plain intent that carries no data, so onCreate skips handleUri
         * for launches made this way.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, TreasurePromoActivity::class.java))
        }
    }

    /**
     * Set by the AppComponent injection in onCreate. As a lateinit property it throws if read
     * before that call, which is why every later use in onCreate comes after the inject step.
     */
    protected lateinit var presenter: TreasurePromoPresenter


    /**
     * Hands the injected presenter to the PresenterActivity base; it is only valid once onCreate
     * has run the injection.
     */
    override fun getPresenterView(): BasePresenter {
        return presenter
    }

    /**
     * Order matters here. The content view is set before the module is built, because the module
     * receives the nine-grid view found in that layout. The presenter is injected before the URI
     * is handled or the refresh listener can fire.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super<PresenterActivity>.onCreate(savedInstanceState)
        // Shows the up arrow; pressing it arrives in onOptionsItemSelected as android.R.id.home.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.activity_treasure_promo)

        // Builds the module from a new GameStateStore for this activity and the nine-grid view,
        // then injects the presenter into this activity.
        AppComponent.builder()
                .module(TreasurePromoModule(GameStateStore(this), findViewById(R.id.treasure_ninegrid)))
                .inject(this)
        // Only an intent with a data URI reaches the presenter here; launch() never sets one.
        intent.data?.let { presenter.handleUri(it) }

        // A pull on the swipe container asks the presenter to reload. The spinner keeps running
        // until stopRefreshing is called, since nothing else in this class clears it.
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).apply {
            SwipeRefreshStyle.applyStyle(this)
            setOnRefreshListener { presenter.refresh() }

        }

        // Puts the small smiley drawable at the start of the find counter. The counter's text and
        // visibility are set later by showVaultUnlocked and showVaultCompleted.
        val smallSmiley = VectorDrawableCompat.create(resources, R.drawable.cache_icon_badge_smiley_small, null)
        findViewById<TextView>(ViewIds.find_counter).setCompoundDrawablesWithIntrinsicBounds(smallSmiley, null, null, null)
    }

    /**
     * Inflates the info menu and schedules a coachmark for its item; returning true makes the menu
     * show.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_info, menu)

        // register coachmark (menu won't be created/inflated yet at this point)
        Handler().post(object: Runnable{
            // Posting to the main thread's queue defers this lookup until the current message,
            // including this menu creation, has finished.
            override fun run() {
                // make sure info menu item is visible
                val promoInfoMenuItem = findViewById<View>(R.id.menu_item_info)
                // A hidden item gets no coachmark and no layout listener.
                if (promoInfoMenuItem.visibility == View.VISIBLE) {
                    // wait for menu item to have a frame / be placed before showing coachmark
                    val vto = promoInfoMenuItem.viewTreeObserver
                    // Adding a listener to a ViewTreeObserver that is no longer alive throws, so
                    // this check skips the coachmark instead.
                    if (vto.isAlive) {
                        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // Global layout fires on every later layout pass. Removing the
                                // listener first makes this listener show the coachmark at most
                                // once.
                                promoInfoMenuItem.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                // show coachmark
                                KnockoutActivity.showCoachmark(this@TreasurePromoActivity, promoInfoMenuItem, KnockoutActivity.CoachmarkConfig.PROMO_INFO)
                            }
                        })
                    }
                }
            }
        })

        return true
    }

    /**
     * Home rebuilds the task with the profile screen as its root and closes this screen. The info
     * item opens the promotion info screen on top of this one. Every other item goes to the base
     * class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val intent = MainActivity.createProfileIntent(this, null)
                // CLEAR_TASK only takes effect together with NEW_TASK. Both flags are added so
                // every activity in the current task is dropped before the profile screen starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
                return true
            }
            R.id.menu_item_info -> {
                // Started with no extras and without finishing this screen, so going back returns
                // here.
                val intent = Intent(this, TreasurePromoInfoActivity::class.java)
                startActivity(intent)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Called by the presenter and by both error states. No method here sets the banner back to
     * visible; showCalculatedBanner and showPromoEnded only change its text.
     */
    override fun hideBanner() {
        findViewById<TextView>(ViewIds.treasure_banner).visibility = View.GONE
    }

    /**
     * Stops the pull-to-refresh spinner started by the listener set up in onCreate.
     */
    override fun stopRefreshing() {
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
    }

    /**
     * First picks the plural form of pluralRes for quantity, also passing quantity as that form's
     * format argument. That text then fills stringRes, and the result is upper-cased in the
     * default locale. In English, a quantity of 1 selects the "one" form and 3 selects the "other"
     * form; the number shows wherever the plural text formats it.
     */
    override fun showCalculatedBanner(calculatedValues: CalculatedValues) {
        val bannerText = with(calculatedValues) { getString(stringRes, resources.getQuantityString(pluralRes, quantity, quantity)) }
        findViewById<TextView>(ViewIds.treasure_banner).text = bannerText.toUpperCase()
    }

    /**
     * Replaces the banner text as-is, without upper-casing and without changing the banner's
     * visibility.
     */
    override fun showPromoEnded() {
        findViewById<TextView>(ViewIds.treasure_banner).text = getString(R.string.banner_promo_ended)
    }

    /**
     * Enables the button and sets its listener; calling this again just replaces the listener. The
     * boolean extra keyed by this class's name tells FilterActivity it was opened from here.
     */
    override fun enableSearch() {
        findViewById<Button>(ViewIds.search_button).isEnabled = true
        findViewById<Button>(ViewIds.search_button).setOnClickListener {
            val intent = Intent(this, FilterActivity::class.java)
            intent.putExtra("TreasurePromoActivity", true)
            startActivity(intent)
        }
    }

    /**
     * Fills level one's card: icon, title, subtitle, find label and souvenir, then a find line
     * with one clue icon drawn before "x 1".
     */
    override fun showLevelOneCard() {
        findViewById<TreasureInfoCardView>(ViewIds.info_card_one)
                .findViewById<ImageView>(ViewIds.souvenir_icon)
                .background = ResourcesCompat.getDrawable(resources, TreasureLevel.LEVEL_ONE.iconRes, null)

        // Each row is looked up through its card, so the same child ids are reused across all
        // three level cards and the vault card.
        findViewById<TreasureInfoCardView>(ViewIds.info_card_one).findViewById<TextView>(ViewIds.title_row).setText(TreasureLevel.LEVEL_ONE.titleRes)
        findViewById<TreasureInfoCardView>(ViewIds.info_card_one).findViewById<TextView>(ViewIds.subtitle_row).setText(TreasureLevel.LEVEL_ONE.subtitleRes)
        findViewById<TreasureInfoCardView>(ViewIds.info_card_one).findViewById<TextView>(ViewIds.find_row).text = formatFindLabel()
        findViewById<TreasureInfoCardView>(ViewIds.info_card_one).findViewById<TextView>(ViewIds.souvenir_row).text = formatSouvenir(TreasureLevel.LEVEL_ONE.souvenirRes)
        // The ImageSpan at index 0 replaces the first space with the clue icon. One space is left
        // before "x", so the line reads as icon, space, "x 1".
        val findDetailText = "  x 1"
        var spannableFindDetailText = SpannableString(findDetailText)
        val promoPreviewIcon = ImageSpan(this, R.drawable.ico_treasure_clue_badge_active_sm, ImageSpan.ALIGN_BASELINE)
        spannableFindDetailText.setSpan(promoPreviewIcon, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        findViewById<TreasureInfoCardView>(ViewIds.info_card_one).findViewById<TextView>(ViewIds.find_details).setText(spannableFindDetailText, TextView.BufferType.SPANNABLE)
    }

    /**
     * Only shows the check mark and swaps to the completed icon. Title, subtitle and find rows
     * keep whatever showLevelOneCard put there, so that call is needed first for a filled card.
     */
    override fun showLevelOneComplete() {

        findViewById<TreasureInfoCardView>(ViewIds.info_card_one).findViewById<ImageView>(ViewIds.completion_checkbox).visibility = View.VISIBLE
        findViewById<TreasureInfoCardView>(ViewIds.info_card_one).findViewById<ImageView>(ViewIds.souvenir_icon).background = ResourcesCompat.getDrawable(resources, TreasureLevel.LEVEL_ONE.completeIconRes, null)
    }

    /**
     * Fills the same rows as showLevelTwoProgress with the same active clue drawables, then dims
     * the whole card container to half opacity.
     */
    override fun showLevelTwoCard() {
        findViewById<TreasureInfoCardView>(ViewIds.info_card_two)
                .findViewById<ImageView>(ViewIds.souvenir_icon)
                .background = ResourcesCompat.getDrawable(resources, TreasureLevel.LEVEL_TWO.iconRes, null)

        findViewById<TreasureInfoCardView>(ViewIds.info_card_two).findViewById<TextView>(ViewIds.title_row).setText(TreasureLevel.LEVEL_TWO.titleRes)
        findViewById<TreasureInfoCardView>(ViewIds.info_card_two).findViewById<TextView>(ViewIds.subtitle_row).setText(TreasureLevel.LEVEL_TWO.subtitleRes)
        findViewById<TreasureInfoCardView>(ViewIds.info_card_two).findViewById<TextView>(ViewIds.find_row).text = formatFindLabel()
        findViewById<TreasureInfoCardView>(ViewIds.info_card_two).findViewById<TextView>(ViewIds.souvenir_row).text = formatSouvenir(TreasureLevel.LEVEL_TWO.souvenirRes)
        // Three groups of "icon x 2", each icon span covering the first of the two spaces before
        // an "x". Here "x" sits at indexes 2, 11 and 20, so the spans start at 0, 9 and 18.
        // Changing the spacing means recomputing these offsets, or an icon will cover a visible
        // character.
        val findDetailText = "  x 2      x 2      x 2"
        var spannableFindDetailText = SpannableString(findDetailText)
        val clue2One = ImageSpan(this, R.drawable.ico_treasure_clue_fingerprints_active_sm, ImageSpan.ALIGN_BASELINE)
        spannableFindDetailText.setSpan(clue2One, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val clue2Two = ImageSpan(this, R.drawable.ico_treasure_clue_shadow_active_sm, ImageSpan.ALIGN_BASELINE)
        spannableFindDetailText.setSpan(clue2Two, 9, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val clue2Thr = ImageSpan(this, R.drawable.ico_treasure_clue_footprints_active_sm, ImageSpan.ALIGN_BASELINE)
        spannableFindDetailText.setSpan(clue2Thr, 18, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TreasureInfoCardView>(ViewIds.info_card_two).findViewById<TextView>(ViewIds.find_details).setText(spannableFindDetailText, TextView.BufferType.SPANNABLE)
        // showLevelTwoProgress leaves alpha untouched, so the container stays at 0.5 if this
        // method ran before it.
        findViewById<ConstraintLayout>(ViewIds.info_card_two_container).alpha = .50f
    }

    /**
     * Fills level two's card exactly like showLevelTwoCard but without the dimming.
     */
    override fun showLevelTwoProgress() {
        findViewById<TreasureInfoCardView>(ViewIds.info_card_two)
                .findViewById<ImageView>(ViewIds.souvenir_icon)
                .background = ResourcesCompat.getDrawable(resources, TreasureLevel.LEVEL_TWO.iconRes, null)

        findViewById<TreasureInfoCardView>(ViewIds.info_card_two).findViewById<TextView>(ViewIds.title_row).setText(TreasureLevel.LEVEL_TWO.titleRes)
        findViewById<TreasureInfoCardView>(ViewIds.info_card_two).findViewById<TextView>(ViewIds.subtitle_row).setText(TreasureLevel.LEVEL_TWO.subtitleRes)
        findViewById<TreasureInfoCardView>(ViewIds.info_card_two).findViewById<TextView>(ViewIds.find_row).text = formatFindLabel()
        findViewById<TreasureInfoCardView>(ViewIds.info_card_two).findViewById<TextView>(ViewIds.souvenir_row).text = formatSouvenir(TreasureLevel.LEVEL_TWO.souvenirRes)
        val findDetailText = "  x 2      x 2      x 2"
        var spannableFindDetailText = SpannableString(findDetailText)
        val clue2One = ImageSpan(this, R.drawable.ico_treasure_clue_fingerprints_active_sm, ImageSpan.ALIGN_BASELINE)
        spannableFindDetailText.setSpan(clue2One, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val clue2Two = ImageSpan(this, R.drawable.ico_treasure_clue_shadow_active_sm, ImageSpan.ALIGN_BASELINE)
        spannableFindDetailText.setSpan(clue2Two, 9, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val clue2Thr = ImageSpan(this, R.drawable.ico_treasure_clue_footprints_active_sm, ImageSpan.ALIGN_BASELINE)
        spannableFindDetailText.setSpan(clue2Thr, 18, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TreasureInfoCardView>(ViewIds.info_card_two).findViewById<TextView>(ViewIds.find_details).setText(spannableFindDetailText, TextView.BufferType.SPANNABLE)
    }

    /**
     * Like showLevelOneComplete: check mark and completed icon only, relying on an earlier Card or
     * Progress call for the text.
     */
    override fun showLevelTwoComplete() {

        findViewById<TreasureInfoCardView>(ViewIds.info_card_two).findViewById<ImageView>(ViewIds.completion_checkbox).visibility = View.VISIBLE
        findViewById<TreasureInfoCardView>(ViewIds.info_card_two).findViewById<ImageView>(ViewIds.souvenir_icon)
                .background = ResourcesCompat.getDrawable(resources, TreasureLevel.LEVEL_TWO.completeIconRes, null)
    }

    /**
     * Fills level three with the locked variants of its five clue icons and dims its container to
     * half opacity. showLevelThreeProgress uses the active variants and leaves alpha alone.
     */
    override fun showLevelThreeCard() {
        findViewById<TreasureInfoCardView>(ViewIds.info_card_three)
                .findViewById<ImageView>(ViewIds.souvenir_icon)
                .background = ResourcesCompat.getDrawable(resources, TreasureLevel.LEVEL_THREE.iconRes, null)

        findViewById<TreasureInfoCardView>(ViewIds.info_card_three).findViewById<TextView>(ViewIds.title_row).setText(TreasureLevel.LEVEL_THREE.titleRes)
        findViewById<TreasureInfoCardView>(ViewIds.info_card_three).findViewById<TextView>(ViewIds.subtitle_row).setText(TreasureLevel.LEVEL_THREE.subtitleRes)
        findViewById<TreasureInfoCardView>(ViewIds.info_card_three).findViewById<TextView>(ViewIds.find_row).text = formatFindLabel()
        findViewById<TreasureInfoCardView>(ViewIds.info_card_three).findViewById<TextView>(ViewIds.souvenir_row).text = formatSouvenir(TreasureLevel.LEVEL_THREE.souvenirRes)
        // Two lines: three clue groups, a newline at index 23, then two more groups. Counting from
        // 0, the "x" characters are at 2, 11, 20, 26 and 35. Each icon span sits two places before
        // one of them, at 0, 9, 18, 24 and 33.
        val findDetailText = "  x 3      x 3      x 3\n  x 3      x 3"
        var spannableFindDetailText = SpannableString(findDetailText)
        val promoPreview3One = ImageSpan(this, R.drawable.ico_treasure_clue_diamond_locked_sm, ImageSpan.ALIGN_BASELINE)
        spannableFindDetailText.setSpan(promoPreview3One, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val promoPreview3Two = ImageSpan(this, R.drawable.ico_treasure_clue_sapphire_locked_sm, ImageSpan.ALIGN_BASELINE)
        spannableFindDetailText.setSpan(promoPreview3Two, 9, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val promoPreview3Thr = ImageSpan(this, R.drawable.ico_treasure_clue_emerald_locked_sm, ImageSpan.ALIGN_BASELINE)
        spannableFindDetailText.setSpan(promoPreview3Thr, 18, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val promoPreview3Four = ImageSpan(this, R.drawable.ico_treasure_clue_topaz_locked_sm, ImageSpan.ALIGN_BASELINE)
        spannableFindDetailText.setSpan(promoPreview3Four, 24, 25, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val promoPreview3Five = ImageSpan(this, R.drawable.ico_treasure_clue_ruby_locked_sm, ImageSpan.ALIGN_BASELINE)
        spannableFindDetailText.setSpan(promoPreview3Five, 33, 34, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TreasureInfoCardView>(ViewIds.info_card_three).findViewById<TextView>(ViewIds.find_details).setText(spannableFindDetailText, TextView.BufferType.SPANNABLE)
        findViewById<ConstraintLayout>(ViewIds.info_card_three_container).alpha = .50f
    }

    /**
     * Same text and offsets as showLevelThreeCard, but with active rather than locked clue
     * drawables and no change to the container's alpha.
     */
    override fun showLevelThreeProgress() {
        findViewById<TreasureInfoCardView>(ViewIds.info_card_three)
                .findViewById<ImageView>(ViewIds.souvenir_icon)
                .background = ResourcesCompat.getDrawable(resources, TreasureLevel.LEVEL_THREE.iconRes, null)

        findViewById<TreasureInfoCardView>(ViewIds.info_card_three).findViewById<TextView>(ViewIds.title_row).setText(TreasureLevel.LEVEL_THREE.titleRes)
        findViewById<TreasureInfoCardView>(ViewIds.info_card_three).findViewById<TextView>(ViewIds.subtitle_row).setText(TreasureLevel.LEVEL_THREE.subtitleRes)
        findViewById<TreasureInfoCardView>(ViewIds.info_card_three).findViewById<TextView>(ViewIds.find_row).text = formatFindLabel()
        findViewById<TreasureInfoCardView>(ViewIds.info_card_three).findViewById<TextView>(ViewIds.souvenir_row).text = formatSouvenir(TreasureLevel.LEVEL_THREE.souvenirRes)
        val findDetailText = "  x 3      x 3      x 3\n  x 3      x 3"
        var spannableFindDetailText = SpannableString(findDetailText)
        val promoPreview3One = ImageSpan(this, R.drawable.ico_treasure_clue_diamond_active_sm, ImageSpan.ALIGN_BASELINE)
        spannableFindDetailText.setSpan(promoPreview3One, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val promoPreview3Two = ImageSpan(this, R.drawable.ico_treasure_clue_sapphire_active_sm, ImageSpan.ALIGN_BASELINE)
        spannableFindDetailText.setSpan(promoPreview3Two, 9, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val promoPreview3Thr = ImageSpan(this, R.drawable.ico_treasure_clue_emerald_active_sm, ImageSpan.ALIGN_BASELINE)
        spannableFindDetailText.setSpan(promoPreview3Thr, 18, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val promoPreview3Four = ImageSpan(this, R.drawable.ico_treasure_clue_topaz_active_sm, ImageSpan.ALIGN_BASELINE)
        spannableFindDetailText.setSpan(promoPreview3Four, 24, 25, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val promoPreview3Five = ImageSpan(this, R.drawable.ico_treasure_clue_ruby_active_sm, ImageSpan.ALIGN_BASELINE)
        spannableFindDetailText.setSpan(promoPreview3Five, 33, 34, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TreasureInfoCardView>(ViewIds.info_card_three).findViewById<TextView>(ViewIds.find_details).setText(spannableFindDetailText, TextView.BufferType.SPANNABLE)
    }

    /**
     * Check mark and completed icon only, as for the other levels; the text rows come from an
     * earlier Card or Progress call.
     */
    override fun showLevelThreeComplete() {

        findViewById<TreasureInfoCardView>(ViewIds.info_card_three).findViewById<ImageView>(ViewIds.completion_checkbox).visibility = View.VISIBLE
        findViewById<TreasureInfoCardView>(ViewIds.info_card_three).findViewById<ImageView>(ViewIds.souvenir_icon)
                .background = ResourcesCompat.getDrawable(resources, TreasureLevel.LEVEL_THREE.completeIconRes, null)
    }

    /**
     * Row A has a single tile. Its click opens the detail screen for treasure 1 with source
     * "nine_grid", then logs the view.
     */
    override fun setupTileAClicks() {
        findViewById<TreasureTileView>(ViewIds.treasure_tile_A1).setOnClickListener {
            startActivity(TreasureDetailActivity.createIntent(this, 1, "nine_grid","na"))
            // The event is sent after startActivity. The treasure type value comes from string
            // resources, so its text follows the device language.
            Analytics.track("Viewed Treasure Details", Analytics.AnalyticsProperty("Source", "9 Grid"),
                    Analytics.AnalyticsProperty("Treasure Type", resources.getString(TreasureType.TREASURE_ONE.nameRes)),
                    Analytics.AnalyticsProperty("Campaign","2019 Summer - Mystery at the Museum"))
        }
    }

    /**
     * Row B's three tiles open treasures 2 to 4. For each tile, the number passed to createIntent
     * and the TreasureType used for analytics must stay paired.
     */
    override fun setupTileBClicks() {
        findViewById<TreasureTileView>(ViewIds.treasure_tile_B1).setOnClickListener {
            startActivity(TreasureDetailActivity.createIntent(this, 2, "nine_grid","na"))
            Analytics.track("Viewed Treasure Details", Analytics.AnalyticsProperty("Source", "9 Grid"),
                    Analytics.AnalyticsProperty("Treasure Type", resources.getString(TreasureType.TREASURE_TWO.nameRes)),
                    Analytics.AnalyticsProperty("Campaign","2019 Summer - Mystery at the Museum"))
        }

        findViewById<TreasureTileView>(ViewIds.treasure_tile_B2).setOnClickListener {
            startActivity(TreasureDetailActivity.createIntent(this, 3, "nine_grid","na"))
            Analytics.track("Viewed Treasure Details", Analytics.AnalyticsProperty("Source", "9 Grid"),
                    Analytics.AnalyticsProperty("Treasure Type", resources.getString(TreasureType.TREASURE_THREE.nameRes)),
                    Analytics.AnalyticsProperty("Campaign","2019 Summer - Mystery at the Museum"))
        }

        findViewById<TreasureTileView>(ViewIds.treasure_tile_B3).setOnClickListener {
            startActivity(TreasureDetailActivity.createIntent(this, 4, "nine_grid","na"))
            Analytics.track("Viewed Treasure Details", Analytics.AnalyticsProperty("Source", "9 Grid"),
                    Analytics.AnalyticsProperty("Treasure Type", resources.getString(TreasureType.TREASURE_FOUR.nameRes)),
                    Analytics.AnalyticsProperty("Campaign","2019 Summer - Mystery at the Museum"))
        }
    }

    /**
     * Row C's five tiles open treasures 5 to 9. Together with rows A and B, this covers all nine
     * tiles, numbered 1 to 9 in row order.
     */
    override fun setupTileCClicks() {
        findViewById<TreasureTileView>(ViewIds.treasure_tile_C1).setOnClickListener {
            startActivity(TreasureDetailActivity.createIntent(this, 5, "nine_grid","na"))
            Analytics.track("Viewed Treasure Details", Analytics.AnalyticsProperty("Source", "9 Grid"),
                    Analytics.AnalyticsProperty("Treasure Type", resources.getString(TreasureType.TREASURE_FIVE.nameRes)),
                    Analytics.AnalyticsProperty("Campaign","2019 Summer - Mystery at the Museum"))
        }

        findViewById<TreasureTileView>(ViewIds.treasure_tile_C2).setOnClickListener {
            startActivity(TreasureDetailActivity.createIntent(this, 6, "nine_grid","na"))
            Analytics.track("Viewed Treasure Details", Analytics.AnalyticsProperty("Source", "9 Grid"),
                    Analytics.AnalyticsProperty("Treasure Type", resources.getString(TreasureType.TREASURE_SIX.nameRes)),
                    Analytics.AnalyticsProperty("Campaign","2019 Summer - Mystery at the Museum"))
        }

        findViewById<TreasureTileView>(ViewIds.treasure_tile_C3).setOnClickListener {
            startActivity(TreasureDetailActivity.createIntent(this, 7, "nine_grid","na"))
            Analytics.track("Viewed Treasure Details", Analytics.AnalyticsProperty("Source", "9 Grid"),
                    Analytics.AnalyticsProperty("Treasure Type", resources.getString(TreasureType.TREASURE_SEVEN.nameRes)),
                    Analytics.AnalyticsProperty("Campaign","2019 Summer - Mystery at the Museum"))
        }

        findViewById<TreasureTileView>(ViewIds.treasure_tile_C4).setOnClickListener {
            startActivity(TreasureDetailActivity.createIntent(this, 8, "nine_grid","na"))
            Analytics.track("Viewed Treasure Details", Analytics.AnalyticsProperty("Source", "9 Grid"),
                    Analytics.AnalyticsProperty("Treasure Type", resources.getString(TreasureType.TREASURE_EIGHT.nameRes)),
                    Analytics.AnalyticsProperty("Campaign","2019 Summer - Mystery at the Museum"))
        }

        findViewById<TreasureTileView>(ViewIds.treasure_tile_C5).setOnClickListener {
            startActivity(TreasureDetailActivity.createIntent(this, 9, "nine_grid","na"))
            Analytics.track("Viewed Treasure Details", Analytics.AnalyticsProperty("Source", "9 Grid"),
                    Analytics.AnalyticsProperty("Treasure Type", resources.getString(TreasureType.TREASURE_NINE.nameRes)),
                    Analytics.AnalyticsProperty("Campaign","2019 Summer - Mystery at the Museum"))
        }
    }

    /**
     * Hides the vault card and shows the alternate text instead, with the locked message and the
     * locked vault image.
     */
    override fun showVaultLocked() {
        findViewById<TreasureInfoCardView>(ViewIds.vault_card).visibility = View.GONE
        findViewById<TextView>(ViewIds.vault_alt_text).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.vault_alt_text).setText(R.string.treasure_info_card_vault_locked)
        findViewById<ImageView>(ViewIds.vault_image).setImageResource(R.drawable.ico_treasure_vault_locked_lg)
    }

    /**
     * Shows the vault card in its unlocked state. The check mark and souvenir icon become
     * INVISIBLE and keep their layout space, while the souvenir row and divider become GONE and
     * collapse. The find counter below becomes visible, showing the presenter's find count in the
     * tally string.
     */
    override fun showVaultUnlocked() {
        findViewById<TextView>(ViewIds.vault_alt_text).visibility = View.GONE
        findViewById<TreasureInfoCardView>(ViewIds.vault_card).visibility = View.VISIBLE
        findViewById<TreasureInfoCardView>(ViewIds.vault_card).findViewById<ImageView>(ViewIds.completion_checkbox).visibility = View.INVISIBLE
        findViewById<TreasureInfoCardView>(ViewIds.vault_card).findViewById<ImageView>(ViewIds.souvenir_icon).visibility = View.INVISIBLE
        findViewById<TreasureInfoCardView>(ViewIds.vault_card).findViewById<TextView>(ViewIds.title_row).setText(TreasureLevel.LEVEL_FOUR.titleRes)
        findViewById<TreasureInfoCardView>(ViewIds.vault_card).findViewById<TextView>(ViewIds.subtitle_row).setText(TreasureLevel.LEVEL_FOUR.subtitleRes)
        findViewById<TextView>(ViewIds.find_counter).visibility = View.VISIBLE
        findViewById<TreasureInfoCardView>(ViewIds.vault_card).findViewById<TextView>(ViewIds.find_row).text = formatFindLabel()
        // getFindCount is read once here, so the counter only changes when this method runs again.
        findViewById<TextView>(ViewIds.find_counter).text = getString(R.string.treasure_bonus_counter_tally, presenter.getFindCount())
        findViewById<TreasureInfoCardView>(ViewIds.vault_card).findViewById<TextView>(ViewIds.souvenir_row).visibility = View.GONE
        findViewById<ImageView>(ViewIds.vault_image).setImageResource(R.drawable.ico_treasure_vault_active_lg)
        findViewById<TreasureInfoCardView>(ViewIds.vault_card).findViewById<View>(ViewIds.divider).visibility = View.GONE
        // The count is fixed text. The smiley span replaces index 0, the first of the two leading
        // spaces.
        val findDetailText = "  x 35"
        val spannableFindDetailText = SpannableString(findDetailText)
        val promoPreviewSmiley = ImageSpan(this, R.drawable.promo_smiley_icon_no_white_border, ImageSpan.ALIGN_BASELINE)
        spannableFindDetailText.setSpan(promoPreviewSmiley, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TreasureInfoCardView>(ViewIds.vault_card).findViewById<TextView>(ViewIds.find_details).setText(spannableFindDetailText, TextView.BufferType.SPANNABLE)
    }

    /**
     * Same layout as showVaultUnlocked, with three differences: the check mark is VISIBLE, the
     * find counter is GONE, and the find line uses the badge smiley also put on the counter in
     * onCreate.
     */
    override fun showVaultCompleted() {
        findViewById<TextView>(ViewIds.vault_alt_text).visibility = View.GONE
        findViewById<TreasureInfoCardView>(ViewIds.vault_card).visibility = View.VISIBLE
        findViewById<TreasureInfoCardView>(ViewIds.vault_card).findViewById<ImageView>(ViewIds.completion_checkbox).visibility = View.VISIBLE
        findViewById<TreasureInfoCardView>(ViewIds.vault_card).findViewById<ImageView>(ViewIds.souvenir_icon).visibility = View.INVISIBLE
        findViewById<TreasureInfoCardView>(ViewIds.vault_card).findViewById<TextView>(ViewIds.title_row).setText(TreasureLevel.LEVEL_FOUR.titleRes)
        findViewById<TreasureInfoCardView>(ViewIds.vault_card).findViewById<TextView>(ViewIds.subtitle_row).setText(TreasureLevel.LEVEL_FOUR.subtitleRes)
        findViewById<TextView>(ViewIds.find_counter).visibility = View.GONE
        findViewById<TreasureInfoCardView>(ViewIds.vault_card).findViewById<TextView>(ViewIds.find_row).text = formatFindLabel()
        findViewById<TreasureInfoCardView>(ViewIds.vault_card).findViewById<TextView>(ViewIds.souvenir_row).visibility = View.GONE
        findViewById<ImageView>(ViewIds.vault_image).setImageResource(R.drawable.ico_treasure_vault_active_lg)
        findViewById<TreasureInfoCardView>(ViewIds.vault_card).findViewById<View>(ViewIds.divider).visibility = View.GONE
        val findDetailText = "  x 35"
        val spannableFindDetailText = SpannableString(findDetailText)
        val promoPreviewSmiley = ImageSpan(this, R.drawable.cache_icon_badge_smiley_small, ImageSpan.ALIGN_BASELINE)
        spannableFindDetailText.setSpan(promoPreviewSmiley, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TreasureInfoCardView>(ViewIds.vault_card).findViewById<TextView>(ViewIds.find_details).setText(spannableFindDetailText, TextView.BufferType.SPANNABLE)
    }

    /**
     * Reveals the code entry button. Its result returns to onActivityResult with request code 0,
     * which that method does not check.
     */
    override fun showEnterCodeButton() {
        findViewById<Button>(ViewIds.enter_code_btn).visibility = View.VISIBLE
        findViewById<Button>(ViewIds.enter_code_btn).setOnClickListener {
                    startActivityForResult(TreasureBonusCodeActivity.createIntent(this), 0)
                }

    }

    /**
     * Replaces the vault card with the completion text and completed vault image, then removes the
     * code button. It sends an "Open Vault" analytics event on every call.
     */
    override fun showVaultOpened() {
        findViewById<TreasureInfoCardView>(ViewIds.vault_card).visibility = View.GONE
        findViewById<TextView>(ViewIds.vault_alt_text).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.vault_alt_text).setText(R.string.treasure_info_card_complete)
        findViewById<ImageView>(ViewIds.vault_image).setImageResource(TreasureLevel.LEVEL_FOUR.completeIconRes)
        findViewById<Button>(ViewIds.enter_code_btn).visibility = View.GONE
        Analytics.track("Open Vault",
                Analytics.AnalyticsProperty("Campaign","2019 Summer - Mystery at the Museum"))
    }

    /**
     * Opens the vault only when the result is RESULT_OK and its extras hold Boolean true under the
     * bonus code screen's class name. Any other result code, a missing intent or a different value
     * leaves the screen unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (intent != null) {
            if(resultCode == Activity.RESULT_OK) {
                val extras = intent.extras
                // Comparing the untyped extra with true matches only a Boolean true; a string
                // "true" or any other type does not pass.
                if(extras.get("TreasureBonusCodeActivity") == true) {
                    // The scroll is queued rather than run at once, so it happens after
                    // showVaultOpened below has applied its visibility changes.
                    findViewById<NestedScrollView>(ViewIds.scroll_view).post {
                        findViewById<NestedScrollView>(ViewIds.scroll_view).fullScroll(130)
                    }
                    showVaultOpened()
                }
            }
        }
    }

    /**
     * Builds "label: name" from the souvenir label resource and addedRes. The label gets ": " and
     * the template adds one more space. With the texts "Souvenir" and "Badge", for example, the
     * result is "Souvenir:  Badge" with two spaces.
     */
    private fun formatSouvenir(addedRes: Int): String {
        val souvenirRow = getResources().getString(R.string.treasure_card_souvenir)
        val souvenirLabel = "${souvenirRow}: "
        return "${souvenirLabel} ${getResources().getString(addedRes)}"
    }

    /**
     * Appends a colon to the find label resource, with no trailing space; the find counts appear
     * in the separate find_details view.
     */
    private fun formatFindLabel(): String {
        val findRow = getResources().getString(R.string.treasure_card_find)
        return "${findRow}:"
    }

    /**
     * showContent, showLoading and the two error states each set the loader, error panel and
     * scroll view together. After any of them, exactly one of the three is visible.
     */
    override fun showContent(){
        findViewById<InitialLoadingView>(ViewIds.loading_state_treasure_loader).visibility = View.GONE
        findViewById<ImageTextCtaView>(ViewIds.loading_state_treasure_error_cta).visibility = View.GONE
        findViewById<NestedScrollView>(ViewIds.scroll_view).visibility = View.VISIBLE
    }

    override fun showLoading() {
        findViewById<InitialLoadingView>(ViewIds.loading_state_treasure_loader).visibility = View.VISIBLE
        findViewById<ImageTextCtaView>(ViewIds.loading_state_treasure_error_cta).visibility = View.GONE
        findViewById<NestedScrollView>(ViewIds.scroll_view).visibility = View.GONE
    }

    /**
     * Both error states share a single ImageTextCtaView. Its image, text, CTA label and retry
     * handler are set on every call because showOfflineState writes different values to that same
     * view.
     */
    override fun showErrorState() {
        hideBanner()
        findViewById<InitialLoadingView>(ViewIds.loading_state_treasure_loader).visibility = View.GONE
        findViewById<NestedScrollView>(ViewIds.scroll_view).visibility = View.GONE
        findViewById<ImageTextCtaView>(ViewIds.loading_state_treasure_error_cta).visibility = View.VISIBLE
        findViewById<ImageTextCtaView>(ViewIds.loading_state_treasure_error_cta).image = R.drawable.illo_alert
        findViewById<ImageTextCtaView>(ViewIds.loading_state_treasure_error_cta).text = R.string.leeo_states_fullscreen_error
        findViewById<ImageTextCtaView>(ViewIds.loading_state_treasure_error_cta).ctaText = R.string.tap_to_retry
        findViewById<ImageTextCtaView>(ViewIds.loading_state_treasure_error_cta).ctaOnClickListener = RetryErrorClickHandler()
    }

    /**
     * Same panel as showErrorState, with the no-connection illustration and message; retrying also
     * calls presenter.refresh.
     */
    override fun showOfflineState() {
        hideBanner()
        findViewById<InitialLoadingView>(ViewIds.loading_state_treasure_loader).visibility = View.GONE
        findViewById<NestedScrollView>(ViewIds.scroll_view).visibility = View.GONE
        findViewById<ImageTextCtaView>(ViewIds.loading_state_treasure_error_cta).visibility = View.VISIBLE
        findViewById<ImageTextCtaView>(ViewIds.loading_state_treasure_error_cta).image = R.drawable.illo_nowifi
        findViewById<ImageTextCtaView>(ViewIds.loading_state_treasure_error_cta).text = R.string.leeo_states_fullscreen_offline
        findViewById<ImageTextCtaView>(ViewIds.loading_state_treasure_error_cta).ctaText = R.string.tap_to_retry
        findViewById<ImageTextCtaView>(ViewIds.loading_state_treasure_error_cta).ctaOnClickListener = RetryOfflineClickHandler()
    }

    /**
     * Retry handler for the error panel. It implements Function0 so it can be assigned as the
     * panel's no-argument callback, and as an inner class it can reach this activity's presenter.
     */
    private inner class RetryErrorClickHandler : Function0<Unit> {
        override fun invoke() {
            presenter.refresh()
        }
    }

    /**
     * Offline retry; does the same as RetryErrorClickHandler, as a separate class.
     */
    private inner class RetryOfflineClickHandler : Function0<Unit> {
        override fun invoke() {
            presenter.refresh()

        }
    }
}
