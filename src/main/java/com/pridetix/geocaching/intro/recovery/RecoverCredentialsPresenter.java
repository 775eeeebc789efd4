/*
 * Presenter contract for a credential recovery screen, typed by the CredentialRequest kind;
 * RecoverPasswordFragment calls it from its disclaimer links and send actions.
 */
package com.pridetix.geocaching.intro.recovery;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class RecoverCredentialsPresenter<T extends CredentialRequest> extends BasePresenter<RecoverCredentialsView> {
    public abstract void showPrivacyPolicy();

    public abstract void showTermsOfService();

    public abstract void submitRequest(String credentialHint, T request);
}
