/*
 * Tags each constant with a fixed integer code, read through getCode. The codes rise in
 * declaration order but skip values, so the code can't be derived from ordinal.
 */
package app.geocache;

public enum GeocacheType
{
	TRADITIONAL(2),
	MULTI(3),
	VIRTUAL(4),
	LETTERBOX(5),
	EVENT(6),
	MYSTERY(8),
	PROJECT_APE(9),
	WEB_CAM(11),
	LOCATIONLESS(12),
	CITO(13),
	EARTH_CACHE(137),
	MEGA_EVENT(453),
	MAZE(1304),
	WHERE_I_GO(1858),
	CELEBRATION_EVENT(3653),
	HQ(3773),
	HQ_CELEBRATION(3774),
	BLOCKPARTY(4738),
	GIGA_EVENT(7005);

	private final int code;

	GeocacheType(int code)
	{
		this.code = code;
	}

	public final int getCode()
	{
		return this.code;
	}

}
