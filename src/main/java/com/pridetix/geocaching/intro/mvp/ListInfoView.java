/*
 * Contract between a list presenter and its view. The show, set and move calls push list data,
 * counts, errors, names and the camera position into the view. The on-prefixed callbacks report
 * user actions, either on one ListInfo or on the lists as a whole.
 */
package com.pridetix.geocaching.intro.mvp;

import com.welviro.api.list.type.ListInfo;
import com.google.android.gms.maps.model.CameraPosition;

public interface ListInfoView {

    void showList(ListInfo listInfo);

    void showListError(String message);

    /**
     * The count is a boxed Integer and the size a primitive int, so only the count can be passed
     * as null.
     */
    void showListCount(Integer count, int size);

    void showListWithName(ListInfo selected, String quantityText);

    void onListEmpty();

    void moveListCamera(CameraPosition cameraPosition);

    void setListEnabled(boolean enabled);

    void setListVisible(boolean visible);

    void showListInfo(ListInfo listInfo);

    void showListName(String name);

    void onListEdit(ListInfo listInfo);

    void onListPin(ListInfo listInfo);

    void onListSelect(ListInfo listInfo);

    void onListNew();

    void onListOpen(ListInfo listInfo);

    void onListShare(ListInfo listInfo);

    void onListClear();

    void onListDelete(ListInfo listInfo);

    void onListCreate();

    void onListsLoaded();

    void onListsRefresh();
}
