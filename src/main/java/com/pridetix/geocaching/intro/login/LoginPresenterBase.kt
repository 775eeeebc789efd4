/*
 * Declares the login actions a presenter for a SignInView must implement: opening terms, opening
 * privacy policy, and sending a login request.
 */
package com.pridetix.geocaching.intro.login

import com.welviro.ktor.profile.LoginRequestBody
import com.pridetix.geocaching.intro.presenters.BasePresenter

abstract class LoginPresenterBase : BasePresenter<SignInView>() {
    abstract fun showTerms()
    abstract fun showPrivacyPolicy()
    abstract fun requestLogin(loginRequest: LoginRequestBody)
}
