/*
 * Drives a profile screen by merging a loading state and a user profile into one stream, whose
 * latest pair picks the view method that renders the screen. The viewer's own profile is refreshed
 * by handing the service and bus to user.refreshProfile, and onUserProfileUpdatedEvent copies the
 * User fields back when that event arrives on the bus. Another user's profile is fetched in a
 * coroutine and mapped directly. Avatar changes run from chosen image to crop, then a local
 * profile update, then an upload.
 */
package com.pridetix.geocaching.intro.profile

import android.net.Uri
import rx.preferences.RxSharedPreferences
import com.welviro.api.geocache.GeocacheService
import app.geo.client.GeoResult
import com.welviro.ktor.images.ImageRequest
import geocaching.ktor.images.SetAvatarImageApi
import com.welviro.ktor.images.setAvatarImage
import app.profile.ProfileApi
import com.welviro.ktor.profile.requestUserProfile
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.analytics.crashlytics.logging.CrashlyticsLogger
import com.pridetix.geocaching.intro.analytics.localytics.Analytics
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.profile.ProfileMvp.UserProfile
import com.pridetix.geocaching.intro.rx.SimpleSubscriber
import com.pridetix.geocaching.intro.util.MiscUtils
import com.pridetix.geocaching.intro.util.NetworkMonitor
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func2
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

class ProfilePresenter(
    private val geocacheService: GeocacheService,
    private val networkMonitor: NetworkMonitor,
    private val bus: Bus,
    private val user: User,
    private val helper: ProfilePhotoHelper,
    private val rxPrefs: RxSharedPreferences,
    private val userPublicGuid: String?,
    private val isCurrentUser: Boolean
) : ProfileMvp.Presenter(), CoroutineScope by MainScope(), SetAvatarImageApi, ProfileApi {


    companion object {
        /**
         * Sentinel profile with blank names, -1 counts and Date(0); it is compared with == to tell
         * that no real profile has arrived yet.
         */
        @JvmField
        val EMPTY_USER = UserProfile("", "", null, null, -1, -1, -1, -1, -1, Date(0))
    }

    /**
     * Starts as EMPTY_USER so that combineLatest can emit at once, pairing it with LOADING to show
     * the loading state.
     */
    val currentUser: BehaviorSubject<UserProfile> = BehaviorSubject.create(EMPTY_USER)
    val loadingState: BehaviorSubject<LoadingState> = BehaviorSubject.create(LoadingState.LOADING)

    private var busRegistered = false

    /**
     * A forced refresh runs only when connected. Offline, the error is shown and the refresh
     * indicator is stopped so it does not spin forever.
     */
    override fun onRequestProfileRefresh() {
        if (networkMonitor.isConnected) {
            updateProfile(forced = true)
        } else {
            view?.showNetworkError()
            view?.hideRefreshing()
        }
    }

    /**
     * Crops the existing temp image when there is one and the view supports cropping. Otherwise
     * the user picks a source.
     */
    override fun onRequestTakePhoto() {
        val photoUri = helper.tempImageUri
        if (photoUri != null && view?.canCropImage() == true) {
            view?.showCropper(photoUri)
        } else {
            view?.showImageChooser()
        }
    }

    override fun onSouvenirsClicked() {
        Analytics.tagEvent("View souvenirs")
        view?.showSouvenirs()
    }

    override fun onStatisticsClicked() {
        view?.showBadges()
    }


    @Subscribe
    fun onUserProfileUpdatedEvent(event: User.UserProfileUpdatedEvent) {
        // The profile is pushed before IDLE, so the stream emits (LOADING, new profile) and then
        // (IDLE, new profile), and the view renders only once both are current.
        currentUser.onNext(
            UserProfile(user.publicGUID, user.username, user.avatarUri, user.bannerUri, user.findCount, user.hideCount, user.favoriteCountOnHides, user.trackableLogsCount, user.memberTypeResId, user.joinedDate)
        )
        loadingState.onNext(LoadingState.IDLE)
    }

    override fun onViewCreated(view: ProfileMvp.View) {
        super.onViewCreated(view)
        // Both subjects start with a value, so the first emission is (LOADING, EMPTY_USER) and
        // every later change to either subject re-renders.
        val lSub = Observable.combineLatest(loadingState, currentUser, CombineLatestFunc)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleSubscriber<StatefulUser>() {
                override fun onNext(statefulUser: StatefulUser) {
                    when (statefulUser.loadingState) {
                        LoadingState.ERROR -> view.showError()
                        LoadingState.LOADING -> view.showLoading()
                        LoadingState.IDLE -> {
                            val userProfile = statefulUser.userProfile
                            // IDLE with no loaded profile is treated as a failure rather than
                            // rendering blank data.
                            if (userProfile == EMPTY_USER) {
                                view.showError()
                                return
                            }
                            // Checked in order: own, premium and editable gives the editable
                            // profile; own and premium gives the plain profile; own and not
                            // premium gives showOwnProfile; any other user gives the public
                            // profile.
                            if (isCurrentUser && view.isProfileEditable && user.isPremium) {
                                view.showProfile(userProfile, true)
                            } else if (isCurrentUser && user.isPremium) {
                                view.showProfile(userProfile)
                            } else if (isCurrentUser && !user.isPremium) {
                                view.showOwnProfile(userProfile)
                            } else {
                                view.showPublicProfile(userProfile)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showError()
                }
            })
        addDestroySubscription(lSub)
        if (isCurrentUser) {
            // Only the own profile watches the new-souvenirs flag, and each change to that
            // preference is forwarded to the view on the main thread.
            val lSouvenirs = rxPrefs.getBoolean("com.pridetix.geocaching.intro.services.SouvenirSyncService.HASNEW")
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HasNewSouvenirsAction(view))
            addDestroySubscription(lSouvenirs)
        }
    }

    override fun onRequestChooseImage() {
        view?.showShareSheet()
    }

    /**
     * Re-emits the profile with only the avatar replaced. Nothing is emitted while the profile is
     * still EMPTY_USER.
     */
    private fun updateUserAvatar(croppedUri: Uri) {
        val currentUser = currentUser.value
        if (currentUser != EMPTY_USER) {
            this.currentUser.onNext(
                UserProfile(currentUser.publicGuid, currentUser.username, croppedUri, currentUser.bannerUri, currentUser.findCount, currentUser.hideCount, currentUser.favoriteCountOnHides, currentUser.tbLogsCount, currentUser.memberTypeStringRes, currentUser.joinedDateUtc)
            )
        }
    }


    /**
     * Runs on MainScope, so it stops if the scope is cancelled. The upload is named from the
     * current timestamp plus ".jpeg" and carries a random UUID string. Success is only logged,
     * Failure shows an error, and any other result is ignored.
     */
    private fun uploadImage(croppedUri: Uri) {
        launch {
            val base64avatar = helper.readImageData(croppedUri)
            val uploadResponse = setAvatarImage(this@ProfilePresenter, ImageRequest(base64avatar, MiscUtils.currentTimestamp() + ".jpeg", "", UUID.randomUUID().toString()))
            if (uploadResponse is GeoResult.Success) {
                CrashlyticsLogger.logMessage("Avatar image upload success")
            } else if (uploadResponse is GeoResult.Failure) {
                view?.showAvatarUploadError()
            }
        }
    }


    override fun onViewStarted(view: ProfileMvp.View) {
        super.onViewStarted(view)
        // The flag keeps repeated starts from registering this presenter on the bus more than
        // once.
        if (!busRegistered) {
            bus.register(this)
            busRegistered = true
        }
        updateProfile(false)
    }

    override fun onViewDestroyed(view: ProfileMvp.View) {
        super.onViewDestroyed(view)
        // Cancelling MainScope stops pending launches, including uploads and profile fetches. Any
        // launch made after this will not run.
        cancel()
        bus.unregister(this)
    }

    /**
     * Order matters: the model is updated, then the shown profile is updated so the new avatar
     * appears at once, and only then does the upload start.
     */
    override fun onFinalPicCropped(croppedUri: Uri) {
        user.avatarUri = croppedUri
        updateUserAvatar(croppedUri)
        uploadImage(croppedUri)
    }

    override fun onInventoryClicked() {
        view?.showAvatarRemoved()
    }

    override fun onImageChosen(preCropUri: Uri) {
        // Only runs while a view is attached. The image is rotated upright first, then cropped
        // into a new timestamp-named .png file from the user's file location.
        view?.apply {
            val rotatedImageUri = helper.rotateImageIfRequired(preCropUri)
            val outputFile = user.getFile(GeoApplication.applicationContext(), MiscUtils.currentTimestamp() + ".png")
            val outputUri = Uri.fromFile(outputFile)
            startCrop(rotatedImageUri, outputUri)
        }
    }


    override fun onMessageUserClicked() {
        // Reads whatever profile is current, which is EMPTY_USER's blank values if nothing has
        // loaded yet.
        val currentUser = currentUser.value
        view?.showBannerRemoved(currentUser.publicGuid, currentUser.username)
    }

    override fun onPremiumUpgradeClicked() {
        view?.showEditProfile()
    }

    override fun onPhotoTaken(photoUri: Uri) {
        // Takes the same rotate-and-crop path as a chosen image, then has the helper scan the
        // photo file.
        onImageChosen(photoUri)
        helper.scanMediaFile(photoUri)
    }

    enum class LoadingState {
        IDLE,
        LOADING,
        ERROR,
    }

    private class StatefulUser(val loadingState: LoadingState, val userProfile: UserProfile)

    /**
     * LOADING is emitted first so the view shows loading until the result arrives. When there is
     * no userPublicGuid nothing is fetched and the state stays LOADING.
     */
    fun updateProfile(forced: Boolean) {
        loadingState.onNext(LoadingState.LOADING)
        if (isCurrentUser) {
            user.refreshProfile(geocacheService, bus, forced)
        } else {
            launch {
                if (userPublicGuid == null) return@launch

                val result = requestUserProfile(this@ProfilePresenter, userPublicGuid)
                if (result is GeoResult.Success) {
                    // As in the bus handler, the profile is pushed before IDLE so the idle render
                    // sees the new data.
                    currentUser.onNext(UserProfileMapper.mapToUserProfile(result.value))
                    loadingState.onNext(LoadingState.IDLE)
                } else if (result is GeoResult.Failure) {
                    loadingState.onNext(LoadingState.ERROR)
                }
            }
        }
    }

    /**
     * Pairs the latest state and profile so a single subscriber can decide how to render.
     */
    private object CombineLatestFunc : Func2<LoadingState, UserProfile, StatefulUser> {
        override fun call(
            loadingState: LoadingState,
            userProfile: UserProfile
        ): StatefulUser {
            return StatefulUser(loadingState, userProfile)
        }
    }

    /**
     * Forwards each emitted preference value unchanged to the view.
     */
    private class HasNewSouvenirsAction(private val view: ProfileMvp.View) : Action1<Boolean> {
        override fun call(aBoolean: Boolean) {
            view.setHasNewSouvenirs(aBoolean)
        }
    }
}
