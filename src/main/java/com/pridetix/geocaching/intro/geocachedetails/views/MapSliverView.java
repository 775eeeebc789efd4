package com.pridetix.geocaching.intro.geocachedetails.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ViewIds;
import com.pridetix.geocaching.intro.db.TileDatabaseManager;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.geocachedetails.CameraPositionKt;
import com.pridetix.geocaching.intro.map.MapType;
import com.pridetix.geocaching.intro.map.tiles.CachingTileProvider;
import com.pridetix.geocaching.intro.types.GeocacheStub;
import com.pridetix.geocaching.intro.util.GeocacheUtils;
import com.pridetix.geocaching.intro.util.MapIcons;
import com.squareup.okhttp.OkHttpClient;

import java.util.HashMap;

import k.i0.d.q_2;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Metadata(d1 = "\0^\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u0019\u001a\u00020\u001a2\b\u0010\u001b\u001a\u0004\u0018\u00010\u001cJ\u0006\u0010\u001d\u001a\u00020\u001aJ\u0006\u0010\u001e\u001a\u00020\u001aJ\u0006\u0010\u001f\u001a\u00020\u001aJ\u0006\u0010 \u001a\u00020\u001aJ\u000e\u0010!\u001a\u00020\u001a2\u0006\u0010\"\u001a\u00020\u001cJ\b\u0010#\u001a\u00020\u001aH\u0007J4\u0010$\u001a\u00020\u001a2\u0006\u0010%\u001a\u00020&2\u0006\u0010'\u001a\u00020(2\f\u0010)\u001a\b\u0012\u0004\u0012\u00020\u001a0*2\f\u0010+\u001a\b\u0012\u0004\u0012\u00020\u001a0*H\u0007J&\u0010,\u001a\u00020\u001a2\u0006\u0010-\u001a\u00020.2\u0006\u0010/\u001a\u0002002\f\u0010+\u001a\b\u0012\u0004\u0012\u00020\u001a0*H\u0002R\u001e\u0010\u0005\u001a\u00020\u00068\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u000e\u0010\u000b\u001a\u00020\fX\u0082.\u00a2\u0006\u0002\n\0R\u001e\u0010\r\u001a\u00020\u000e8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012R\u001e\u0010\u0013\u001a\u00020\u00148\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u0016\"\u0004\b\u0017\u0010\u0018\u00a8\u00061", d2 = {"Lcom/pridetix/geocaching/intro/geocachedetails/views/MapSliverView;",
        "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V",
        "client", "Lcom/squareup/okhttp/OkHttpClient;", "getClient", "()Lcom/squareup/okhttp/OkHttpClient;",
        "setClient", "(Lcom/squareup/okhttp/OkHttpClient;)V", "googleMap", "Lcom/google/android/gms/maps/GoogleMap;",
        "tileManager", "Lcom/pridetix/geocaching/intro/db/TileDatabaseManager;", "getTileManager",
        "()Lcom/pridetix/geocaching/intro/db/TileDatabaseManager;", "setTileManager",
        "(Lcom/pridetix/geocaching/intro/db/TileDatabaseManager;)V", "userPreferences",
        "Lcom/pridetix/geocaching/intro/db/UserPreferences;", "getUserPreferences",
        "()Lcom/pridetix/geocaching/intro/db/UserPreferences;", "setUserPreferences",
        "(Lcom/pridetix/geocaching/intro/db/UserPreferences;)V", "onCreate", "", "savedInstanceState",
        "Landroid/os/Bundle;", "onDestroy", "onLowMemory", "onPause", "onResume", "onSaveInstanceState", "outState",
        "onViewRecycled", "setupMap", "stub", "Lcom/pridetix/geocaching/intro/types/GeocacheStub;", "userOwned", "",
        "onMapClick", "Lkotlin/Function0;", "onOsmClick", "toggleOSMAttribution", "osmAttribution",
        "Landroid/view/View;", "type", "Lcom/pridetix/geocaching/intro/map/MapType;", "app_productionRelease"}, mv = {1,
        1, 16})
public final class MapSliverView extends FrameLayout {
    public OkHttpClient client;
    private GoogleMap googleMap;
    public TileDatabaseManager tileManager;
    public UserPreferences userPreferences;

    public MapSliverView(Context context) {
        super(context, null);
        q_2.b(context, "context");
        ServiceLocator.getInstance().inject(this);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        LayoutInflater.from(context).inflate(R.layout.cd_item_map_sliver, this, true);
        ((MapView) _$_findCachedViewById(ViewIds.map_view)).onCreate(null);
    }

    public static final void access$setGoogleMap$p(MapSliverView mapSliverView, GoogleMap googleMap) {
        mapSliverView.googleMap = googleMap;
    }

    private final void toggleOSMAttribution(View view, MapType mapType, Function0<Unit> onOsmClick) {
        if (mapType.getUsesOSM()) {
            view.setVisibility(0);
            view.setOnClickListener(new ClickListener(onOsmClick));
            return;
        }
        view.setVisibility(8);
    }

    public final void onDestroy() {
        onViewRecycled();
        ((MapView) _$_findCachedViewById(ViewIds.map_view)).onDestroy();
    }

    public final void onLowMemory() {
        ((MapView) _$_findCachedViewById(ViewIds.map_view)).onLowMemory();
    }

    public final void onPause() {
        ((MapView) _$_findCachedViewById(ViewIds.map_view)).onPause();
    }

    public final void onResume() {
        ((MapView) _$_findCachedViewById(ViewIds.map_view)).onResume();
    }

    @SuppressLint("MissingPermission")
    public final void onViewRecycled() {
        GoogleMap map = this.googleMap;
        if (map != null) {
            if (map != null) {
                map.setMyLocationEnabled(false);
                map.clear();
                map.setMapType(0);
            } else {
                q_2.c("googleMap");
                throw null;
            }
        }
    }

    public final void onSaveInstanceState(Bundle outState) {
        q_2.b(outState, "outState");
        ((MapView) _$_findCachedViewById(ViewIds.map_view)).onSaveInstanceState(outState);
    }

    @SuppressLint("MissingPermission")
    public final void setupMap(final GeocacheStub stub, final boolean userOwned, final Function0<Unit> onMapClick, Function0<Unit> onOsmClick) {
        q_2.b(stub, "stub");
        q_2.b(onMapClick, "onMapClick");
        q_2.b(onOsmClick, "onOsmClick");
        try {
            int isGooglePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
            if (isGooglePlayServicesAvailable == 1 || isGooglePlayServicesAvailable == 2) {
                MapView mapView = (MapView) _$_findCachedViewById(ViewIds.map_view);
                q_2.a((Object) mapView, "map_view");
                mapView.setVisibility(8);
                TextView textView = (TextView) _$_findCachedViewById(ViewIds.osm_attribution);
                q_2.a((Object) textView, "osm_attribution");
                textView.setVisibility(8);
                return;
            }
            UserPreferences preferences = this.userPreferences;
            if (preferences != null) {
                final MapType mapType = preferences.getMapType();
                MapView mapView = (MapView) _$_findCachedViewById(ViewIds.map_view);
                q_2.a((Object) mapView, "map_view");
                mapView.setVisibility(0);
                ((MapView) _$_findCachedViewById(ViewIds.map_view)).getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public final void onMapReady(GoogleMap googleMap) {
                        MapSliverView mapSliverView = MapSliverView.this;
                        q_2.a((Object) googleMap, "map");
                        MapSliverView.access$setGoogleMap$p(mapSliverView, googleMap);
                        if (googleMap.getMapType() != mapType.getGoogleType()) {
                            googleMap.setMapType(mapType.getGoogleType());
                        }
                        if (mapType.getUrl() != null) {
                            TileOverlayOptions options = new TileOverlayOptions();
                            String url = mapType.getUrl();
                            Context tileContext = MapSliverView.this.getContext();
                            q_2.a((Object) tileContext, "context");
                            googleMap.addTileOverlay(options.tileProvider(new CachingTileProvider(url, tileContext, MapSliverView.this.getClient(), MapSliverView.this.getTileManager())));
                        }
                        LatLng latLng = stub.getPosition();
                        int stubBadgeIconRes = MapIcons.getStubBadgeIconRes(stub, stub.correctedCoordinate != null, userOwned);
                        Context context = MapSliverView.this.getContext();
                        Bitmap cacheTypeIcon = MapIcons.getCacheTypeIcon(context, stub.type, stubBadgeIconRes, stub.available);
                        googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(cacheTypeIcon)).anchor(0.5f, GeocacheUtils.toAlpha(true)));
                        q_2.a((Object) latLng, "pinPosition");
                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPositionKt.centeredCameraPosition(latLng)));
                        q_2.a((Object) cacheTypeIcon, "mapPinBitmap");
                        // Shift the camera so the pin sits in the middle of the view
                        googleMap.moveCamera(CameraUpdateFactory.scrollBy(0.0f, ((float) (-cacheTypeIcon.getHeight())) / 2.0f));
                        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                            @Override
                            public final void onMapClick(LatLng clickedPosition) {
                                onMapClick.invoke();
                            }
                        });
                        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                            @Override
                            public final boolean onMarkerClick(Marker marker) {
                                onMapClick.invoke();
                                return false;
                            }
                        });
                        googleMap.setMyLocationEnabled(false);
                        UiSettings uiSettings = googleMap.getUiSettings();
                        uiSettings.setZoomControlsEnabled(false);
                        uiSettings.setAllGesturesEnabled(false);
                        uiSettings.setMapToolbarEnabled(false);
                    }
                });
                TextView textView = (TextView) _$_findCachedViewById(ViewIds.osm_attribution);
                q_2.a((Object) textView, "osm_attribution");
                q_2.a((Object) mapType, "mapType");
                toggleOSMAttribution(textView, mapType, onOsmClick);
            } else {
                q_2.c("userPreferences");
                throw null;
            }
        } catch (NullPointerException e) {
            MapView mapView = (MapView) _$_findCachedViewById(ViewIds.map_view);
            q_2.a((Object) mapView, "map_view");
            mapView.setVisibility(8);
            TextView textView = (TextView) _$_findCachedViewById(ViewIds.osm_attribution);
            q_2.a((Object) textView, "osm_attribution");
            textView.setVisibility(8);
            com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
        }
    }

    public final OkHttpClient getClient() {
        OkHttpClient okHttpClient = this.client;
        if (okHttpClient != null) {
            return okHttpClient;
        }
        q_2.c("client");
        throw null;
    }

    public final TileDatabaseManager getTileManager() {
        TileDatabaseManager tileDatabaseManager = this.tileManager;
        if (tileDatabaseManager != null) {
            return tileDatabaseManager;
        }
        q_2.c("tileManager");
        throw null;
    }

    public final UserPreferences getUserPreferences() {
        UserPreferences preferences = this.userPreferences;
        if (preferences != null) {
            return preferences;
        }
        q_2.c("userPreferences");
        throw null;
    }

    public final void setClient(OkHttpClient okHttpClient) {
        q_2.b(okHttpClient, "<set-?>");
        this.client = okHttpClient;
    }

    public final void setTileManager(TileDatabaseManager tileDatabaseManager) {
        q_2.b(tileDatabaseManager, "<set-?>");
        this.tileManager = tileDatabaseManager;
    }

    public final void setUserPreferences(UserPreferences preferences) {
        q_2.b(preferences, "<set-?>");
        this.userPreferences = preferences;
    }

    // Looks up a child view by id and caches it.
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    private HashMap viewCache;
}
