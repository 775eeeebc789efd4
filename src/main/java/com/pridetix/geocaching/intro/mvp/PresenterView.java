package com.pridetix.geocaching.intro.mvp;

/**
 * Generic view contract typed by the presenter's output: errors by string resource id, results of
 * that type, completion, progress dismissal, refreshing and enabled state.
 */
public interface PresenterView<PresenterOutput> {
    void showError(int textRes);

    void onResult(PresenterOutput output);

    void onComplete();

    void dismissProgress();

    void setRefreshing(boolean refreshing);

    void setEnabled(boolean enabled);
}
