package com.pridetix.geocaching.intro.recovery;

/**
 * Interface for recover account views
 */
public interface RecoverView {
    /**
     * This is the only method an implementing view must provide; it receives the resend state.
     */
    void inject(ResendState resendState);
}
