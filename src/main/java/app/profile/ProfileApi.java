package app.profile;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\bf\u0018\u0000 \u00022\u00020\u0001:\u0001\u0002\u00a8\u0006\u0003"}, d2 = {"Lcom/welviro/ktor/profile/ProfileApi;", "", "Companion", "ktor"}, mv = {1, 1, 16})
public interface ProfileApi {

    // Initializing this field loads the companion object.
    boolean COMPANION_LOADED = loadCompanion();

    static boolean loadCompanion() {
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
