/*
 * View contract for showing and dismissing the teaser and its details.
 */
package com.pridetix.geocaching.intro.mainmap;

public interface TermsOfUseView {
    void showTeaserDetails();
    void dismissPmoTeaser();
    void showPmoTeaser();
}
