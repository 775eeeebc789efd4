/*
 * Holds one static AppComponent2 for global lookup. getInstance returns null until setInstance has
 * run.
 */
package com.pridetix.geocaching.intro.di;

public class ServiceLocator {
    private static AppComponent2 instance;

    public static void setInstance(AppComponent2 instance) {
        ServiceLocator.instance = instance;
    }

    public static AppComponent2 getInstance() {
        return instance;
    }
}
