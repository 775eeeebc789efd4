/*
 * Runs a search for each query and hands the outcome to the subclass, switching the view's
 * permission indicators on and off around the request. When the view starts, every string its
 * permission message stream emits becomes a query through setQuery. The recent list decides
 * whether the view shows a rationale or is asked to request permissions. Work runs on the io
 * scheduler and results arrive on the main thread, reaching onItemLoaded together with their
 * query, or onErrorLoading on failure.
 */
package com.pridetix.geocaching.intro.presenters;

import com.pridetix.geocaching.intro.contract.PermissionView;
import com.pridetix.geocaching.intro.contract.SearchPresenter;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseSearchPresenter<T, V extends PermissionView> extends SearchPresenter<V> {

    protected abstract void onItemLoaded(String query, T result);

    protected abstract void onErrorLoading(Throwable e);

    protected abstract Observable<T> createSearch(String query);

    protected abstract String[] getRecent();

    @Override
    public void onViewStarted(final V searchView) {
        super.onViewStarted(searchView);
        // Registered as a destroy subscription, so queries keep arriving after detachView and stop
        // only at onViewDestroyed.
        addDestroySubscription(searchView.getPermissionMessage().subscribe(new Action1<String>() {
            @Override
            public void call(String query) {
                setQuery(query);
            }
        }));

        String[] recent = getRecent();
        // A null result is treated like an empty one, so it shows the rationale instead of
        // requesting permissions.
        if(recent == null){
            recent = new String[0];
        }
        boolean permissionRejected = recent.length == 0;
        if(permissionRejected){
            searchView.showPermissionRationale(true);
        }else{
            searchView.requestPermissions(recent);
        }

    }

    @Override
    public void setQuery(final String query) {

        Subscription s = createSearch(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The view is fetched again before each call because it may be detached
                        // (null) at any time, and each step is skipped when it is.
                        PermissionView loading = showLoading();
                        if(loading != null){
                            loading.showPermissionRationale(false);
                        }
                        loading = showLoading();
                        if(loading != null){
                            loading.openPermissionSettings();
                        }
                        loading = showLoading();
                        if(loading != null){
                            loading.setPermissionGranted(true);
                        }
                    }
                })
                .doOnTerminate(new Action0() {
            @Override
            public void call() {
                // Runs on completion and on error alike, after observeOn, so the indicator is
                // reset on the main thread however the search ends.
                PermissionView loading = showLoading();
                if(loading != null){
                    loading.setPermissionGranted(false);
                }
            }
        }).subscribe(new SimpleSubscriber<T>() {
                    @Override
                    public void onError(Throwable e) {
                        BaseSearchPresenter.this.onErrorLoading(e);
                    }

                    @Override
                    public void onNext(T t) {
                        BaseSearchPresenter.this.onItemLoaded(query, t);
                    }
                });

        // Each call adds a new subscription and none is removed early, so several searches can run
        // at once until onViewDestroyed unsubscribes them all.
        addDestroySubscription(s);
    }

    @Override
    public void onFooterClick() {

    }
}
