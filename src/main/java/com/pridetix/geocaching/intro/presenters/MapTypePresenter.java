/*
 * Presents the map type picker. The constructor builds one fixed menu, made of a section header
 * followed by entries for each of the two map type lists, and every later call reuses that menu.
 * Entries marked debug-only are included only when showRestricted is true. attachView shows the
 * menu together with the stored choice. setSelectedType either only marks a premium type for a
 * non-premium user, or saves the choice, refreshes the list and dismisses the view.
 */
package com.pridetix.geocaching.intro.presenters;

import android.content.Context;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.db.UserPreferences;
import com.pridetix.geocaching.intro.map.MapType;
import com.pridetix.geocaching.intro.model.User;
import com.pridetix.geocaching.intro.contract.MapTypeSelectionDialogView;
import com.pridetix.geocaching.intro.contract.MapTypeSelectionItem;
import com.pridetix.geocaching.intro.contract.MapTypeSelectionPresenter;
import com.pridetix.geocaching.intro.prefs.DebugSharedPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MapTypePresenter extends MapTypeSelectionPresenter implements DebugSharedPrefs {

  private final Context context;
  private final boolean showRestricted;
  private final User user;
  private final UserPreferences userPrefs;
  private final List<MapType> osmMapTypes;
  private final List<MapType> googleMapTypes;
  private final List<MapTypeSelectionItem> mapGroups;

  public MapTypePresenter(Context context, User user, UserPreferences userPrefs,
      boolean showRestricted) {
    this.user = user;
    this.userPrefs = userPrefs;
    this.showRestricted = showRestricted;
    this.context = context;
    // The constructor passes this here while still running. context is assigned just above, so a
    // getContext call made during this call already sees it.
    osmMapTypes = MapType.Companion.getOsmTypes(this);
    googleMapTypes = MapType.Companion.getGoogleTypes();

    final List<MapTypeSelectionItem.SectionItem> osmHeader =
        Collections.singletonList(new MapTypeSelectionItem.SectionItem(R.string.map_group_osm));

    // debug-only map types are listed only when restricted types are shown
    List<MapTypeSelectionItem.MapTypeItem> osmGroup = new ArrayList<>();
    for (MapType type : osmMapTypes) {
      if (showRestricted || !type.getDebugOnly()) {
        osmGroup.add(new MapTypeSelectionItem.MapTypeItem(type));
      }
    }
    // The menu order is: first header, filtered osmMapTypes entries, second header, and then the
    // googleMapTypes entries appended below. For example, three osm types with one debug-only and
    // showRestricted false give header, two items, header.
    List<MapTypeSelectionItem> menu1 =
        CollectionsKt.plus(CollectionsKt.plus(osmHeader, osmGroup),
            new MapTypeSelectionItem.SectionItem(R.string.map_group_google));

    List<MapTypeSelectionItem.MapTypeItem> google = new ArrayList<>();
    for (MapType type : googleMapTypes) {
      if (showRestricted || !type.getDebugOnly()) {
        google.add(new MapTypeSelectionItem.MapTypeItem(type));
      }
    }

    // mapGroups is built once here. Later selections never rebuild it; only the selected type sent
    // with it changes.
    this.mapGroups = CollectionsKt.plus(menu1, google);
  }

  @Override public Context getContext() {
    return this.context;
  }

  @Override public void attachView(MapTypeSelectionDialogView view) {
    super.attachView(view);
    // The view receives the whole menu plus the type saved in preferences, so the current choice
    // can be marked.
    view.showTypes(mapGroups, userPrefs.getMapType());
  }

  @Override public void setSelectedType(MapType type) {
    // Analytics are recorded for every pick, even one the user is not allowed to keep.
    Analytics.tagEvent("Map Type - Select", new Analytics.EventAttribute("Type",
        type.name()));
    Analytics.setCustomDimension2(5, type.name());
    // A premium type picked by a non-premium user is only passed to the view. It is not saved to
    // preferences, and the dialog is not dismissed.
    if (!user.isPremium() && type.getPremium()) {
      MapTypeSelectionDialogView view = showLoading();
      if (view != null) view.setSelectedType(type);
    } else {
      // The choice is saved before the list is shown again, so getMapType returns the new type in
      // the refresh.
      userPrefs.setMapType(type);
      MapTypeSelectionDialogView view = showLoading();
      if (view != null) view.showTypes(mapGroups, userPrefs.getMapType());
      MapTypeSelectionDialogView view1 = showLoading();
      if (view1 != null) view1.dismiss();
    }
  }
}
