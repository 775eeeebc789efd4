/*
 * Shows one trackable. The code comes from the launching intent, and three independent Rx loads
 * start from it: the trackable itself, its photos and its newest log. Each load runs on
 * DatabaseScheduler and is observed on the main thread, so its subscriber can write straight into
 * the view binding. The trackable result fills the header, the about, goal and description
 * sections and the owner panel, and it wires the log, read-more and contact buttons. All three
 * subscriptions share one CompositeSubscription that is released in onDestroy. Dependency
 * injection in onCreate must run before any load starts.
 */
package com.pridetix.geocaching.intro.trackables

import app.analytics.AnalyticsLogger
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import coil.load
import com.pridetix.geocaching.intro.AppComponentProvider
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.activities.FullTextActivity
import com.pridetix.geocaching.intro.activities.ImageGalleryActivity2
import com.pridetix.geocaching.intro.activities.MessageMode
import com.pridetix.geocaching.intro.activities.MessageUserActivity
import com.pridetix.geocaching.intro.activities.StaticLayoutActivity
import com.pridetix.geocaching.intro.api.service.TrackableService
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.model.TrackableFetcher
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.trackables.logs.TrackableLogChoiceActivity
import com.pridetix.geocaching.intro.trackables.logs.TrackableLogsActivity
import com.pridetix.geocaching.intro.types.Image
import com.pridetix.geocaching.intro.types.Status
import com.pridetix.geocaching.intro.types.Trackable
import com.pridetix.geocaching.intro.types.TrackableImage
import com.pridetix.geocaching.intro.types.TrackableImageListWithMetaData
import com.pridetix.geocaching.intro.types.TrackableLog
import com.pridetix.geocaching.intro.types.TrackableLogListWithMetaData
import com.pridetix.geocaching.intro.types.TrackableLogType
import com.pridetix.geocaching.intro.types.TrackableUtil
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.Util
import com.pridetix.geocaching.intro.util.getStringExtraNonNull
import com.pridetix.geocaching.intro.util.upgradeHttpToHttps
import com.pridetix.geocaching.intro.views.PhotoSlider
import app.ui.binding.ActivityTrackableDetailsBinding
import javax.inject.Inject
import kotlin.collections.listOf
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription
import app.scheduling.DatabaseScheduler
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber as BaseSubscriber

/**
 * Implements PhotoSlider.PhotoClickListener so that taps on slider photos reach onImageClicked;
 * onCreate registers the activity as the listener.
 */
class TrackableDetailsActivity : com.pridetix.geocaching.intro.activities.Activity(),
    PhotoSlider.PhotoClickListener{

    companion object {

        /**
         * Stores the three values under the file-level keys, and null values are stored as given.
         * onCreate reads TRACKABLE_CODE, and openLogChoice falls back to SECRET_CODE when the
         * loaded trackable carries no secret code of its own.
         */
        fun createIntent(
            context: Context?,
            code: String?,
            secret: String?,
            gcCode: String?
        ): Intent {
            val intent = Intent(context, TrackableDetailsActivity::class.java)
            intent.putExtra(TRACKABLE_CODE, code)
            intent.putExtra(SECRET_CODE, secret)
            intent.putExtra(GC_CODE, gcCode)
            return intent
        }
    }

    /**
     * These lateinit fields are filled by the inject call in onCreate; reading any of them before
     * that throws UninitializedPropertyAccessException, which is why the loads are started after
     * injection.
     */
    @Inject
    lateinit var trackableService: TrackableService

    @Inject
    lateinit var trackableFetcher: TrackableFetcher

    @Inject
    lateinit var user: CurrentUser

    /**
     * Inflated on first access, which is the setContentView call in onCreate, so every later bind
     * writes into that same view tree.
     */
    private val binding: ActivityTrackableDetailsBinding by lazy {
        ActivityTrackableDetailsBinding.inflate(layoutInflater)
    }
    /**
     * Collects every load subscription so that onDestroy can cancel them together and no late
     * result writes into a destroyed screen.
     */
    private val subscriptions = CompositeSubscription()



    /**
     * Fills the cover header from the loaded trackable; it runs on every emission through
     * bindTrackableAll, so later emissions overwrite earlier text.
     */
    private fun bindHeader(trackable: Trackable) {
        // icon
        binding.trackableCoverImageHeader.trackableIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        // The icon URL is upgraded to https before loading; the default trackable drawable shows
        // while loading and replaces the icon if loading fails.
        binding.trackableCoverImageHeader.trackableIcon.load(trackable.iconUrl.upgradeHttpToHttps()) {
            placeholder(R.drawable.default_trackable)
            error(R.drawable.default_trackable)
        }
        binding.trackableCoverImageHeader.trackableIcon.clipToOutline = true

        // name
        binding.trackableCoverImageHeader.trackableName.text = trackable.displayName

        // TB code | TB key
        binding.trackableCoverImageHeader.trackableCode.text = trackable.referenceCode

        // With a secret code the separator is appended to the code text and the key appears beside
        // it with a key icon, e.g. code TB1 and key K9 read as "TB1 | " followed by K9; without
        // one the key view is removed from layout.
        if (trackable.secretCode != null) {
            binding.trackableCoverImageHeader.trackableCode.append(" | ")
            binding.trackableCoverImageHeader.trackableSecretCode.text = trackable.secretCode
            binding.trackableCoverImageHeader.trackableSecretCode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.key_light, 0, 0, 0)
        } else {
            binding.trackableCoverImageHeader.trackableSecretCode.visibility = View.GONE
        }

        if (trackable.currentGeocache != null) binding.trackableCoverImageHeader.trackableStatus.text = trackable.currentGeocache?.gcCode

        val gcCode = trackable.currentGeocache?.gcCode

        // The state description from TrackableUtil replaces whatever text the status line held
        // before.
        binding.trackableCoverImageHeader.trackableStatus.text = TrackableUtil.describeState(this, trackable, user)

        // The resolved status decides below whether the status banner becomes a link to the
        // current geocache.
        val status = TrackableUtil.resolveStatus(trackable, user)

        // open the current geocache from the banner
        if (status in listOf(Status.OWNED_GEOCACHE, Status.NOT_OWNED_GEOCACHE) && gcCode != null) {
            binding.trackableCoverImageHeader.trackableStatus.setOnClickListener { openGeocacheDetails(this, gcCode) }
        }

        when {
            trackable.allowedToBeCollected -> showCollectibleStatus(
                true,
                R.string.trackable_marked_as_collectible
            )
            trackable.inHolderCollection -> showCollectibleStatus(
                true,
                R.string.trackable_in_collection
            )
            else -> showCollectibleStatus(false, null)
        }
    }

    /**
     * Opens the geocache details screen with SOURCE_TRACKABLE as the source tag.
     */
    private fun openGeocacheDetails(activity: TrackableDetailsActivity, gcCode: String) {
        activity.startActivity(
            GeocacheDetailsActivity.createIntent(
                activity,
                gcCode,
                SOURCE_TRACKABLE
            )
        )
    }

    /**
     * A false show leaves the status views exactly as they are; a null statusRes yields null text.
     */
    private fun showCollectibleStatus(show: Boolean, statusRes: Int?) {
        if (show) {
            binding.tbCollectibleStatus.visibility = View.VISIBLE
            binding.tbCollectibleStatus.text = statusRes?.let { getString(it) }
            binding.tbCollectibleDivider.visibility = View.VISIBLE
        }
    }

    /**
     * When the owner is null nothing here runs, so the owner panel keeps its layout visibility and
     * no release info is written.
     */
    private fun bindOwner(trackable: Trackable) {
        trackable.owner?.let { owner ->
            val avatarUrl = Uri.parse(owner.avatarUrl)
            Util.replaceBucketInUri(avatarUrl, Util.ImageBucket.DISPLAY)
            binding.tbOwnerAvatar.scaleType = ImageView.ScaleType.FIT_CENTER

            // Default avatars load the bundled drawable instead of making a network request; other
            // avatars load through the DISPLAY bucket with that drawable as placeholder and error
            // image.
            if (CurrentUser.isDefaultAvatar(avatarUrl)) {
                binding.tbOwnerAvatar.load(R.drawable.default_avatar) {
                    placeholder(R.drawable.default_avatar)
                    error(R.drawable.default_avatar)
                }
            } else {
                binding.tbOwnerAvatar.load(
                    Util.replaceBucketInUri(avatarUrl, Util.ImageBucket.DISPLAY)
                ) {
                    placeholder(R.drawable.default_avatar)
                    error(R.drawable.default_avatar)
                }
            }

            // The owner's user name fills the "released by" line; showReleaseInfo then writes the
            // release place and date.
            binding.releasedBy.text = getString(R.string.released_by_s, trackable.owner?.userName)

            showReleaseInfo(trackable)

            val ownerName = trackable.owner?.userName
            val referenceCode = trackable.owner?.publicGuid

            // Compares the signed-in user with the owner's publicGuid so that the contact button
            // is hidden when users view their own trackable.
            val isOwner = CurrentUser.referenceCodeMatches(user, referenceCode)

            // One listener is shared by the avatar and the "released by" text, and both open the
            // owner's profile.
            val onClickListener = View.OnClickListener {
                openOwnerProfile(ownerName, referenceCode, this)
            }
            binding.contactTbOwnerButton.visibility = if (!isOwner) View.VISIBLE else View.GONE

            binding.tbOwnerAvatar.setOnClickListener(onClickListener)
            binding.releasedBy.setOnClickListener(onClickListener)

            binding.tbOwnerPanel.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing unless both the name and the reference code are non-empty; the viewer's own
     * publicGuid is passed as the last argument.
     */
    private fun openOwnerProfile(name: String?, referenceCode: String?, activity: TrackableDetailsActivity) {
        if (!name.isNullOrEmpty() && !referenceCode.isNullOrEmpty()) {
            UserProfileNavHost.startActivity(activity, name, referenceCode, activity.user.publicGuid)
        }
    }

    /**
     * Formats the text and trims leading and trailing spaces and control characters.
     * @param text - text to be modified
     * @return the trimmed text
     */
    private fun trimText(text: String?): String {
        // The trim predicate drops every character whose code is at or below a space at both ends,
        // so "\n  Hello\t" becomes "Hello" after the HTML-to-text step.
        val builder = StringBuilder()
        return builder.append(Util.fromHtmlToText(text).toString().trim { it <= ' ' }).toString()
    }

    @SuppressLint("CheckResult")
    private fun loadTrackable(trackableCode: String) {
        // A local counter for this load only. The fetcher may call onNext more than once, and the
        // counter limits the analytics event to the first emission.
        var detailsViewCount = 0
        // The progress bar stays visible until onNext or onError hides it.
        showLoading()

        // Fetching runs on DatabaseScheduler and delivery on the main thread, which is what allows
        // onNext to touch views directly.
        subscriptions.add(
            trackableFetcher.fetch(trackableCode)
                .subscribeOn(DatabaseScheduler.get())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<Trackable>() {
                    private fun openLogChoice(trackable: Trackable, activity: TrackableDetailsActivity) {

                        // The secret code from the loaded trackable is preferred; otherwise the
                        // SECRET_CODE extra passed to createIntent is used.
                        val secretKey = trackable.secretCode ?: activity.intent.getStringExtra(SECRET_CODE)

                        activity.startActivity(
                            TrackableLogChoiceActivity.createIntent(
                                activity,
                                trackable.referenceCode,
                                trackable.displayName,
                                TrackableUtil.resolveStatus(trackable, activity.user),
                                secretKey,
                                trackable.secretCodeHash,
                                trackable.currentGeocache?.gcCode
                            )
                        )
                    }

                    private fun openLogs(activity: TrackableDetailsActivity, trackable: Trackable) {
                        activity.startActivity(TrackableLogsActivity.createIntent(activity, trackable.referenceCode))
                    }

                    // Without an owner no message screen opens; otherwise the message is addressed
                    // to the owner in tb-owner mode with the trackable's name and code attached.
                    private fun openMessageOwner(trackable: Trackable, activity: TrackableDetailsActivity) {
                        trackable.owner?.let { owner ->

                            MessageUserActivity.start(
                                activity, owner.userName,
                                trackable.owner?.publicGuid,
                                trackable.displayName,
                                trackable.referenceCode,
                                MessageMode.MESSAGE_TB_OWNER
                            )
                        }
                    }

                    override fun onNext(trackable: Trackable) {
                        hideLoading()
                        // A header image is loaded only when the trackable has a default image;
                        // otherwise the banner background set in onCreate stays.
                        val imageUrl = trackable.defaultImage
                        imageUrl?.let { loadHeaderImage(imageUrl) }
                        bindTrackableAll(trackable)

                        // The event is logged with the trackable type id only on the first
                        // emission of this load.
                        if (detailsViewCount == 0) {
                            val id = trackable.trackableType.id
                            AnalyticsLogger.logTrackable(
                                this@TrackableDetailsActivity,
                                "View Trackable Details",
                                trackable_type_id = id
                            )
                            detailsViewCount++
                        }

                        // Listeners are reassigned on every emission so that each click uses the
                        // most recently loaded trackable.
                        binding.buttonLog.setOnClickListener { openLogChoice(trackable, this@TrackableDetailsActivity) }
                        binding.tbLogReadMoreBtn.setOnClickListener { openLogs(this@TrackableDetailsActivity, trackable) }
                        binding.contactTbOwnerButton.setOnClickListener { openMessageOwner(trackable, this@TrackableDetailsActivity) }
                    }

                    // After the base handling, the progress bar is hidden and a short error toast
                    // is shown; all sections keep their layout defaults.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        hideLoading()
                        Toast.makeText(this@TrackableDetailsActivity, R.string.error_general, Toast.LENGTH_SHORT).show()
                    }
                })
        )
    }

    /**
     * Requests the trackable's photos with the arguments as given, unwraps the list from its
     * metadata wrapper and then shows either the photo slider or the no-photo placeholder.
     */
    @SuppressLint("CheckResult")
    private fun loadImages(trackableCode: String) {
        subscriptions.add(
            trackableService.getTrackableImages(trackableCode, true, 0, 50)
                .map { images -> extractImages(images)
                }
                .subscribeOn(DatabaseScheduler.get())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<List<TrackableImage>?>() {
                    override fun onNext(images: List<TrackableImage>?) {

                        // A null or empty list is handled like no photos: only the placeholder is
                        // made visible.
                        if (images != null && images.isNotEmpty()) {
                            binding.tbPhotoSlider.setTrackableImages(images)
                            binding.tbPhotoSlider.visibility = View.VISIBLE
                            binding.noTrackablePhoto.visibility = View.GONE
                        } else {
                            binding.noTrackablePhoto.visibility = View.VISIBLE
                        }
                    }

                    // A failed request shows the same placeholder as an empty result.
                    override fun onError(e: Throwable) {
                        binding.noTrackablePhoto.visibility = View.VISIBLE
                    }
                })
        )
    }

    /**
     * Unwraps the image list from its metadata wrapper inside the map step, so the subscriber
     * receives the bare list.
     */
    private fun extractImages(data: TrackableImageListWithMetaData): List<TrackableImage> {
        return data.data
    }

    /**
     * Requests logs with the arguments as given and binds only the first entry of the result as
     * the latest log.
     */
    @SuppressLint("CheckResult")
    private fun loadLatestLog(trackableCode: String) {
        subscriptions.add(
            trackableService.getTrackableLogs(trackableCode, 0, 1)
                .map { logs -> extractLogs(logs) }
                .subscribeOn(DatabaseScheduler.get())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<List<TrackableLog>?>() {
                    override fun onNext(logs: List<TrackableLog>?) {
                        if (logs != null && logs.isNotEmpty()) {

                            // Only the first log is bound; the read-more button then opens the
                            // full log list through the listener set in loadTrackable.
                            logs[0]?.let {
                                bindLatestLog(
                                    it
                                )
                            }
                            binding.tbLogReadMoreBtn.visibility = View.VISIBLE
                        } else {
                            // An empty result hides the whole log section, including its read-more
                            // button.
                            binding.tbLogSection.visibility = View.GONE
                        }
                    }

                    // A failed request hides the log section in the same way as an empty result.
                    override fun onError(e: Throwable) {
                        binding.tbLogSection.visibility = View.GONE
                    }
                })
        )
    }

    /**
     * Unwraps the log list from its metadata wrapper so that the subscriber receives the bare
     * list.
     */
    private fun extractLogs(data: TrackableLogListWithMetaData): List<TrackableLog> {
        return data.data
    }

    /**
     * Opens a static help screen about collections; onCreate wires it to the collectible status
     * label.
     */
    private fun openCollectionsHelp(activity: TrackableDetailsActivity) {
        val intent = StaticLayoutActivity.createIntent(
            activity,
            R.string.collections,
            R.layout.activity_collectible_help
        )

        activity.startActivity(intent)
    }

    /*
     * Shows or hides the section under the photo label.
     */
    private val toggleDetailsListener = View.OnClickListener {
            toggleDetails(this)
    }

    /**
     * Flips the expandable container. GONE becomes VISIBLE with the caret icon, and any other
     * state, INVISIBLE included, becomes GONE with the down arrow.
     */
    private fun toggleDetails(activity: TrackableDetailsActivity) {
        if (activity.binding.tbPhotoExpandableContainer.visibility == View.GONE) {
            activity.binding.tbPhotoExpandableContainer.visibility = View.VISIBLE
            activity.binding.viewTbPhotoLabel.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.photo_caret_sea,
                0
            )
        } else {
            activity.binding.tbPhotoExpandableContainer.visibility = View.GONE
            activity.binding.viewTbPhotoLabel.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.down_arrow,
                0
            )
        }
    }

    /**
     * Binds to a [Trackable] about section.
     */
    private fun showPromotion(trackable: Trackable) {
        // With no promotion text the about section is left untouched, keeping its layout
        // visibility.
        if (!trackable.promotionText.isNullOrEmpty()) {
            binding.tbAboutTitle.visibility = View.VISIBLE

            // The preview shows the trimmed text, while read-more passes both the trimmed label
            // and the raw promotion text on.
            val promotionLabel = trimText(trackable.promotionText)
            val promotionText = trackable.promotionText
            binding.tbAbout.text = promotionLabel

            Util.applyDescriptionFade(
                this@TrackableDetailsActivity,
                binding.tbAbout,
                binding.tbAboutOverlay
            )
            binding.tbAbout.visibility = View.VISIBLE
            binding.tbAboutReadMoreBtn.visibility = View.VISIBLE
            binding.tbAboutDivider.visibility = View.VISIBLE
            binding.tbAboutOverlay.visibility = View.VISIBLE

            // The click opens the full about text, keeping the trimmed label and raw text captured
            // in this call.
            binding.tbAboutReadMoreBtn.setOnClickListener {
                    openPromotionText(this@TrackableDetailsActivity, promotionLabel, promotionText)
            }
        }
    }

    /**
     * Opens the full-text screen with the trimmed label, the raw text and the "about" string as
     * its title.
     */
    private fun openPromotionText(activity: TrackableDetailsActivity, promotionLabel: String, promotionText: String?) {
        val intent = FullTextActivity.createIntent(activity, promotionLabel, promotionText, activity.getString(R.string.about))
        activity.startActivity(intent)
    }

    /**
     * Binds to a [Trackable] description section.
     */
    private fun showDescription(trackable: Trackable) {
        // With no description the section is left as laid out; otherwise the trimmed text is shown
        // with a fade overlay and a read-more button.
        if (!trackable.description.isNullOrEmpty()) {
            val descriptionLabel = trimText(trackable.description)
            binding.tbDescription.text = descriptionLabel

            Util.applyDescriptionFade(
                this@TrackableDetailsActivity,
                binding.tbDescription,
                binding.tbDescriptionOverlay
            )
            binding.tbDescReadMoreBtn.visibility = View.VISIBLE

            binding.tbDescReadMoreBtn.setOnClickListener { openDescription(this@TrackableDetailsActivity, descriptionLabel, trackable) }
        }
    }

    /**
     * The full description opens with the trackable's display name as the title.
     */
    private fun openDescription(activity: TrackableDetailsActivity, descriptionLabel: String, trackable: Trackable) {
        val intent = FullTextActivity.createIntent(activity, descriptionLabel, trackable.description, trackable.displayName)
        activity.startActivity(intent)
    }

    /**
     * Binds to a [Trackable] goal section.
     */
    private fun showCurrentGoal(trackable: Trackable) {
        // With no current goal nothing changes; otherwise the trimmed goal is shown and read-more
        // keeps the raw goal text for the full view.
        if (!trackable.currentGoal.isNullOrEmpty()) {
            val trimmedGoal = trimText(trackable.currentGoal)
            val currentGoal = trackable.currentGoal
            binding.tbGoal.text = trimmedGoal

            Util.applyDescriptionFade(
                this@TrackableDetailsActivity,
                binding.tbGoal,
                binding.tbGoalOverlay
            )
            binding.tbGoalReadMoreBtn.visibility = View.VISIBLE

            binding.tbGoalReadMoreBtn.setOnClickListener { openCurrentGoal(this@TrackableDetailsActivity, trimmedGoal, currentGoal) }
        }
    }

    /**
     * Opens the full-text screen with the trimmed goal, the raw goal and the "current goal" string
     * as its title.
     */
    private fun openCurrentGoal(activity: TrackableDetailsActivity, trimmedGoal: String, currentGoal: String?) {
        val intent = FullTextActivity.createIntent(activity, trimmedGoal, currentGoal, activity.getString(R.string.current_goal))
        activity.startActivity(intent)
    }

    /**
     * Chooses a release message from which location parts exist. State plus country gives the full
     * form, neither gives the date only and country alone gives country and date. With a state but
     * no country no branch matches and the text stays empty.
     */
    private fun showReleaseInfo(trackable: Trackable) {
        var releaseInfo = ""
        val location = trackable.locationReleased

        if (location?.state != null && location.country != null) {
            releaseInfo = getString(R.string.release_in_state_country_on_s, location.state, location.country, ConversionUtils.formatDate(this, trackable.dateReleased))
        } else if (location?.state == null && location?.country == null) {
            releaseInfo = getString(R.string.release_on_s, ConversionUtils.formatDate(this, trackable.dateReleased))
        } else if (location?.state == null && location?.country != null) {
            releaseInfo = getString(R.string.release_in_country_on_s, location.country, ConversionUtils.formatDate(this, trackable.dateReleased))
        }
        binding.releaseLocationAndDate.text = releaseInfo
    }

    /**
     * Binds the header and all sections that should display if there is content:
     * About
     * Goal
     * Description
     * Owner
     * @param trackable
     */
    fun bindTrackableAll(trackable: Trackable) {
        // The header binds first. Every section method acts only when its data is present, so a
        // later emission overwrites filled sections but never hides sections that were shown
        // before.
        this.bindHeader(trackable)
        this.showPromotion(trackable)
        this.showCurrentGoal(trackable)
        this.showDescription(trackable)
        this.bindOwner(trackable)
    }


    /**
     * Opens the profile of the log's author.
     */

    private fun openLoggedByProfile(activity: TrackableDetailsActivity, loggerName: String, id: String) {
        // Opens the log author's profile and passes the viewer's own publicGuid as the last
        // argument.
        UserProfileNavHost.startActivity(activity, loggerName, id, activity.user.publicGuid)
    }

    /**
     * Shows the latest log.
     * @param log
     */

    fun bindLatestLog(log: TrackableLog) {
        // data exists, show layout
        binding.listItemSingleLogForTrackable.root.visibility = View.VISIBLE
        // setup avatar
        val avatarUrlOfLoggedBy = log.loggedBy.avatarUrl
        // The log type, resolved from the log's type id, supplies both the icon and the summary
        // text below.
        binding.listItemSingleLogForTrackable.imageViewUserAvatar.scaleType = ImageView.ScaleType.FIT_CENTER
        val logType = TrackableLogType.fromId(log.logType.id)

        // Default avatar paths load the bundled drawable; other avatars load through the DISPLAY
        // bucket.
        if (CurrentUser.isDefaultAvatarPath(log.loggedBy.avatarUrl)) {
            binding.listItemSingleLogForTrackable.imageViewUserAvatar.load(R.drawable.default_avatar) {
                placeholder(R.drawable.default_avatar)
                error(R.drawable.default_avatar)
            }
        } else {
            binding.listItemSingleLogForTrackable.imageViewUserAvatar.load(
                Util.replaceBucketInUri(Uri.parse(avatarUrlOfLoggedBy), Util.ImageBucket.DISPLAY)
            ) {
                placeholder(R.drawable.default_avatar)
                error(R.drawable.default_avatar)
            }
        }
        // The user name is set only when it is non-null; otherwise the view keeps its layout text.
        log.loggedBy.userName?.let { binding.listItemSingleLogForTrackable.textViewUserName.text = it }
        // log type icon
        binding.listItemSingleLogForTrackable.imageViewLogType.setImageResource(logType.logTypeIconResId)
        // log summary text for the log type
        val countAndDate = logType.formatActivityText(this, log)
        // The summary line is built by the log type from the whole log.
        binding.listItemSingleLogForTrackable.textViewLogSummary.text = countAndDate
        // setup comment
        if (!log.text.isNullOrEmpty()) {
            // Non-empty log text is limited to three lines, is not selectable and ends with an
            // ellipsis when cut; empty text removes the view.
            binding.listItemSingleLogForTrackable.textViewLogText.text = log.text
            binding.listItemSingleLogForTrackable.textViewLogText.setTextIsSelectable(false)
            binding.listItemSingleLogForTrackable.textViewLogText.maxLines = 3
            binding.listItemSingleLogForTrackable.textViewLogText.ellipsize = TextUtils.TruncateAt.END
        } else {
            binding.listItemSingleLogForTrackable.textViewLogText.visibility = View.GONE // hide the comment
        }
        // The rich-text view is always hidden in this single-log row, so only plain text is shown.
        binding.listItemSingleLogForTrackable.richLogText.visibility = View.GONE
        // open the author's profile from the avatar and the name
        val loggedByName = log.loggedBy.userName
        val referenceCode = log.loggedBy.publicGuid

        // The avatar and the name both open the author's profile.
        binding.listItemSingleLogForTrackable.imageViewUserAvatar.setOnClickListener { openLoggedByProfile(this, loggedByName, referenceCode) }
        binding.listItemSingleLogForTrackable.textViewUserName.setOnClickListener { openLoggedByProfile(this, loggedByName, referenceCode) }

    }

    /**
     * Builds the screen, injects its dependencies, wires the static listeners and then starts the
     * three loads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Injection must come before the loads below, because they read the lateinit service,
        // fetcher and user fields.
        AppComponentProvider.component().inject(this)
        binding.tbCollectibleStatus.setOnClickListener { openCollectionsHelp(this) } // collectibles help
        binding.tbPhotoSlider.setPhotoSliderListener(this)

        // Tapping the photo label shows or hides the section under it.
        binding.viewTbPhotoLabel.setOnClickListener(toggleDetailsListener)
        // The banner background shows until loadHeaderImage replaces it with the trackable's own
        // image.
        binding.trackableCoverImageHeader.trackableHeaderImage.setImageResource(R.drawable.trackables_banner_background)

        val trackableCode = intent.getStringExtraNonNull(TRACKABLE_CODE)

        // The latest-log row stays hidden until bindLatestLog makes it visible.
        binding.listItemSingleLogForTrackable.root.visibility = View.GONE // hide layout


        // The three loads are independent and may finish in any order; each one touches only its
        // own views, apart from the log read-more button.
        loadTrackable(trackableCode)
        loadImages(trackableCode)
        loadLatestLog(trackableCode)
    }

    /**
     * Adds the info menu; returning true displays it.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_info, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancels every pending load so that no callback runs against the destroyed views.
        subscriptions.unsubscribe()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The info item opens the trackable education screen; all other items go to the base
        // class.
        if (item.itemId == R.id.menu_item_info) {
            startActivity(Intent(this, TrackableEducationActivity::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)

    }

    /**
     * Loads the header image from the LARGE bucket of the given URL.
     */
    fun loadHeaderImage(imageUrl: String?) {
        // set the trackable default image in the header
        binding.trackableCoverImageHeader.trackableHeaderImage.load(Util.replaceBucketInUri(Uri.parse(imageUrl), Util.ImageBucket.LARGE))
    }

    /**
     * Opens the gallery with a single image built from the tapped URI, which is used for both the
     * normal and the mobile URL.
     */
    override fun onImageClicked(uri: Uri?) {
        ImageGalleryActivity2.start(this,
                null,
                arrayListOf(Image.Builder()
                        .setUrl(uri.toString())
                        .setMobileUrl(uri.toString())
                        .build()),
                null)
    }

    /**
     * Hides the progress bar; loadTrackable calls this on both success and error.
     */
    fun hideLoading() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Shows the progress bar at the start of loadTrackable.
     */
    private fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }


}

/**
 * Passed to the geocache details screen as the source when a cache is opened from this screen.
 */
const val SOURCE_TRACKABLE = "Trackable"
/**
 * The extra keys are qualified with the full class name so that they do not clash with other
 * intent extras.
 */
const val GC_CODE = "com.pridetix.geocaching.intro.trackables.TrackableDetailsActivity.GC_CODE"
const val SECRET_CODE = "com.pridetix.geocaching.intro.trackables.TrackableDetailsActivity.SECRET_CODE"
const val TRACKABLE_CODE = "com.pridetix.geocaching.intro.trackables.TrackableDetailsActivity.TRACKABLE_CODE"
