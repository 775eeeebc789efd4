package com.pridetix.geocaching.intro.main;

public interface MainActivityView {
    void setBottomNavVisible(boolean visible);

    /**
     * The id is a boxed Integer, so callers must allow for null.
     */
    Integer getSelectedTabId();
}
