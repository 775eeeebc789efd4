/*
 * Produces a ProximityMonitor by passing an Android Context, a SuggestionFlowState and a
 * BigQueryUtil, each fetched from its own provider, to AppModule.provideNotificationHelper. Throws
 * a NullPointerException if that returns null.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import com.pridetix.geocaching.intro.analytics.bigquery.BigQueryUtil;
import com.pridetix.geocaching.intro.compass.ProximityMonitor;
import com.pridetix.geocaching.intro.fetch.SuggestionFlowState;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderFactory implements Factory<ProximityMonitor> {
  private final AppModule module;
  private final Provider<Context> contextProvider;
  private final Provider<SuggestionFlowState> suggestionFlowStateProvider;
  private final Provider<BigQueryUtil> bigQueryUtilProvider;
  
  public ProviderFactory(AppModule module, Provider<Context> contextProvider, Provider<SuggestionFlowState> suggestionFlowStateProvider, Provider<BigQueryUtil> bigQueryUtilProvider) {  
    this.module = module;
    this.contextProvider = contextProvider;
    this.suggestionFlowStateProvider = suggestionFlowStateProvider;
    this.bigQueryUtilProvider = bigQueryUtilProvider;
  }

  @Override public ProximityMonitor get() {  
    // Arguments are evaluated left to right: context first, BigQueryUtil last. If an earlier
    // provider throws, the later providers and the module method are never reached. The null check
    // covers only the module's result, not the three inputs.
    ProximityMonitor provided = module.provideNotificationHelper(contextProvider.get(), suggestionFlowStateProvider.get(), bigQueryUtilProvider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * Static equivalent of the constructor. It returns the instance typed as
   * Factory<ProximityMonitor>, which also works as a javax.inject.Provider.
   */
  public static Factory<ProximityMonitor> create(AppModule module, Provider<Context> contextProvider, Provider<SuggestionFlowState> suggestionFlowStateProvider, Provider<BigQueryUtil> bigQueryUtilProvider) {  
    return new ProviderFactory(module, contextProvider, suggestionFlowStateProvider, bigQueryUtilProvider);
  }
}
