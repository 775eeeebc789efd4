package com.pridetix.geocaching.intro.main;

public interface MainActivityView {
    void setBottomNavVisible(boolean visible);

    /**
     * The count is a boxed Integer, so callers must allow for null.
     */
    Integer getUnreadCount();
}
