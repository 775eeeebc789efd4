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

import k.i0.d.q_2;

public final class GeocacheClusteringAnnotator extends Annotator<Collection<? extends GeocacheStub>> {

	public static final Companion Companion = new Companion(null);

	private final ClusterManager<GeocacheStub> clusterManager;
	private final GeocacheClusterRenderer geoClusterRenderer;

	public GeocacheClusteringAnnotator(Context context, GoogleMap map, UserProfile user, UserPreferences userPrefs, GeocacheNavigator navigator) {
		super(map);

		q_2.b(context, "context");
		q_2.b(map, "map");
		q_2.b(user, "user");
		q_2.b(userPrefs, "userPrefs");

		// The renderer must exist before setRenderer, and it shares this cluster manager.
		clusterManager = new ClusterManager<>(context, map);
		geoClusterRenderer = new GeocacheClusterRenderer(context, map, clusterManager, user, userPrefs, navigator, 10);
		geoClusterRenderer.setAnimation(true);
		clusterManager.setRenderer(geoClusterRenderer);

		// Order of wrapping: distance clustering at 70, then clamped from zoom 13 on, then cached
		// per zoom by the library's pre-caching decorator.
		clusterManager.setAlgorithm(new PreCachingAlgorithmDecorator<>(new ZoomClampAlgorithm<>(new DistanceClusterAlgorithm<>(70), 13)));

		clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<GeocacheStub>() {
			@Override
			public final boolean onClusterClick(Cluster<GeocacheStub> cluster) {
				// Zooms one level past the current camera, centred on the cluster.
				float zoom = map.getCameraPosition().zoom;
				GoogleMap googleMap = map;
				q_2.a(cluster, "cluster");
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(), zoom + 1));
				// Returning true consumes the click, so the map does not apply its default marker
				// handling.
				return true;
			}
		});

		// The cluster manager re-clusters whenever the camera settles. This replaces any other
		// camera-idle listener set on the map.
		map.setOnCameraIdleListener(clusterManager);
	}

	public final boolean onClusterMarkerClick(Marker clusterMarker) {
		q_2.b(clusterMarker, "clusterMarker");
		return clusterManager.onMarkerClick(clusterMarker);
	}

	public final GeocacheStub getStubForMarker(Marker marker) {
		q_2.b(marker, "marker");
		return geoClusterRenderer.highlightMarker(marker);
	}

	public void clear() {
		clusterManager.clearItems();
	}

	/**
	 * Highlights are cleared before clustering so no highlight is left on a marker that clustering
	 * may replace.
	 */
	public final void recluster() {
		geoClusterRenderer.clearHighlights();
		clusterManager.cluster();
	}

	public final GeocacheStub getCacheForMarker(Marker marker) {
		q_2.b(marker, "marker");
		return geoClusterRenderer.getClusterItem(marker);
	}

	public final Marker getMarkerForCache(GeocacheStub stub) {
		q_2.b(stub, "stub");
		return geoClusterRenderer.getMarker(stub);
	}

	/**
	 * Removing and re-adding makes the algorithm place the stub afresh before its marker is
	 * refreshed.
	 */
	public final void updateMarker(GeocacheStub stub) {
		q_2.b(stub, "stub");
		clusterManager.removeItem(stub);
		clusterManager.addItem(stub);
		geoClusterRenderer.refreshMarker(stub);
	}

	@Override
	protected void doAnnotate(Collection<? extends GeocacheStub> data) {
		q_2.b(data, "data");
		// Unchecked cast; it relies on generic erasure.
		clusterManager.addItems((Collection<GeocacheStub>) data);
		clusterManager.cluster();
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(k.i0.d.j_2 defaultConstructorMarker) {
			this();
		}
	}
}
