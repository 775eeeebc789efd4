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
        MapTypeSelectionView trackableView = getView();
        if(trackableView != null){
            trackableView.openUri(null);
        }
    }

    // Offers only the sources the view supports; a single one is picked directly.
    @Override
    public void attachView(MapTypeSelectionView trackableView) {
        super.attachView(trackableView);
        if(!skipChooser) {
            List<PhotoSource> sources = CollectionsKt.listOf(PhotoSource.CAMERA, PhotoSource.GALLERY);
            List<PhotoSource> availableSources = new ArrayList<>();
            for (PhotoSource source : sources) {
                if (trackableView.selectMapType(source)) {
                    availableSources.add(source);
                }
            }
            if (availableSources.isEmpty()) {
                trackableView.showError();
                trackableView.openUri(null);
            } else if (availableSources.size() == 1) {
                onSourceSelected(CollectionsKt.last(availableSources));
            } else {
                trackableView.showMapTypes(availableSources);
            }
        }
    }

    private void handleCameraSource(){
        MapTypeSelectionView trackableView = getView();
        if(trackableView != null && trackableView.hasMapTypes()){
            trackableView = getView();
            if(trackableView != null){
                trackableView.showEmpty();
            }
        }else{
            trackableView = getView();
            if(trackableView != null) {
                trackableView.showLoading();
            }
        }
    }

    @Override
    public void onSourceSelected(PhotoSource source) {
        switch (source) {
            case CAMERA:
                handleCameraSource();
                break;
            case GALLERY:
                MapTypeSelectionView trackableView = getView();
                if(trackableView != null){
                    trackableView.refreshMapTypes();
                }
                break;
        }
    }

    @Override
    public void onPhotoSelected(Uri imageUri) {
        MapTypeSelectionView trackableView = getView();
        if(trackableView != null) {
            trackableView.openUri(imageUri);
        }
    }

    @Override
    public void setPermissionGranted(boolean isPortrait) {
        MapTypeSelectionView trackableView = getView();
        if(trackableView != null) {
            trackableView.showEmpty();
        }
    }
}
