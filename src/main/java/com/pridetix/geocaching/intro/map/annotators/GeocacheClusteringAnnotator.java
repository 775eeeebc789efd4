/*
 * Feeds geocache stubs into a clustering manager that groups nearby markers and draws them through
 * a custom renderer. The algorithm chain layers pre-caching over the zoom clamp over
 * distance-based clustering, so from zoom 13 upward the grouping no longer changes with zoom.
 * Camera-idle events drive reclustering, and a tap on a cluster zooms in one level. The lookup
 * methods translate between markers and stubs through the renderer. Items accumulate across
 * annotate calls until clear removes them.
 */
package com.pridetix.geocaching.intro.map.annotators;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator;
import com.pridetix.geocaching.intro.fetch.GeocacheNavigator;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.map.DistanceClusterAlgorithm;
import com.pridetix.geocaching.intro.map.GeocacheClusterRenderer;
import com.pridetix.geocaching.intro.map.ZoomClampAlgorithm;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.types.GeocacheStub;

import java.util.Collection;


public final class GeocacheClusteringAnnotator extends Annotator<Collection<? extends GeocacheStub>> {

	public static final Companion Companion = new Companion(null);

	/**
	 * Holds the item set; every add, remove and cluster call goes through it.
	 */
	private final ClusterManager<GeocacheStub> clusterManager;
	private final GeocacheClusterRenderer geoClusterRenderer;

	public GeocacheClusteringAnnotator(Context context, GoogleMap map, UserProfile user, UserPreferences userPrefs, GeocacheNavigator navigator) {
		super(map);

		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(map, "map");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(user, "user");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userPrefs, "userPrefs");

		clusterManager = new ClusterManager<>(context, map);
		geoClusterRenderer = new GeocacheClusterRenderer(context, map, clusterManager, user, userPrefs, navigator, 10);
		geoClusterRenderer.setAnimation(true);
		clusterManager.setRenderer(geoClusterRenderer);

		// The clamp sits inside the pre-caching decorator, so cached results are already clamped.
		// The value 70 goes to the distance algorithm, and 13 is the clamp threshold.
		clusterManager.setAlgorithm(new PreCachingAlgorithmDecorator<>(new ZoomClampAlgorithm<>(new DistanceClusterAlgorithm<>(70), 13)));

		// Zooms one level in on the tapped cluster's position, for example from 11.5 to 12.5.
		// Returning true marks the tap as handled.
		clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<GeocacheStub>() {
			@Override
			public final boolean onClusterClick(Cluster<GeocacheStub> cluster) {
				float zoom = map.getCameraPosition().zoom;
				GoogleMap googleMap = map;
				kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cluster, "cluster");
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(), zoom + 1));
				return true;
			}
		});

		// Registering the manager as the camera-idle listener lets it re-cluster after each camera
		// move ends.
		map.setOnCameraIdleListener(clusterManager);
	}

	/**
	 * Routes a tapped marker to the manager, which dispatches it to the cluster click listener set
	 * in the constructor.
	 */
	public final boolean onClusterMarkerClick(Marker clusterMarker) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clusterMarker, "clusterMarker");
		return clusterManager.onMarkerClick(clusterMarker);
	}

	/**
	 * Unlike getCacheForMarker, this goes through the renderer's highlightMarker, so besides
	 * returning the stub it changes highlight state. recluster clears that state.
	 */
	public final GeocacheStub getStubForMarker(Marker marker) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(marker, "marker");
		return geoClusterRenderer.highlightMarker(marker);
	}

	/**
	 * Only empties the manager's items without running cluster, so drawn markers stay until the
	 * next clustering pass.
	 */
	public void clear() {
		clusterManager.clearItems();
	}

	/**
	 * Highlights are cleared first so that no marker keeps its highlight into the new clustering.
	 */
	public final void recluster() {
		geoClusterRenderer.clearHighlights();
		clusterManager.cluster();
	}

	public final GeocacheStub getCacheForMarker(Marker marker) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(marker, "marker");
		return geoClusterRenderer.getClusterItem(marker);
	}

	public final Marker getMarkerForCache(GeocacheStub stub) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stub, "stub");
		return geoClusterRenderer.getMarker(stub);
	}

	/**
	 * Removing and re-adding the stub replaces the stored item so the algorithm sees its new
	 * state. refreshMarker then redraws that one marker without calling cluster.
	 */
	public final void updateMarker(GeocacheStub stub) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stub, "stub");
		clusterManager.removeItem(stub);
		clusterManager.addItem(stub);
		geoClusterRenderer.refreshMarker(stub);
	}

	@Override
	protected void doAnnotate(Collection<? extends GeocacheStub> data) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
		clusterManager.addItems((Collection<GeocacheStub>) data);
		clusterManager.cluster();
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}
	}
}
