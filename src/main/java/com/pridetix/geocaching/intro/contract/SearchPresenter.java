package com.pridetix.geocaching.intro.contract;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

/**
 * Generic over the view, which must be a PermissionView; setQuery stores the text, while search2
 * runs the search.
 */
public abstract class SearchPresenter<V extends PermissionView> extends BasePresenter<V> {

    /**
     * Searches for results matching the given query
     */
    public abstract void search2(String query);

    /**
     * Sets the query for a search
     *
     * @param query the text to set
     */
    public abstract void setQuery(String query);

    /**
     * Clears the current search query
     */
    public abstract void clearSearch();

    /**
     * Refreshes the latest search results
     */
    public abstract void refresh();
}
