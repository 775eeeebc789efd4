package com.pridetix.geocaching.intro.contract;

import com.pridetix.geocaching.intro.presenters.BasePresenter;
import com.pridetix.geocaching.intro.types.GeocacheLog;
import com.pridetix.geocaching.intro.types.Image;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Load status and logs are exposed as DownloadQueue values, not plain getters. Only the text
 * submit takes a code; the image submit passes an ArrayList, matching the ArrayList<Image> that
 * GeocacheLogsView uses for drafts and images.
 */
public abstract class GeocacheLogsPresenter extends BasePresenter<GeocacheLogsView> {

    /**
     * @return status of loading offline logs
     */
    public abstract Observable<OfflineLoadStatus> getLoadStatus();

    /**
     * @return logs for the current geocache
     */
    public abstract Observable<List<GeocacheLog>> getLogs();

    /**
     * Loads the given page of available logs
     */
    public abstract void loadLogsPage(int page);

    /**
     * Reloads the logs
     */
    public abstract void refreshLogs();

    /**
     * Submit a cache log
     *
     * @param text the text part of the log
     * @param code the log code
     */
    public abstract void submitLog(String text,
                                   String code);

    /**
     * Submit a cache log with images
     *
     * @param text   the text part of the log
     * @param images the images to include in the log
     */
    public abstract void submitLogWithImages(String text,
                                             ArrayList<Image> images);
}
