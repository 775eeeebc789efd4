/*
 * Pairs each sort option with a fixed lowercase string, which getKey returns unchanged.
 */
package app.geocache;

public enum GeocacheSortKey
{
	DISTANCE("distance"),
	FAVORITE_POINTS("favoritepoints"),
	CACHE_NAME("cachename");

	private final String key;

	GeocacheSortKey(String key)
	{
		this.key = key;
	}

	public final String getKey()
	{
		return this.key;
	}

}
