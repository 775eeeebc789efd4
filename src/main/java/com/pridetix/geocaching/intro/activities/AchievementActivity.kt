/*
 * Shows the screen that follows a geocache log being submitted, and serves as the view that its
 * presenter drives. The companion's createIntent packs the log and cache details into extras.
 * onCreate reads those extras back under the same keys, builds a presenter factory from them and
 * injects the presenter. The presenter then calls the show* methods, and each one rewrites the
 * title, header, tip and buttons or opens another activity, with button clicks routed back to
 * presenter methods. While the screen is resumed, a coroutine collects award notifications, shows
 * recent ones in a window and deletes each one from the database.
 */
package com.pridetix.geocaching.intro.activities

import app.achievement.AchievementInjector
import app.achievement.GeocacheLogPresenter
import app.achievement.GeocacheLogView
import app.analytics.AnalyticsLogger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.binding.AchievementBinding
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.Injector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.PauseNotificationObserver
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.push.deleteAward
import com.pridetix.geocaching.intro.debug.DebugMenuActivity
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocache.model.LogType
import com.pridetix.geocaching.intro.geotours.GeotourInfoActivity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.mvp.`AchievementMvp$LoadingState` as LoadingState
import com.pridetix.geocaching.intro.notifications.AwardMomentWindow
import com.pridetix.geocaching.intro.onboarding.OnboardingMapActivity
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.push.buildNotification
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.confettiAnimationFor
import com.pridetix.geocaching.intro.util.confettiFramesFor
import com.pridetix.geocaching.intro.util.confettiTypeFor
import com.pridetix.geocaching.intro.util.areAnimationsEnabled
import com.pridetix.geocaching.intro.util.lazyUnsynchronized
import com.pridetix.geocaching.intro.util.getOwnerCode
import com.pridetix.geocaching.intro.util.getStringExtraNonNull
import com.pridetix.geocaching.intro.util.isCompleteAndKnown
import com.pridetix.geocaching.intro.util.isRecent
import com.pridetix.geocaching.intro.util.toDebugString
import com.pridetix.geocaching.intro.util.toLatLng
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import app.dialogs.ConfirmDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.remoteconfig.RemoteConfigDebugPrefs
import java.util.ArrayList
import javax.inject.Inject

/**
 * The activity is both the view type given to PresenterActivity and that view's implementation, so
 * the presenter's calls arrive at the overrides below.
 */
class AchievementActivity : PresenterActivity<GeocacheLogView, GeocacheLogPresenter>(), GeocacheLogView {

    /**
     * Minimum gap between confetti bursts in showRating; a tap within 500 ms of the last accepted
     * burst is dropped.
     */
    private val confettiIntervalMs = 500L
    /**
     * Built lazily, so the window that takes this activity is only created when the award
     * collector first shows a notification.
     */
    private val awardWindow: AwardMomentWindow by lazyUnsynchronized { AwardMomentWindow(this) }

    /**
     * Assigned in onCreate before anything else runs; any show* call made before then would throw
     * because the property is uninitialised.
     */
    private lateinit var binding: AchievementBinding

    /**
     * Filled by inject(this) in onCreate; button listeners and the award collector read it, so
     * none of them may run before injection.
     */
    @Inject
    override lateinit var presenter: GeocacheLogPresenter

    @Inject
    lateinit var remoteConfigPrefs: RemoteConfigDebugPrefs

    /**
     * Time of the last accepted confetti burst; starting at 0 makes the first tap always pass,
     * because the current time minus 0 is far above 500.
     */
    private var lastConfettiTime = 0L

    /**
     * Only FOUND_IT is ever changed; for example FOUND_IT on a cache whose id maps to VIRTUAL
     * becomes VIRTUAL_FOUND_IT, while every other log type, and any cache type other than VIRTUAL
     * or EARTH_CACHE, is returned as given.
     */
    private fun resolveLogType(
        logType: GeocacheLogTypeMetadata,
        cacheType: Int
    ): GeocacheLogTypeMetadata {
        // Cache type 0 is the default onCreate uses when the extra is missing, so in that case the
        // log type is kept without looking up a cache type.
        return if (logType == GeocacheLogTypeMetadata.FOUND_IT && cacheType != 0) {
            when (CacheType.fromId(cacheType)) {
                CacheType.VIRTUAL -> GeocacheLogTypeMetadata.VIRTUAL_FOUND_IT
                CacheType.EARTH_CACHE -> GeocacheLogTypeMetadata.EARTH_FOUND_IT
                else -> logType
            }
        } else {
            logType
        }
    }

    /**
     * Turns each drawable id from confettiFramesFor into a konfetti shape; the !! makes a missing
     * drawable crash here rather than silently give an empty burst.
     */
    private fun createConfettiDrawables(logTypeId: Int) = ArrayList<Shape>().apply {
        logTypeId.confettiFramesFor().forEach { drawableId ->
            val drawable = ContextCompat.getDrawable(this@AchievementActivity, drawableId)!!
            add(Shape.DrawableShape(drawable, false))
        }
    }

    /**
     * Is false when the intent has no extras or lacks the key; when true, back navigation goes to
     * the debug menu and onActivityResult skips the location-result handling.
     */
    fun isTestAward() = intent.extras?.getBoolean("Debug.TEST_AWARD", false) ?: false

    /**
     * Opens messaging in send-answers mode, then logs the analytics event; the cache type comes
     * from the intent and falls back to id 0 when that extra is absent.
     */
    override fun showCacheInfo(ownerName: String, ownerGuid: String, cacheName: String, cacheCode: String) {
        MessageUserActivity.start(this, ownerName, ownerGuid, cacheName, cacheCode, MessageMode.SEND_ANSWERS_ACHIEVEMENT_SCREEN)
        AnalyticsLogger.logSendAnswers(this, CacheType.fromId(intent.getIntExtra("AchievementActivity.CACHE_TYPE", 0)).analyticsName)
    }

    /**
     * Win layout with both buttons visible: primary calls presenter.takePhoto with this activity,
     * secondary calls presenter.showSaved.
     */
    override fun showProgress() {
        setTitle(R.string.achievement_title_well_done)
        binding.headerImage.setImageResource(R.drawable.win_moment)
        binding.headerText.setText(R.string.achievement_header_want_another)
        binding.tipText.setText(R.string.achievement_tip_found_first_time_user)

        binding.primaryButton.setText(R.string.achievement_cta_suggest_another)
        // setOnClickListener replaces any earlier listener, so a later show* call fully rewires
        // these buttons.
        binding.primaryButton.setOnClickListener { presenter.takePhoto(this) }
        binding.primaryButton.visibility = View.VISIBLE

        binding.secondaryButton.setText(R.string.achievement_cta_on_my_own)
        binding.secondaryButton.setOnClickListener { presenter.showSaved() }
        binding.secondaryButton.visibility = View.VISIBLE
    }

    override fun showMessage(code: String, name: String) {
        startActivity(GeotourInfoActivity.createIntent(this, code, name, "Achievements", null))
    }

    /**
     * Show confetti, at most once per confetti interval
     *
     * @param id The id of the displayed rating, which controls which drawables will show up
     */
    override fun showRating(id: Int) {
        val now = System.currentTimeMillis()
        if (now - lastConfettiTime < confettiIntervalMs) {
            return
        }
        lastConfettiTime = now
        val drawables = createConfettiDrawables(id)

        // Logged only for bursts that pass the throttle, so analytics counts shown bursts, not raw
        // taps.
        AnalyticsLogger.logCelebrate(
            binding.root.context,
            "Tap Confetti",
            intent.getStringExtraNonNull("AchievementActivity.CACHE_CODE"),
            cache_type = CacheType.fromId(intent.getIntExtra("AchievementActivity.CACHE_TYPE", 0)).analyticsName
        )

        // Fires 150 pieces in every direction from 0 to 359 degrees, starting at the horizontal
        // centre and one third of the way down the confetti view; each piece fades out within 3 s.
        binding.confettiView.build()
            .addShapes(*drawables.toTypedArray())
            .setDirection(0.0, 359.0)
            .setSpeed(0f, 4f)
            .setFadeOutEnabled(true)
            .setTimeToLive(3000L)
            .addSizes(Size(40), Size(50))
            .setPosition(binding.confettiView.x + binding.confettiView.width / 2, binding.confettiView.y + binding.confettiView.height / 3)
            .setRotationEnabled(false)
            .burst(150)
    }

    /**
     * Congratulation layout with only a continue button; the secondary button is hidden, so any
     * listener left on it from an earlier state is unreachable.
     */
    override fun showLogType(logTypeId: Int) {
        setTitle(R.string.achievement_title_congratulations)
        binding.headerImage.setImageResource(R.drawable.win_moment)
        // The count serves both to choose the plural form and as the format argument; for example
        // 3 picks the form for 3 and fills in "3".
        binding.headerText.text = resources.getQuantityString(R.plurals.achievement_header_find_count_d, logTypeId, logTypeId)
        binding.tipText.setText(R.string.achievement_tip_attended)

        binding.primaryButton.setText(R.string.continue1)
        binding.primaryButton.setOnClickListener { presenter.save() }
        binding.primaryButton.visibility = View.VISIBLE

        binding.secondaryButton.visibility = View.GONE
    }

    /**
     * Only the primary button's text and enabled state change, and its listener is left as is.
     * LOADING disables it; every other state turns it back on with the normal label.
     */
    override fun showAchievementState(loadingState: LoadingState) {
        when (loadingState) {
            LoadingState.LOADING -> {
                binding.primaryButton.setText(R.string.achievement_cta_suggest_another_loading)
                binding.primaryButton.isEnabled = false
            }
            else -> {
                binding.primaryButton.setText(R.string.achievement_cta_suggest_another)
                binding.primaryButton.isEnabled = true
            }
        }
    }

    /**
     * The parameter is used as the find count in the plural header, the same way the other
     * congratulation layouts use theirs.
     */
    override fun showDate(date: Int) {
        setTitle(R.string.achievement_title_congratulations)
        binding.headerImage.setImageResource(R.drawable.win_moment)
        binding.headerText.text = resources.getQuantityString(R.plurals.achievement_header_find_count_d, date, date)
        binding.tipText.setText(R.string.achievement_tip_earthcache)

        binding.primaryButton.setText(R.string.achievement_cta_send_answers)
        // Send-answers goes through presenter.pickImage, while continue saves through
        // presenter.save.
        binding.primaryButton.setOnClickListener { presenter.pickImage() }
        binding.primaryButton.visibility = View.VISIBLE

        binding.secondaryButton.setText(R.string.continue1)
        binding.secondaryButton.setOnClickListener { presenter.save() }
        binding.secondaryButton.visibility = View.VISIBLE
    }

    /**
     * Not-found layout: the upgrade button calls presenter.deleteDraft and continue calls
     * presenter.save.
     */
    override fun showEmptyState() {
        setTitle(R.string.achievement_title_dnfs_happen)
        binding.headerImage.setImageResource(R.drawable.dnf)
        binding.headerText.setText(R.string.achievement_header_thanks)
        binding.tipText.setText(R.string.achievement_tip_upsell)

        binding.primaryButton.setText(R.string.upgrade)
        binding.primaryButton.setOnClickListener { presenter.deleteDraft() }
        binding.primaryButton.visibility = View.VISIBLE

        binding.secondaryButton.setText(R.string.continue1)
        binding.secondaryButton.setOnClickListener { presenter.save() }
        binding.secondaryButton.visibility = View.VISIBLE
    }

    /**
     * Opens the onboarding map for this cache at the given position.
     */
    override fun showLocation(cacheCode: String, latLng: LatLng) {
        startActivity(OnboardingMapActivity.createIntentForCache(this, cacheCode, latLng, true))
    }

    override fun showView() {
        startActivity(PremiumUpsellActivity.createIntent(this, true, "Achievement"))
    }

    /**
     * Default found layout with a single continue button that saves through the presenter.
     */
    override fun showPhotoCount(count: Int) {
        setTitle(R.string.achievement_title_congratulations)
        binding.headerImage.setImageResource(R.drawable.win_moment)
        binding.headerText.text = resources.getQuantityString(R.plurals.achievement_header_find_count_d, count, count)
        binding.tipText.setText(R.string.achievement_tip_found_default)

        binding.primaryButton.setText(R.string.continue1)
        binding.primaryButton.setOnClickListener { presenter.save() }
        binding.primaryButton.visibility = View.VISIBLE

        binding.secondaryButton.visibility = View.GONE
    }

    /**
     * Lets the presenter close the screen by finishing the activity.
     */
    override fun dismiss() = finish()

    override fun showFavoriteCount(count: Int) {
        setTitle(R.string.achievement_title_congratulations)
        binding.headerImage.setImageResource(R.drawable.win_moment)
        binding.headerText.text = resources.getQuantityString(R.plurals.achievement_header_find_count_d, count, count)
        binding.tipText.setText(R.string.achievement_tip_virtual)

        binding.primaryButton.setText(R.string.achievement_cta_send_answers)
        binding.primaryButton.setOnClickListener { presenter.pickImage() }
        binding.primaryButton.visibility = View.VISIBLE

        binding.secondaryButton.setText(R.string.continue1)
        binding.secondaryButton.setOnClickListener { presenter.save() }
        binding.secondaryButton.visibility = View.VISIBLE
    }

    /**
     * The presenter supplies the request code; the result comes back through onActivityResult,
     * which only acts on code 7643.
     */
    override fun showFoundCount(requestId: Int) {
        startActivityForResult(
            LocationPromptActivity.createIntent(this, showProgress = false, showDenyMessage = false),
            requestId
        )
    }

    /**
     * The promo appears only when no geotour code was passed and animations are enabled; otherwise
     * the promo views keep whatever visibility the layout gives them.
     */
    override fun showTitle(logType: Int) {
        if (intent.getStringExtra("AchievementActivity.GEOTOUR_CODE") == null && areAnimationsEnabled()) {
            binding.promoText.apply {
                // Both promo texts are chosen from the log type id, and a promo tap calls
                // presenter.load.
                text = resources.getText(logType.confettiTypeFor())
                visibility = View.VISIBLE
            }
            binding.promoButton.apply {
                text = resources.getText(logType.confettiAnimationFor())
                visibility = View.VISIBLE
                setOnClickListener { presenter.load() }
            }
        }
    }

    /**
     * Upsell layout with a find-count header: upgrade calls presenter.deleteDraft and continue
     * calls presenter.save.
     */
    override fun showDraftCount(count: Int) {
        setTitle(R.string.achievement_title_congratulations)
        binding.headerImage.setImageResource(R.drawable.win_moment)
        binding.headerText.text = resources.getQuantityString(R.plurals.achievement_header_find_count_d, count, count)
        binding.tipText.setText(R.string.achievement_tip_upsell)

        binding.primaryButton.setText(R.string.upgrade)
        binding.primaryButton.setOnClickListener { presenter.deleteDraft() }
        binding.primaryButton.visibility = View.VISIBLE

        binding.secondaryButton.setText(R.string.continue1)
        binding.secondaryButton.setOnClickListener { presenter.save() }
        binding.secondaryButton.visibility = View.VISIBLE
    }

    /**
     * Not-found layout for a first-time user, with the same button wiring as showProgress.
     */
    override fun showSaved() {
        setTitle(R.string.achievement_title_dnfs_happen)
        binding.headerImage.setImageResource(R.drawable.dnf)
        binding.headerText.setText(R.string.achievement_header_want_another)
        binding.tipText.setText(R.string.achievement_tip_dnf_first_time_user)

        binding.primaryButton.setText(R.string.achievement_cta_suggest_another)
        binding.primaryButton.setOnClickListener { presenter.takePhoto(this) }
        binding.primaryButton.visibility = View.VISIBLE

        binding.secondaryButton.setText(R.string.achievement_cta_on_my_own)
        binding.secondaryButton.setOnClickListener { presenter.showSaved() }
        binding.secondaryButton.visibility = View.VISIBLE
    }

    /**
     * Coloured burst with no drawable shapes: 300 pieces at speeds of 1 to 8, each lasting 4 s,
     * from the same origin point that showRating uses.
     */
    override fun showPosted() {
        binding.confettiView.build()
            .addColors(ImageUtils.resolveColor(this, 21), ImageUtils.resolveColor(this, 18))
            .setDirection(0.0, 359.0)
            .setSpeed(1f, 8f)
            .setFadeOutEnabled(true)
            .setTimeToLive(4000L)
            .addSizes(Size(12), Size(16, 6f))
            .setPosition(binding.confettiView.x + binding.confettiView.width / 2, binding.confettiView.y + binding.confettiView.height / 3)
            .burst(300)
    }

    /**
     * Handles only request code 7643, and only outside test mode. A successful result with data
     * forwards the chosen location to presenter.updateWaypoint. A cancel or missing data calls
     * presenter.removeImage. All other codes, and every result in test mode, go to super.
     */
    override fun onActivityResult(requestId: Int, resultCode: Int, data: Intent?) {
        if (!isTestAward() && requestId == 7643) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val loc = LocationPromptActivity.getLocationFromIntent(data)
                presenter.updateWaypoint(requestId, loc.toLatLng())
            } else {
                presenter.removeImage(requestId)
            }
        } else {
            super.onActivityResult(requestId, resultCode, data)
        }
    }

    /**
     * For a test award, back clears the task and starts the debug menu instead of returning to the
     * previous screen.
     */
    override fun onBackPressed() {
        if (isTestAward()) {
            val intent = Intent(this, DebugMenuActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes the existing task's activities before the
            // debug menu starts, so this screen can't be reached again with back.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The order matters: the binding must exist before any view call, and injection must come
     * before the award collector uses the presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AchievementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The notification-pause observer is attached only when the feature flag is on, and it
        // follows this activity's lifecycle.
        if (isFlagEnabled(LaunchDarklyFlag.PAUSE_ITERABLE_NOIFICATIONS)) {
            lifecycle.addObserver(
                PauseNotificationObserver(),
            )
        }

        // valueOf needs an exact enum constant name, which createIntent writes with toString; any
        // other string throws IllegalArgumentException and stops onCreate.
        val logType: GeocacheLogTypeMetadata = intent.let { intent ->
            val enumString = intent.getStringExtraNonNull("AchievementActivity.LOG_TYPE")
            val cacheType = intent.getIntExtra("AchievementActivity.CACHE_TYPE", 0)
            resolveLogType(GeocacheLogTypeMetadata.valueOf(enumString), cacheType)
        }
        // Is -1 when the extra is missing, and that value goes to the presenter factory unchanged.
        val findCount = intent.getIntExtra("AchievementActivity.FIND_COUNT", -1)
        val cacheName: String? = intent.getStringExtra("AchievementActivity.CACHE_NAME")
        val cacheCode: String = intent.getStringExtraNonNull("AchievementActivity.CACHE_CODE")
        val ownerName: String? = intent.getStringExtra("AchievementActivity.OWNER_NAME")
        val ownerCode: String? = intent.getStringExtra("AchievementActivity.OWNER_IDENTIFIER")
        val geoTourName = intent.getStringExtra("AchievementActivity.GEOTOUR_NAME")
        val geoTourCode = intent.getStringExtra("AchievementActivity.GEOTOUR_CODE")

        val scope = Injector.component
        val presenterFactory =
            AchievementInjector.AchievementPresenterFactory(
                logType,
                findCount,
                cacheName,
                cacheCode,
                ownerName,
                ownerCode,
                geoTourName,
                geoTourCode,
            )

        // Builds a component from the factory and fills the @Inject fields, so presenter can be
        // used from this point on.
        scope.newMapComponent(presenterFactory).inject(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // repeatOnLifecycle starts collecting on each resume and cancels on pause, so awards are
        // only handled while the screen is in front. collectLatest cancels work on an older
        // emission when a newer one arrives.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                presenter.component.awards.collectLatest { awards ->
                    if (presenter.isReady()) {
                        // A recent award is shown in the window, and its deletion is started from
                        // the window's callback on lifecycleScope with IO, so it does not depend
                        // on this collection block staying active.
                        if (awards.timestamp.isRecent()) {
                            awardWindow.displayAwardNotification(
                                awards.buildNotification(this@AchievementActivity),
                            ) {
                                lifecycleScope.launch(Dispatchers.IO) {
                                    deleteAward(awards, GeoDatabase.instance)
                                }
                            }
                        } else {
                            // Stale awards are removed without being shown
                            launch(Dispatchers.IO) {
                                // Started in the repeatOnLifecycle scope on IO, so a pause that
                                // comes before this finishes cancels the delete.
                                deleteAward(awards, GeoDatabase.instance)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reveals the extra action view and routes its taps to presenter.cancel.
     */
    override fun showDiscarded() {
        binding.extraActionView.apply {
            visibility = View.VISIBLE
            setOnClickListener { presenter.cancel() }
        }
    }

    /**
     * OK and cancel both call presenter.submit, so however the dialog is closed the flow goes on
     * the same way.
     */
    override fun showSuggestionError() {
        val dialog = ConfirmDialogFragment.newInstanceWithButtons(
            getString(R.string.notification_title_failed_to_load_suggestion),
            getString(R.string.notification_body_failed_to_load_suggestion),
            getString(R.string.ok),
            null,
        )
        dialog.setYesButton({ _, _ -> presenter.submit() }, getString(R.string.ok))
        dialog.setCancelListener { presenter.submit() }
        showDialog(dialog)
    }

    /**
     * Only REVIEWER_NOTE shows a toast; every other type does nothing.
     */
    override fun showLogMetadata(type: GeocacheLogTypeMetadata) {
        if (type == GeocacheLogTypeMetadata.REVIEWER_NOTE) {
            Toast.makeText(this, R.string.log_reviewer_note, Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun showRetry() {
        setTitle(R.string.achievement_title_dnfs_happen)
        binding.headerImage.setImageResource(R.drawable.dnf)
        binding.headerText.setText(R.string.achievement_header_thanks)
        binding.tipText.setText(R.string.achievement_tip_dnf_default)

        binding.primaryButton.setText(R.string.continue1)
        binding.primaryButton.setOnClickListener { presenter.save() }
        binding.primaryButton.visibility = View.VISIBLE

        binding.secondaryButton.visibility = View.GONE
    }

    /**
     * Opens the log-pin tutorial in MainActivity, converting the metadata's type id into a
     * LogType.
     */
    override fun showCache(stub: GeocacheStub, logType: GeocacheLogTypeMetadata) {
        startActivity(
            MainActivity.createLogPinTutorialIntent(
                this,
                logType = LogType.fromId(logType.type.typeId),
            )
        )
    }

    /**
     * Webcam-tip variant of the single-button congratulation layout.
     */
    override fun showLogCount(logTypeId: Int) {
        setTitle(R.string.achievement_title_congratulations)
        binding.headerImage.setImageResource(R.drawable.win_moment)
        binding.headerText.text = resources.getQuantityString(R.plurals.achievement_header_find_count_d, logTypeId, logTypeId)
        binding.tipText.setText(R.string.achievement_tip_webcam)

        binding.primaryButton.setText(R.string.continue1)
        binding.primaryButton.setOnClickListener { presenter.save() }
        binding.primaryButton.visibility = View.VISIBLE

        binding.secondaryButton.visibility = View.GONE
    }

    companion object {
        /**
         * Every key written here must match what onCreate reads. An incomplete geocache is only
         * reported to the crash log, and the intent is still built. The geotour extras are added
         * even when null, so onCreate then gets null, which is what lets the promo in showTitle
         * appear.
         */
        fun createIntent(
            context: Context,
            logType: GeocacheLogTypeMetadata,
            findCount: Int,
            geocache: LegacyGeocache,
            logDate: Long
        ): Intent {
            if (!geocache.isCompleteAndKnown()) {
                CrashLogger.debug(
                    "AchievementActivity",
                    "LegacyGeocache was invalid model when starting AchievementActivity: " +
                        geocache.toDebugString()
                )
            }
            val intent = Intent(context, AchievementActivity::class.java)
            intent.putExtra("AchievementActivity.LOG_TYPE", logType.toString())
            intent.putExtra("AchievementActivity.FIND_COUNT", findCount)
            intent.putExtra("AchievementActivity.OWNER_NAME", geocache.owner.username)
            intent.putExtra("AchievementActivity.CACHE_TYPE", geocache.cacheType.geocacheTypeId)
            // OWNER_IDENTIFIER is added only when an owner code exists, so onCreate gets null for
            // it otherwise.
            geocache.getOwnerCode()?.let {
                intent.putExtra("AchievementActivity.OWNER_IDENTIFIER", it)
            }
            intent.putExtra("AchievementActivity.CACHE_NAME", geocache.name)
            intent.putExtra("AchievementActivity.CACHE_CODE", geocache.code)

            intent.putExtra("AchievementActivity.GEOTOUR_CODE", geocache.geoTourInfo?.referenceCode)
            intent.putExtra("AchievementActivity.GEOTOUR_NAME", geocache.geoTourInfo?.name)
            intent.putExtra("AchievementActivity.LOG_DATE", logDate)
            return intent
        }
    }
}
