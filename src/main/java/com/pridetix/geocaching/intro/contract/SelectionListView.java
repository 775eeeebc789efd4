/*
 * View driven by SelectionListPresenter: it shows an error or an empty selection, or dismisses
 * itself.
 */
package com.pridetix.geocaching.intro.contract;

public interface SelectionListView {

    void showSelectionError();

    void showEmptySelection();

    void dismiss();
}
