/*
 * Base presenter for single form requests: loadInputs enables the view only when every field is
 * non-empty, and submit runs the subclass's execute(input), sends the result or getErrorCode's
 * value to the view, and registers the subscription through addDestroySubscription.
 */
package com.pridetix.geocaching.intro.presenters

import com.pridetix.geocaching.intro.activities.RecoverPasswordActivity
import com.pridetix.geocaching.intro.activities.RecoverUsernameActivity
import com.pridetix.geocaching.intro.analytics.Analytics
import com.pridetix.geocaching.intro.mvp.InputOutputPresenter
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

abstract class RequestPresenter<Input, Output> : InputOutputPresenter<Input, Output>() {

    final override fun loadInputs(inputs: List<String>) {
        // An empty input list enables the view, because all is true when there are no elements.
        getView()?.setEnabled(inputs.all { it.isNotEmpty() })
    }

    final override fun refresh() {
        getView()?.dismissProgress()
    }

    final override fun submit(input: Input) {
        // Only the two recovery activities tag an analytics event; any other view logs nothing.
        when (getView()) {
            is RecoverPasswordActivity -> Analytics.tagEvent("screen-reset-password_button-reset-password_tap")
            is RecoverUsernameActivity -> Analytics.tagEvent("screen-retrieve-username_button-retrieve-username_tap")
        }
        getView()?.setRefreshing(true)
        val subscription = execute(input)
                .z0(Schedulers.d())
                .a0(AndroidSchedulers.mainThread())
                .E { getView()?.setRefreshing(false) }
                .y0({
                    getView()?.onResult(it)
                }, {
                    getView()?.showError(getErrorCode(it))
                })
        addDestroySubscription(subscription)
    }

    final override fun cancel() {
        getView()?.onComplete()
    }


}
