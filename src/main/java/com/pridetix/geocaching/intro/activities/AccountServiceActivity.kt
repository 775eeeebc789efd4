/*
 * Base activity for account screens that turns presenter callbacks into UI: error codes become
 * dialogs, and the terms and privacy links open through ActivityHelper. Watched text views feed
 * one stream, and each list of their latest strings reaches the presenter's showTags. The
 * presenter is lateinit, so a subclass must assign it before any input arrives.
 */
package com.pridetix.geocaching.intro.activities

import android.widget.TextView
import com.pridetix.geocaching.intro.fragments.dialogs.AccountErrorMessageDialogFragment
import com.pridetix.geocaching.intro.mvp.AccountServiceMvp
import com.pridetix.geocaching.intro.util.ActivityHelper
import rx.Observable
import rx.subscriptions.CompositeSubscription

abstract class AccountServiceActivity<Input, Output> : PresenterActivity<AccountServiceMvp.View<Output>, AccountServiceMvp.Presenter<Input, Output>>(), AccountServiceMvp.View<Output> {

    protected override lateinit var presenter: AccountServiceMvp.Presenter<Input, Output>

    override fun showError(code: Int) {
        val dialog = AccountErrorMessageDialogFragment.createDialogWithRetrofitError(code)
        showDialogFragment(dialog)
    }

    override fun goToTermsOfService() {
        ActivityHelper.openTermsOfService(this@AccountServiceActivity)
    }

    override fun goToPrivacyPolicy() {
        ActivityHelper.openPrivacyPolicy(this)
    }

    /**
     * Shared by every monitorInput call and acted on in onStop.
     */
    private val subscriptions = CompositeSubscription()

    /**
     * Gathers the text of the given text views and passes the current values of all of them
     * to the presenter whenever any of them changes.
     */
    protected fun monitorInput(vararg inputs: TextView) {
        // combineLatest emits only once every input has emitted, then re-emits the whole list, in
        // argument order, on each change.
        subscriptions.add(Observable.combineLatest(inputs.map { g.d.b.c.a.a(it).map(TextExtractor) },
            StringListCollector)
            .subscribe {
                presenter.showTags(it)
            })
    }

    override fun onStop() {
        super.onStop()
        subscriptions.a()
    }

    protected fun setupDisclaimer(text: TextView) {
        // The lambdas are passed with the terms handler first and the privacy handler second.
        ActivityHelper.linkTextClicks(this, text,
            {
                goToTermsOfService()
            },

            {
                goToPrivacyPolicy()
            }
        )
    }
}
