/*
 * Declares injection into LogGeocacheActivity and a module that builds a new
 * LogGeocacheUseCaseImpl, exposed as LogPresenter. It combines per-screen values fixed at
 * construction (log text, log type, offline flag, draft id and geocache code) with injected
 * services. The constructor takes these values in a different order from the one the module uses
 * when it hands them to the presenter. Callers must follow the constructor's order: text, type,
 * offline, draft id, code.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.welviro.api.logDrafts.LogDraftsService;
import com.pridetix.geocaching.intro.activities.LogGeocacheActivity;
import com.pridetix.geocaching.intro.analytics.bigquery.BigQueryUtil;
import com.pridetix.geocaching.intro.contract.LogPresenter;
import com.pridetix.geocaching.intro.fetch.GeocacheFetcher;
import com.pridetix.geocaching.intro.fetch.GeocacheNavigator;
import com.pridetix.geocaching.intro.fetch.SuggestionFlowState;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.presenters.LogGeocacheUseCaseImpl;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.LogDraftRepository;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata;

public interface LogGeocacheComponent {
    void inject(LogGeocacheActivity activity);

    public class LogGeocacheModule {
        private final String draftId;
        private final boolean isOffline;
        private final String logText;
        private final GeocacheLogTypeMetadata logType;
        private final String geocacheCode;

        /**
         * draftId and geocacheCode are both Strings in adjacent positions. Swapping them at the
         * call site compiles, but sends the draft id where the code is expected.
         */
        public LogGeocacheModule(String logText, GeocacheLogTypeMetadata logType, boolean isOffline, String draftId, String geocacheCode) {
            this.logText = logText;
            this.logType = logType;
            this.isOffline = isOffline;
            this.draftId = draftId;
            this.geocacheCode = geocacheCode;
        }

        // cache is injected but not handed to the presenter
        public LogPresenter provideLogPresenter(g.f.a.b eventBus, UserProfile user, GeocacheNavigator cache, GeocacheDatabase settings, UserPreferences session, OnboardingStore parser,
                                                GeocacheFetcher navigator, LogDraftRepository photoProvider, LogDraftsService draftsProvider,
                                                BigQueryUtil configProvider, SuggestionFlowState syncProvider) {
            // The five module fields lead, in the order text, type, offline, draft id, code. The
            // injected values follow in their parameter order.
            return new LogGeocacheUseCaseImpl(this.logText, this.logType, this.isOffline, this.draftId, this.geocacheCode, eventBus, user, settings, session, parser, navigator, photoProvider, draftsProvider, configProvider, syncProvider);
        }
    }
}
