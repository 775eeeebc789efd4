/*
 * View contract for one integer counter, with an update callback.
 */
package com.pridetix.geocaching.intro.mvp;

public interface CounterView {
    void showCounter(int count);

    void onUpdate();
}
