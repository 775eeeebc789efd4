/*
 * Declares the abstract presenter for account recovery. It is bound to a RecoverView and generic
 * over the RecoveryType that requestRecovery receives.
 */
package com.pridetix.geocaching.intro.recovery;

import com.pridetix.geocaching.intro.presenters.MvpPresenter;

public abstract class RecoverAccountPresenter<T extends RecoveryType> extends MvpPresenter<RecoverView> {
    public abstract void cancel();
    public abstract void requestRecovery(String str, T t);
    public abstract void start();
}
