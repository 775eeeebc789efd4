package com.pridetix.geocaching.intro.fragments.settings;

/**
 * Contract for any type that reports one boolean setting through getValue.
 */
public interface SettingValue {
    boolean getValue();
}
