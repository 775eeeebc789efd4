package com.pridetix.geocaching.intro.contract;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

import java.util.List;

/**
 * Holds the selected EducationItem list; SelectionListView reports an empty selection and a
 * selection error as separate cases.
 */
public abstract class SelectionListPresenter extends BasePresenter<SelectionListView> {

    /**
     * The items that are currently selected
     */
    public abstract List<EducationItem> getItems();

    /**
     * Adds a selection to the list
     *
     * @param item the selection to add
     */
    public abstract void addItem(EducationItem item);

    /**
     * Removes a selection from the list
     *
     * @param item the selection to remove
     */
    public abstract void removeItem(EducationItem item);

    /**
     * Clears the list of items
     */
    public abstract void clearItems();
}
