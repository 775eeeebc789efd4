/*
 * Lists the map styles the app can show, each carrying a numeric id, string and drawable
 * resources, a premium flag, a debug flag, a zoom ceiling, and either a Google base map type or a
 * tile URL template. The four Google styles use the nine-argument constructor, which leaves the
 * url null. The two trail styles instead set googleType to 0, set usesOSM to true and supply a
 * URL. Callers pass the id around and turn it back into a constant with fromId, while the
 * Companion picks which trail style to offer based on debug preferences.
 */
package com.pridetix.geocaching.intro.map;

import com.google.android.gms.maps.GoogleMap;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.prefs.DebugSharedPrefs;
import com.pridetix.geocaching.intro.prefs.DebugSharedPrefsKt;

import java.util.List;


/**
 * Types of maps the app can display.
 */
public enum MapType {
	/**
	 * Ids run 1 to 6 with no repeats, so the linear scan in fromId finds at most one match per id.
	 */
	STREET(
			1,
			R.string.map_type_street,
			R.string.map_description_street,
			R.drawable.street,
			false,
			GoogleMap.MAP_TYPE_NORMAL,
			20.5f,
			false,
			false),
	SATELLITE(
			2,
			R.string.map_type_satellite,
			R.string.map_description_satellite,
			R.drawable.satellite,
			false,
			GoogleMap.MAP_TYPE_SATELLITE,
			20.5f,
			false,
			false),
	TERRAIN(
			3,
			R.string.map_type_terrain,
			R.string.map_description_terrain,
			R.drawable.topo,
			false,
			GoogleMap.MAP_TYPE_TERRAIN,
			20.5f,
			false,
			false),
	HYBRID(
			4,
			R.string.map_type_hybrid,
			R.string.map_description_hybrid,
			R.drawable.hybrid,
			false,
			GoogleMap.MAP_TYPE_HYBRID,
			20.5f,
			false,
			false),
	/**
	 * Only the trail styles carry a URL template, each with four positional integer placeholders.
	 * Their maxZoom of 17 is below the 20.5 of the Google styles.
	 */
	TRAILS(
			5,
			R.string.map_type_trails,
			R.string.map_description_trails,
			R.drawable.trails,
			true,
			0,
			17f,
			false,
			true,
			"https://maptiles.welviro.com/tile/bright-gc/%1$d/%2$d/%3$d@%4$dx.png"),
	/**
	 * The only constant with debugOnly true. It also differs from TRAILS in id, label and
	 * description, premium flag and URL.
	 */
	TRAILS_STAGING(
			6,
			R.string.map_type_trails_staging,
			R.string.map_description_trails_staging,
			R.drawable.trails,
			false,
			0,
			17f,
			true,
			true,
			"https://maptiles-test.welviro.com/tile/bright-gc/%1$d/%2$d/%3$d@%4$dx.png");

	/**
	 * Shared instance through which callers reach getAvailableTypes. The static fromId and
	 * getDefaultTypes delegate to it or mirror it.
	 */
	public static final Companion Companion = new Companion(null);

	/**
	 * Immutable list of the four Google styles. Neither trail style is ever part of it.
	 */
	private static final List<MapType> defaultTypes = List.of(STREET, SATELLITE, TERRAIN, HYBRID);

	private final int id;
	private final int label;
	private final int description;
	private final int preview;
	private final boolean premium;
	private final int googleType;
	private final float maxZoom;
	private final boolean debugOnly;
	private final boolean usesOSM;
	private final String url;

	/**
	 * Used by the Google styles and leaves url null.
	 */
	MapType(int id, int label, int description, int preview, boolean premium, int googleType, float maxZoom, boolean debugOnly, boolean usesOSM) {
		this(id, label, description, preview, premium, googleType, maxZoom, debugOnly, usesOSM, null);
	}

	MapType(int id, int label, int description, int preview, boolean premium, int googleType, float maxZoom, boolean debugOnly, boolean usesOSM, String url) {
		this.id = id;
		this.label = label;
		this.description = description;
		this.preview = preview;
		this.premium = premium;
		this.googleType = googleType;
		this.maxZoom = maxZoom;
		this.debugOnly = debugOnly;
		this.usesOSM = usesOSM;
		this.url = url;
	}

	public static List<MapType> getDefaultTypes() {
		return defaultTypes;
	}

	public static MapType fromId(int id) {
		return Companion.fromId(id);
	}

	public boolean getDebugOnly() {
		return debugOnly;
	}

	public int getDescription() {
		return description;
	}

	public int getGoogleType() {
		return googleType;
	}

	public int getId() {
		return id;
	}

	public int getLabel() {
		return label;
	}

	public float getMaxZoom() {
		return maxZoom;
	}

	public boolean getPremium() {
		return premium;
	}

	public int getPreview() {
		return preview;
	}

	public String getUrl() {
		return url;
	}

	public boolean getUsesOSM() {
		return usesOSM;
	}

	public static final class Companion {

		private Companion() {}

		public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}

		/**
		 * Returns a one-element list holding a trail style. It is TRAILS_STAGING only when the
		 * build reports debug and the test tile server preference is on, and TRAILS in every other
		 * case. The preference is read only in the debug branch.
		 */
		public List<MapType> getAvailableTypes(DebugSharedPrefs debugSharedPrefs) {
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(debugSharedPrefs, "debugSharedPrefs");
			if (DebugSharedPrefs.Companion.isDebug()) {
				if (DebugSharedPrefsKt.getUseTestTileServerSharedPref(debugSharedPrefs)) {
					return List.of(TRAILS_STAGING);
				} else {
					return List.of(TRAILS);
				}
			} else {
				return List.of(TRAILS);
			}
		}

		/**
		 * Scans the constants in declaration order and returns the first whose id matches. For
		 * example, 5 yields TRAILS, while an unknown id such as 0 or 7 falls back to HYBRID, so
		 * the result is never null.
		 */
		public MapType fromId(int id) {
			MapType[] values = values();
			MapType result = null;
			for (MapType type : values) {
				if (id == type.getId()) {
					result = type;
					break;
				}
			}
			if (null != result) {
				return result;
			} else {
				return HYBRID;
			}
		}

		public List<MapType> getDefaultTypes() {
			return MapType.getDefaultTypes();
		}
	}
}
