/*
 * Assigns an OkHttp client and a map tile store to a MapSliverView's fields. The two setters are
 * independent, and each overwrites its field.
 */
package com.pridetix.geocaching.intro.geocachedetails.views;

import com.squareup.okhttp.OkHttpClient;

import app.database.MapTileStore;

public final class MapSliverViewInjector {

    public static void injectHttpClient(MapSliverView view, OkHttpClient httpClient){
        view.client = httpClient;
    }

    public static void injectImageLoader(MapSliverView view, MapTileStore imageLoader){
        view.tileManager = imageLoader;
    }
}
