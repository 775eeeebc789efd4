package com.pridetix.geocaching.intro.activities;

/**
 * Track state of page loading in a web view.
 */
public abstract class WebViewLoadingState {
    /**
     * Private, so only the two nested states can extend this class.
     */
    private WebViewLoadingState() {}

    public static final class PageLoadSuccess extends WebViewLoadingState {
    }

    public static final class PageLoadError extends WebViewLoadingState {
    }
}
