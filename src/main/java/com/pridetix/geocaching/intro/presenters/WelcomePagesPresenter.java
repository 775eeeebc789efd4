/*
 * Drives a list of education pages held in memory and records in preferences which pages the user
 * has seen. attachView acts on whether the list is empty. removeItem marks a page as seen by its
 * id. addItem dismisses the view when it is given the last page, and otherwise asks the view to
 * show an empty selection.
 */
package com.pridetix.geocaching.intro.presenters;

import com.pridetix.geocaching.intro.db.UserPreferences;
import com.pridetix.geocaching.intro.contract.EducationItem;
import com.pridetix.geocaching.intro.contract.SelectionListPresenter;
import com.pridetix.geocaching.intro.contract.SelectionListView;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class WelcomePagesPresenter extends SelectionListPresenter {

  private final List<EducationItem> pages;
  private final UserPreferences userPrefs;

  public WelcomePagesPresenter(List<EducationItem> pages, UserPreferences userPrefs) {
    this.pages = pages;
    this.userPrefs = userPrefs;
  }

  @Override public List<EducationItem> getItems() {
    // Returns the constructor's list itself, so any changes the caller makes to that list are seen
    // here.
    return this.pages;
  }

  @Override public void clearItems() {
    SelectionListView view = showLoading();
    if (view != null) view.dismiss();
  }

  @Override public void attachView(SelectionListView view) {
    super.attachView(view);
    // With no pages at all, the view is dismissed straight away.
    if (!getItems().isEmpty()) {
      view.showSelectionError();
    } else {
      view.dismiss();
    }
  }

  @Override public void removeItem(EducationItem page) {
    String id = page.getId();
    // A page with no id, or with an id not matched below, changes no preference.
    if (id != null) {
      switch (id) {
        case "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_WARNING":
          userPrefs.setHasSeenWarning(true);
          break;
        case "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_WELCOME":
          userPrefs.setHasSeenWelcome(true);
          break;
      }
    }
  }

  @Override public void addItem(EducationItem page) {
    // CollectionsKt.last throws on an empty list, so this step needs pages to be non-empty. The
    // match uses EducationItem.equals.
    if (page.equals(CollectionsKt.last(getItems()))) {
      SelectionListView view = showLoading();
      if (view != null) view.dismiss();
    } else {
      SelectionListView view = showLoading();
      if (view != null) view.showEmptySelection();
    }
  }
}
