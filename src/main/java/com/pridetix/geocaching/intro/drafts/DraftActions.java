package com.pridetix.geocaching.intro.drafts;

/**
 * Callbacks for the drafts list. Delete and edit receive the item the user chose.
 */
public interface DraftActions {
    void onRefresh();
    void onDelete(DraftListItem.DraftItem draft);
    void onCancel();
    void onEdit(DraftListItem.DraftItem draft);
}
