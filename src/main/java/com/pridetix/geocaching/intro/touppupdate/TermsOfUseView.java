/*
 * View contract letting a presenter show loading, show an error, or dismiss.
 */
package com.pridetix.geocaching.intro.touppupdate;

public interface TermsOfUseView {

    void showLoading();

    void showError();

    void dismiss();
}
