package com.pridetix.geocaching.intro.presenters;

import com.pridetix.geocaching.intro.db.GeocacheNoteDatabaseManager;
import com.pridetix.geocaching.intro.mvp.GeocacheNoteMvp;

import kotlin.Metadata;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Metadata(d1 = {"\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u000f2\u00020\u0001:\u0001\u000fB\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0005H\u0016J\u0010\u0010\n\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0005H\u0016J\u0010\u0010\u000b\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\rH\u0016J\u0010\u0010\u000e\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0005H\u0002R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010"}, d2 = {"Lcom/pridetix/geocaching/intro/presenters/GeocacheNotePresenter;", "Lcom/pridetix/geocaching/intro/mvp/GeocacheNoteMvp$Presenter;", "db", "Lcom/pridetix/geocaching/intro/db/GeocacheNoteDatabaseManager;", "geocacheCode", "", "(Lcom/pridetix/geocaching/intro/db/GeocacheNoteDatabaseManager;Ljava/lang/String;)V", "onSaveClick", "", "text", "onTruncateConfirm", "onViewCreated", "view", "Lcom/pridetix/geocaching/intro/mvp/GeocacheNoteMvp$View;", "saveNote", "Companion", "app_productionRelease"}, mv = {1, 1, 16})
public final class GeocacheNotePresenter extends GeocacheNoteMvp.Presenter {
    private final GeocacheNoteDatabaseManager database;
    private final String geocacheCode;
    public static final Companion Companion = new Companion();
    
    private final void saveNote(String text) {
        GeocacheNoteMvp.View view = getView();
        if (view != null) {
            view.saveNote(geocacheCode, text);
        }
        GeocacheNoteMvp.View currentView = getView();
        if (currentView != null) {
            currentView.dismiss();
        }
    }
    
    @java.lang.Override()
    public void onTruncateConfirm(String text) {
        // Keeps the first 2500 characters
        saveNote(text.substring(0, 2500));
    }
    
    @java.lang.Override()
    public void onViewCreated(GeocacheNoteMvp.View view) {
        super.onViewCreated(view);
        addSubscription(database.getNoteForGeocacheCode(geocacheCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GeocacheNoteSubscriber<>(view)));
    }
    
    public GeocacheNotePresenter(GeocacheNoteDatabaseManager db, String geocacheCode) {
        super();
        this.database = db;
        this.geocacheCode = geocacheCode;
    }
    
    @java.lang.Override()
    public void onSaveClick(String text) {
        if (text.length() <= 2500) {
            saveNote(text);
        } else {
            // Too long: ask the user to confirm truncation first
            GeocacheNoteMvp.View view = getView();
            if (view != null) {
                view.showTruncateDialog(text);
            }
        }
    }
    
    public static final class Companion {
        
        private Companion() {
            super();
        }
    }
}
