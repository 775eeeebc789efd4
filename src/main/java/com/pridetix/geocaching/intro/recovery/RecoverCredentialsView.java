/*
 * Single callback through which each RecoverCredentialsViewState reaches the screen.
 */
package com.pridetix.geocaching.intro.recovery;

public interface RecoverCredentialsView {
    void render(RecoverCredentialsViewState state);
}
