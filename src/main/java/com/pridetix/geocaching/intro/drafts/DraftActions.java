/*
 * Callbacks for user actions on DraftListItem.DraftItem entries, the retry control and the empty
 * state.
 */
package com.pridetix.geocaching.intro.drafts;

public interface DraftActions {
    void onRetryClick();
    void onDraftLongClick(DraftListItem.DraftItem draft);
    void onEmptyStateClick();
    void onDraftClick(DraftListItem.DraftItem draft);
}
