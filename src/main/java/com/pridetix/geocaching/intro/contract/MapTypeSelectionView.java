/*
 * Callbacks for a list of map types built from PhotoSource entries: load states, refreshing,
 * selecting an entry and opening a Uri.
 */
package com.pridetix.geocaching.intro.contract;

import android.net.Uri;

import java.util.List;

public interface MapTypeSelectionView {

    boolean hasMapTypes();

    void refreshMapTypes();

    void showLoading();

    void showEmpty();

    void showError();

    void showMapTypes(List<? extends PhotoSource> mapTypes);

    boolean selectMapType(PhotoSource mapType);

    void openUri(Uri uri);
}
