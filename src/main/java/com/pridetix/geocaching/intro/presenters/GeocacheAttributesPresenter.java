/*
 * When the view is created, the presenter looks up the geocache for referenceCode in the database,
 * chains NonNullGeocacheFilter and then an AttributesSubscriber onto that lookup, and passes the
 * resulting subscription to the base presenter's addDetachSubscription.
 */
package com.pridetix.geocaching.intro.presenters;

import com.pridetix.geocaching.intro.db.DatabaseHelper;
import com.pridetix.geocaching.intro.mvp.GeocacheAttributesMvp;
import com.pridetix.geocaching.intro.types.LegacyGeocache;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;

public final class GeocacheAttributesPresenter extends GeocacheAttributesMvp.Presenter {


    private final String referenceCode;
    private final DatabaseHelper db;

    public GeocacheAttributesPresenter(String referenceCode, DatabaseHelper db) {
        this.referenceCode = referenceCode;
        this.db = db;
    }

    @Override
    public void onViewCreated(GeocacheAttributesMvp.View view) {
        super.onViewCreated(view);

        // Reads the geocache in the background and hands its attributes to the view
        Subscription sub = Observable.fromCallable(new Callable<LegacyGeocache>() {
            @Override public LegacyGeocache call() {
                return db.getGeocache(referenceCode);
            }
        })
                .b(NonNullGeocacheFilter.INSTANCE)
                .b(q.t.a.d())
                .a(q.m.c.a.b())
                .c(new AttributesSubscriber(view));
        addDetachSubscription(sub);

    }
}
