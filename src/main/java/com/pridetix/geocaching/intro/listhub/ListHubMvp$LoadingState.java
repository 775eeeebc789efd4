/*
 * Lists the four loading states a list hub can report.
 */
package com.pridetix.geocaching.intro.listhub;

public enum ListHubMvp$LoadingState { IDLE, LOADING, COMPLETE, ERROR }
