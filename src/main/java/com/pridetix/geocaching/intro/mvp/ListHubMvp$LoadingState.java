/*
 * Four loading states for the list hub: idle, loading, complete and error.
 */
package com.pridetix.geocaching.intro.mvp;

public enum ListHubMvp$LoadingState {

    IDLE,

    LOADING,

    COMPLETE,

    ERROR
}
