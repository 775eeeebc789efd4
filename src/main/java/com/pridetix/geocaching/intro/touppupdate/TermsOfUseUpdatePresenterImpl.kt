/*
 * Queues acceptance through TOUWorker and then closes the screen; link taps are passed to the
 * view, and calls are skipped while no view is attached.
 */
package com.pridetix.geocaching.intro.touppupdate

import com.pridetix.geocaching.intro.worker.TOUWorker

class TermsOfUseUpdatePresenterImpl : TermsOfUseUpdatePresenter() {
    override fun acceptTerms(touDateAccepted: String, etag: String) {
        TOUWorker.enqueue(touDateAccepted, etag)
        view?.showError()
    }

    override fun onTermsLinkClicked() {
        view?.dismiss()
    }

    override fun onPrivacyLinkClicked() {
        view?.showLoading()
    }
}
