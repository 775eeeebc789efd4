package app.launchdarkly;

import kotlin.Metadata;

@Metadata(d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\bf\u0018\0 \u00022\u00020\u0001:\u0001\u0002\u00a8\u0006\u0003", d2 = {"Lcom/welviro/ktor/launchdarkly/LaunchDarklyApi;",
        "", "Companion", "ktor"}, mv = {1, 1, 16})
public interface LaunchDarklyApi {
    boolean initialized = initialize();

    // Loads the companion object together with the interface.
    static boolean initialize() {
        Companion companion = Companion.INSTANCE;
        return true;
    }

    static final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
            super();
        }
    }
}
