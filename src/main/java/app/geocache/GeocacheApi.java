package app.geocache;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 16}, bv = {1, 0, 3}, k = 1, d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\bf\u0018\u0000 \u00022\u00020\u0001:\u0001\u0002\u00a8\u0006\u0003"}, d2 = {"Lcom/welviro/ktor/geocaches/GeocacheApi;", "", "Companion", "ktor"})
public interface GeocacheApi
{
	// Forces the companion to load when the interface is initialized
	boolean initialized = initialize();

	static boolean initialize()
	{
		Companion companion = Companion.INSTANCE;
		return true;
	}

	final class Companion
	{
		static final Companion INSTANCE = new Companion();

		private Companion()
		{
		}

	}
}
