/*
 * Actions the fragment forwards: accepting with a UTC timestamp and ETag, plus the terms and
 * privacy link taps.
 */
package com.pridetix.geocaching.intro.touppupdate

import com.pridetix.geocaching.intro.presenters.BasePresenter

abstract class TermsOfUseUpdatePresenter : BasePresenter<TermsOfUseView>() {
    abstract fun acceptTerms(touDateAccepted: String, etag: String)
    abstract fun onTermsLinkClicked()
    abstract fun onPrivacyLinkClicked()
}
