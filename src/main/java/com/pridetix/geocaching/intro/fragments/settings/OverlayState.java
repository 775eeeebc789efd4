package com.pridetix.geocaching.intro.fragments.settings;

/*
State that the overlay might be in
 */
public interface OverlayState {

}
