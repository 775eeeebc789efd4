/*
 * View contract for log photos: a caption with its URL, image lists keyed by log code or by state,
 * and an upload callback.
 */
package com.pridetix.geocaching.intro.mvp;

import com.pridetix.geocaching.intro.types.Image;

import java.util.ArrayList;

public interface PhotoView {
    void showCaption(String caption, String url);

    void showUploadedPhotos(String logCode, ArrayList<Image> imageList);

    void showPhotos(String state, ArrayList<Image> imageList);

    void onUpload();
}
