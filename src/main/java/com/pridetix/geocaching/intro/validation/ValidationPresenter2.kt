/*
 * Validates a user against the geocache service with the username and validation code from a
 * validation object, and publishes the outcome as view states. validate emits an in-progress state
 * and records how the link's username relates to the local profile. It then calls the service and
 * turns the response into a validated or error state, with a matching analytics event. attachView
 * renders every state from the shared subject on the view. A continue click dismisses the view.
 */
package com.pridetix.geocaching.intro.validation

import com.welviro.api.geocache.GeocacheService
import com.welviro.api.type.ProfileResponse
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import com.pridetix.geocaching.intro.validation.AnalyticValidationResult.ERROR
import com.pridetix.geocaching.intro.validation.AnalyticValidationResult.SUCCESS
import com.pridetix.geocaching.intro.validation.AnalyticValidationStatus.DIFFERENT_USER
import com.pridetix.geocaching.intro.validation.AnalyticValidationStatus.NO_USER
import com.pridetix.geocaching.intro.validation.AnalyticValidationStatus.SAME_USER
import com.pridetix.geocaching.intro.validation.UserValidationMvp.ClickEvent
import com.pridetix.geocaching.intro.validation.UserValidationMvp.ClickEvent.CONTINUE
import rx.subjects.BehaviorSubject

class ValidationPresenter2(
        private val geocacheService: GeocacheService,
        private val user: UserProfile,
        private val consumerKey: String
): ValidationPresenter() {

    /**
     * The subject starts with InProgressState and replays its latest state to each new subscriber,
     * so a view attached after the request finishes still renders the outcome.
     */
    val stateSubject = BehaviorSubject.create<ValidationState>(InProgressState())
    private val subscriptions = rx.q.b()

    override fun validate(validationObject: ValidationObject) {
        subscriptions.b()

        // Emitting InProgressState first replaces any validated or error state left from an
        // earlier attempt.
        stateSubject.onNext(InProgressState())

        // The status is computed once and captured by the subscriber, so the link event and the
        // result event carry the same value.
        val status = determineStatus(validationObject, user)
        trackEmailLinkValidation(status)

        subscriptions.a(geocacheService
                .validateUser(consumerKey, validationObject.username, validationObject.validationCode)
                .m0(1)
                .z0(rx.p.a.d())
                .a0(rx.k.c.a.b())
                .v0(object : SimpleSubscriber<ProfileResponse>() {
                    // Any profile response counts as success, and its content is not inspected.
                    override fun onNext(args: ProfileResponse) {
                        super.onNext(args)
                        stateSubject.onNext(ValidatedState())
                        trackResult(SUCCESS, status)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        stateSubject.onNext(ErrorState())
                        trackResult(ERROR, status)
                    }

                }))
    }

    /**
     * The comparison is exact: a profile username null or "" gives NO_USER, "geo1" against link
     * "geo1" gives SAME_USER, and "geo1" against "geo2" gives DIFFERENT_USER.
     */
    fun determineStatus(validationObject: ValidationObject, user: UserProfile): AnalyticValidationStatus {
        return when {
            user.username.isNullOrEmpty() -> NO_USER
            user.username == validationObject.username -> SAME_USER
            else -> DIFFERENT_USER
        }
    }

    override fun handleClick(clickEvent: ClickEvent) {
        when (clickEvent) {
            // With no view attached, the ?. call skips the dismissal.
            CONTINUE -> view?.dismiss()
        }
    }

    override fun attachView(view: UserValidationView) {
        super.attachView(view)
        val subscription = stateSubject.z0(rx.p.a.d())
                .a0(rx.k.c.a.b())
                .x0(ViewStateRenderer(view))
        // This render subscription goes to addDestroySubscription, while subscriptions holds only
        // the validation request.
        addDestroySubscription(subscription)
    }

    override fun detachView(view: UserValidationView) {
        super.detachView(view)
        subscriptions.b()
    }

    /**
     * Forwards each emitted state to the view's showValidationState.
     */
    private class ViewStateRenderer(private val view: UserValidationView) : rx.l.b<ValidationState> {
        override fun call(state: ValidationState) = view.showValidationState(state)
    }
}
