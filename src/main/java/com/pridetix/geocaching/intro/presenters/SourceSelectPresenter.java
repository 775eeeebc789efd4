/*
 * Lets the user pick where a photo comes from and passes the result to the view. On attach, unless
 * skipChooser was set, camera and gallery are considered in that order, and each is offered only
 * if the view's selectMapType accepts it. onSourceSelected then sends camera to handleCameraSource
 * and gallery to refreshMapTypes. The other methods read the view through getView and do nothing
 * while it is null. openUri receives the chosen image, or null when clearing or when no source is
 * usable.
 */
package com.pridetix.geocaching.intro.presenters;

import android.net.Uri;

import com.pridetix.geocaching.intro.contract.MapTypeSelectionView;
import com.pridetix.geocaching.intro.contract.PhotoPresenter;
import com.pridetix.geocaching.intro.contract.PhotoSource;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SourceSelectPresenter extends PhotoPresenter {
    private final boolean skipChooser;

    public SourceSelectPresenter(boolean skip){
        this.skipChooser = skip;
    }
    @Override
    public void clear() {
        MapTypeSelectionView view = getView();
        if(view != null){
            view.openUri(null);
        }
    }

    // Offers only the sources the view supports; a single one is picked directly.
    @Override
    public void attachView(MapTypeSelectionView view) {
        super.attachView(view);
        // With skipChooser true, nothing is offered here beyond the base attach.
        if(!skipChooser) {
            List<PhotoSource> sources = CollectionsKt.listOf(PhotoSource.CAMERA, PhotoSource.GALLERY);
            List<PhotoSource> availableSources = new ArrayList<>();
            for (PhotoSource source : sources) {
                if (view.selectMapType(source)) {
                    availableSources.add(source);
                }
            }
            // When no source is usable, the error is shown and the view gets a null uri, just as
            // clear does.
            if (availableSources.isEmpty()) {
                view.showError();
                view.openUri(null);
            } else if (availableSources.size() == 1) {
                onSourceSelected(CollectionsKt.last(availableSources));
            } else {
                view.showMapTypes(availableSources);
            }
        }
    }

    private void handleCameraSource(){
        MapTypeSelectionView view = getView();
        // Camera shows the empty state when the view already has map types and the loading state
        // otherwise.
        if(view != null && view.hasMapTypes()){
            view = getView();
            if(view != null){
                view.showEmpty();
            }
        }else{
            view = getView();
            if(view != null) {
                view.showLoading();
            }
        }
    }

    @Override
    public void onSourceSelected(PhotoSource source) {
        // A null source throws here, and any value other than these two cases does nothing.
        switch (source) {
            case CAMERA:
                handleCameraSource();
                break;
            case GALLERY:
                MapTypeSelectionView view = getView();
                if(view != null){
                    view.refreshMapTypes();
                }
                break;
        }
    }

    @Override
    public void onPhotoSelected(Uri imageUri) {
        MapTypeSelectionView view = getView();
        if(view != null) {
            view.openUri(imageUri);
        }
    }

    @Override
    public void setPermissionGranted(boolean isPortrait) {
        MapTypeSelectionView view = getView();
        if(view != null) {
            view.showEmpty();
        }
    }
}
