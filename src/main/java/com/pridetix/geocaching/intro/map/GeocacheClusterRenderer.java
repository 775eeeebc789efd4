/*
 * Draws geocache markers and cluster bubbles on top of the map-utils default renderer. Cluster
 * icons come from an IconGenerator whose ring background and padded text view are built once. They
 * are cached per size bucket. Single geocaches get icons chosen from ownership, the unlock check
 * and any badge. Highlighted geocaches are remembered in selectedStubs, so new markers created by
 * reclustering are drawn highlighted again. onClustersChanged re-applies the current selection.
 */
package com.pridetix.geocaching.intro.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.LruCache;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.ui.SquareTextView;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.fetch.GeocacheNavigator;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.types.GeocacheStub;
import com.pridetix.geocaching.intro.util.GeocacheUtils;
import com.pridetix.geocaching.intro.util.MapIcons;

import java.util.HashSet;
import java.util.Set;

public class GeocacheClusterRenderer extends DefaultClusterRenderer<GeocacheStub> {

    /**
     * Clusters smaller than this are drawn as individual geocache markers.
     */
    private final int minClusterSize;
    private boolean visibleMarkers = true;
    private final Context context;

    private final UserPreferences locationState;
    private final UserProfile userSession;
    private final GeocacheNavigator selectedHolder;
    private final IconGenerator iconGenerator;

    private final float density;
    private final int clusterColor;

    /**
     * This drawable is shared with the generator's background, so its colour at the time of
     * makeIcon decides the inner fill of that icon.
     */
    private ShapeDrawable innerOval;

    // saved cluster icons
    private final SparseArray<Bitmap> iconCache = new SparseArray<>();

    // the currently highlighted geocaches
    private final Set<GeocacheStub> selectedStubs = new HashSet<>(1);

    // <editor-fold desc="CacheTypeIcon cache">
    private final LruCache<Integer, BitmapDescriptor> bitmapCache =
            new LruCache<Integer, BitmapDescriptor>(12) {
                @Override
                protected BitmapDescriptor create(Integer key) {
                    // On a miss, LruCache calls create and stores the result. Up to 12 descriptors
                    // keyed by drawable resource id are kept.
                    return BitmapDescriptorFactory.fromBitmap(MapIcons.getResourceBitmap(context, key));
                }
            };
    // </editor-fold>


    public GeocacheClusterRenderer(Context context, GoogleMap map,
                                   ClusterManager<GeocacheStub> manager, UserProfile userSession,
                                   UserPreferences locationState, GeocacheNavigator selectedHolder,
                                   int minClusterSize) {
        super(context, map, manager);
        this.context = context;
        this.userSession = userSession;
        this.selectedHolder = selectedHolder;
        this.locationState = locationState;

        // Used to turn dp sizes for the ring stroke and text padding into pixels.
        density = context.getResources().getDisplayMetrics().density;
        clusterColor = ContextCompat.getColor(context, R.color.gc_sea);

        iconGenerator = new IconGenerator(context);
        iconGenerator.setContentView(makeSquareTextView(context));
        iconGenerator.setTextAppearance(R.style.textAppearanceClusters);
        iconGenerator.setBackground(makeClusterBackground());
        this.minClusterSize = minClusterSize;

        // Markers are placed directly without the library's cluster transition animation.
        setAnimation(false);
    }

    private LayerDrawable makeClusterBackground() {
        // Two stacked ovals: the outer one is filled with clusterColor and the inner one is inset
        // by strokeWidth on every side, leaving a ring. At density 2 the ring is (int)(3·2) = 6 px
        // wide.
        innerOval = new ShapeDrawable(new OvalShape());
        ShapeDrawable outerOval = new ShapeDrawable(new OvalShape());
        outerOval.getPaint().setColor(clusterColor);
        LayerDrawable background = new LayerDrawable(new Drawable[]{outerOval, innerOval});
        int strokeWidth = (int) (3 * density);
        background.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        return background;
    }

    private SquareTextView makeSquareTextView(Context context) {
        SquareTextView squareTextView = new SquareTextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        squareTextView.setLayoutParams(layoutParams);
        // IconGenerator looks up its text view by the amu_text id, so the label is written into
        // this view only with that id.
        squareTextView.setId(R.id.amu_text);
        // Horizontal padding is 11 dp and vertical padding half that. At density 3 this is 33 px
        // and 33 / 2 = 16 px.
        int twelveDpi = (int) (11 * density);
        squareTextView.setPadding(twelveDpi, twelveDpi / 2, twelveDpi, twelveDpi / 2);
        return squareTextView;
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<GeocacheStub> cluster, MarkerOptions markerOptions) {
        // Icons are cached by bucket rather than exact size, so all clusters in one bucket share a
        // bitmap, and the label is built from the bucket.
        int bucket = getBucket(cluster);
        Bitmap clusterIcon = iconCache.get(bucket);
        if (clusterIcon == null) {
            // Set before each new icon because the oval is shared with the generator's background.
            innerOval.getPaint().setColor(Color.WHITE);
            clusterIcon = iconGenerator.makeIcon(getClusterText(bucket));
            iconCache.put(bucket, clusterIcon);
        }
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(clusterIcon));
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.visible(visibleMarkers);
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<GeocacheStub>> clusters) {
        super.onClustersChanged(clusters);
        // Rendering can replace markers, so the selected geocache's highlight is re-applied to its
        // current marker. When it sits inside a cluster, getMarker gives null and nothing is
        // highlighted.
        if (selectedHolder != null) {
            GeocacheStub selectedGeocache = selectedHolder.getSelectedGeocache();
            if (selectedGeocache != null) {
                Marker marker = getMarker(selectedGeocache);
                if (marker != null) {
                    highlightMarker(marker);
                }
            }
        }
    }

    /**
     * Only show things that are considered clusters if there are enough of them.
     *
     * @return true if the cluster should be treated as an actual cluster.
     */
    @Override
    protected boolean shouldRenderAsCluster(Cluster<GeocacheStub> cluster) {
        // With minClusterSize 4, a cluster of 3 is drawn as three single markers.
        return cluster.getSize() >= minClusterSize;
    }

    public GeocacheStub highlightMarker(Marker marker) {
        // getClusterItem gives null for a cluster marker, which leaves the marker unchanged and
        // returns null.
        GeocacheStub geocacheStub = getClusterItem(marker);
        if (geocacheStub != null) {
            selectedStubs.add(geocacheStub);
            marker.setIcon(iconFor(geocacheStub, true));
            // The vertical anchor comes from GeocacheUtils.toAlpha with the same selected flag as
            // the icon.
            marker.setAnchor(0.5f, GeocacheUtils.toAlpha(true));
        }
        return geocacheStub;
    }

    /**
     * Restores the plain icon on each highlighted stub that still has a marker. The set is emptied
     * either way.
     */
    public void clearHighlights() {
        for (GeocacheStub stub : selectedStubs) {
            Marker marker = getMarker(stub);
            if (marker != null) {
                marker.setIcon(iconFor(stub, false));
                marker.setAnchor(0.5f, GeocacheUtils.toAlpha(false));
            }
        }
        selectedStubs.clear();
    }

    public void refreshMarker(GeocacheStub stub) {
        Marker marker = getMarker(stub);
        if (marker != null) {
            // The rendered item is updated from stub before its icon is redrawn, and the stub's
            // highlight state is kept.
            getClusterItem(marker).edit().update(stub);
            marker.setIcon(iconFor(stub, selectedStubs.contains(stub)));
        }
    }

    @Override
    protected void onBeforeClusterItemRendered(GeocacheStub stub, MarkerOptions markerOptions) {
        // Markers created during reclustering look highlighted again if their stub is still in
        // selectedStubs.
        boolean selected = selectedStubs.contains(stub);
        markerOptions.icon(iconFor(stub, selected));
        markerOptions.anchor(0.5f, GeocacheUtils.toAlpha(selected));
        markerOptions.visible(visibleMarkers);
    }

    private BitmapDescriptor iconFor(GeocacheStub stub, boolean selected) {
        // Ownership compares the stub owner's publicGuid with the session's getPublicGuid2.
        boolean isOwner = stub.owner.publicGuid.equals(userSession.getPublicGuid2());
        boolean isUnlocked = GeocacheUtils.isVisible(userSession, locationState.getUnlockSettings(), stub);
        int overlayResId = MapIcons.getStubBadgeIconRes(stub, stub.correctedCoordinate != null, isOwner);
        // Selected icons are built fresh each call and are not cached. The environment cycle is
        // shown only when the stub is available and isVisible returned false.
        if (selected) {
            boolean showEnvironmentCycle = !isUnlocked && stub.available;
            return BitmapDescriptorFactory.fromBitmap(
                    MapIcons.getCacheTypeIcon(context, stub.type, overlayResId, showEnvironmentCycle));
        } else {
            int cacheIconResId;
            // For unselected stubs, a non-zero badge resource wins, then the grey type icon when
            // isVisible is true, otherwise the normal type icon. Example: with no badge and
            // isUnlocked true, greyIconResId is used.
            if (overlayResId != 0) {
                cacheIconResId = overlayResId;
            } else if (isUnlocked) {
                cacheIconResId = stub.type.greyIconResId;
            } else {
                cacheIconResId = stub.type.iconResId;
            }
            return bitmapCache.get(cacheIconResId);
        }
    }

}
