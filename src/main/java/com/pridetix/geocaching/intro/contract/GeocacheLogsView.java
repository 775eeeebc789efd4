/*
 * Callbacks GeocacheLogsPresenter drives for a cache log screen: loading, a draft or its images,
 * and confirming a submitted log with its guid.
 */
package com.pridetix.geocaching.intro.contract;

import com.pridetix.geocaching.intro.types.Image;

import java.util.ArrayList;

public interface GeocacheLogsView {
    void showLoading();

    void showLogDraft(String code,
                      ArrayList<Image> images);

    void showLogImages(String code,
                       ArrayList<Image> images);

    void showLogSubmitted(String code, String guid);
}
