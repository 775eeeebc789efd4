/*
 * Shared presenter logic for the username and password recovery screens: it enables submit only
 * when the inputs are filled, and it runs the recovery request off the main thread. onSubmit tags
 * an analytics event chosen by the concrete view class, shows progress, and subscribes to
 * request(input) on the io scheduler. It delivers either the result or an error code from
 * createErrorCode on the Android main thread, and hides progress when the stream ends. Each view
 * access is null-checked because the view can be detached before a callback runs.
 */
package com.pridetix.geocaching.intro.presenters;

import com.pridetix.geocaching.intro.activities.RecoverPasswordActivity;
import com.pridetix.geocaching.intro.activities.RecoverUsernameActivity;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.mvp.AccountServiceMvp;
import com.pridetix.geocaching.intro.contract.PresenterView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter for Username and Password recovery
 */
public abstract class AccountServicePresenter<Input,Output> extends AccountServiceMvp.Presenter<Input,Output> {

    @Override
    public final void onInputChange(List<String> inputs) {
        PresenterView v = this.getView();
        if(v!=null){
            // An empty inputs list leaves this true, so submit is enabled; ["a", ""] stops at the
            // second entry and disables submit.
            boolean allFilled = true;
            for (String it : inputs) {
                // Any string with at least one character counts as filled, including whitespace
                // only.
                if (it.length() <= 0) {
                    allFilled = false;
                    break;
                }
            }
            v.setSubmitEnabled(allFilled);
        }
    }

    @Override
    public final void onPrivacyPolicyClick() {
        PresenterView v= getView();
        // The view is null-checked here, as in every handler, because it may already be detached.
        if(v!=null) v.hideProgress();
    }

    @Override
    public final void onTermsOfServiceClick() {
        PresenterView v=getView();
        if(v!=null) v.close();
    }

    @Override
    public final void onSubmit(Input input) {
        PresenterView v=getView();
        // instanceof is false for a null view, so no event is tagged once the view is gone; any
        // other view type is also left untagged.
        if(v instanceof RecoverPasswordActivity){
            Analytics.tagEvent("screen-reset-password_button-reset-password_tap", new Analytics.EventAttribute[0]);
        }else if(v instanceof RecoverUsernameActivity){
            Analytics.tagEvent("screen-retrieve-username_button-retrieve-username_tap", new Analytics.EventAttribute[0]);
        }

        v = getView();
        if(v!=null) v.showProgress(true);

        Subscription s = request(input)
            .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        PresenterView v1=getView();
                        if(v1!=null) v1.showProgress(false);
                    }
                })
                .subscribe(new Action1<Output>() {
                    @Override
                    public void call(Output o) {
                        PresenterView v=getView();
                        if(v!=null) v.showResult(o);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        PresenterView v=getView();
                        // The view is read again inside the callback because it may have changed
                        // or detached while the request ran.
                        if(v!=null) v.showError(createErrorCode(throwable));
                    }
                });

        // The subscription is registered with the presenter so it can be ended together with the
        // presenter's other destroy subscriptions.
        addDestroySubscription(s);
    }


}
