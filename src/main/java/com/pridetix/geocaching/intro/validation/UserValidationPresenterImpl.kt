/*
 * Drives a user validation screen. onStatusUpdate gives validationState a LoadingState, then sends
 * the consumer key, username and validation code to GeocacheService.validateUser, giving it
 * SuccessState on a response or ErrorState on an error. attachView connects validationState to the
 * view's showState, and onClick calls view.onDone on CONTINUE.
 */
package com.pridetix.geocaching.intro.validation

import com.welviro.api.geocache.GeocacheService
import com.welviro.api.type.ProfileResponse
import com.pridetix.geocaching.intro.model.UserProfile
import mainthread.MainScheduler
import schedulers.IoSchedulers
import rx.subjects.BehaviorSubject
import rx.subscriptions.CompositeSubscription
import subscribers.ActionCallback

class UserValidationPresenterImpl(
    private val geocacheService: GeocacheService,
    private val user: UserProfile,
    private val consumerKey: String
) : UserValidationPresenter() {

    /**
     * Starts at LoadingState; a BehaviorSubject keeps its latest state, so a view attached later
     * still sees the current result.
     */
    private val validationState: BehaviorSubject<UserValidationState> =
        BehaviorSubject.create(LoadingState())

    private val subscriptions = CompositeSubscription()

    override fun onClick(clickEvent: UserValidationMvp.ClickEvent) {
        when (clickEvent) {
            // CONTINUE is the only branch, and with no view attached the safe call does nothing.
            UserValidationMvp.ClickEvent.CONTINUE -> view?.onDone()
        }
    }

    override fun onStatusUpdate(validationObject: ValidationObject) {
        subscriptions.b()

        // LoadingState is given before the request starts, ahead of the SuccessState or ErrorState
        // from the callback.
        validationState.b(LoadingState())

        val analyticStatus: AnalyticValidationStatus =
            getAnalyticsStatus(validationObject, user)

        subscriptions.a(
            geocacheService.validateUser(
                consumerKey,
                validationObject.username,
                validationObject.validationCode
            )
                .n0(1)
                .y0(IoSchedulers.io())
                .c0(MainScheduler.mainThread())
                .v0(object : ActionCallback<ProfileResponse>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        validationState.b(ErrorState())
                    }

                    override fun onNext(args: ProfileResponse) {
                        super.onNext(args)
                        validationState.b(SuccessState())
                    }
                })
        )
    }

    /**
     * Checks in order: a null or empty tokenSecret gives NO_USER; a tokenSecret equal to the
     * username (both "ann") gives SAME_USER; anything else gives DIFFERENT_USER. Because the empty
     * check comes first, an empty tokenSecret with an empty username gives NO_USER, not SAME_USER.
     */
    fun getAnalyticsStatus(
        validationObject: ValidationObject,
        user: UserProfile
    ): AnalyticValidationStatus {
        return when {
            user.tokenSecret.isNullOrEmpty() -> {
                AnalyticValidationStatus.NO_USER
            }

            user.tokenSecret == validationObject.username -> {
                AnalyticValidationStatus.SAME_USER
            }

            else -> {
                AnalyticValidationStatus.DIFFERENT_USER
            }
        }
    }

    fun getValidationState(): BehaviorSubject<UserValidationState> {
        return validationState
    }

    override fun detachView(view: UserValidationView) {
        super.detachView(view)
    }

    override fun attachView(view: UserValidationView) {
        super.attachView(view)
        // The lambda forwards each state it receives to this view's showState.
        addViewSubscription(
            validationState
                .y0(IoSchedulers.io())
                .c0(MainScheduler.mainThread())
                .x0 { state ->
                    view.showState(state)
                }
        )
    }
}
