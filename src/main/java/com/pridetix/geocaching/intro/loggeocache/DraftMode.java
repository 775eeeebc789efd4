/*
 * Enumerates two modes: saving a log as a draft or posting it.
 */
package com.pridetix.geocaching.intro.loggeocache;

public enum DraftMode {
    SAVE_DRAFT,
    POST_LOG
}
