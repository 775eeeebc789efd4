/*
 * Builds CampaignWebViewViewModel objects from two providers. create captures the providers, and
 * every get call asks both of them for a ProfileRepo and a PrefsContextHolder and passes those to
 * newInstance.
 */
package app.promo;

import app.di.Factory;
import app.di.Provider;

import app.prefs.PrefsContextHolder;

import com.pridetix.geocaching.intro.profile.ProfileRepo;
import com.pridetix.geocaching.intro.promo.CampaignWebViewViewModel;

public final class CampaignWebViewViewModelFactory implements Factory<CampaignWebViewViewModel> {
  private final Provider<ProfileRepo> profileRepoProvider;

  private final Provider<PrefsContextHolder> dataProvider;

  /**
   * Private, so instances come only through create.
   */
  private CampaignWebViewViewModelFactory(Provider<ProfileRepo> profileRepoProvider,
      Provider<PrefsContextHolder> dataProvider) {
    this.profileRepoProvider = profileRepoProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public CampaignWebViewViewModel get() {
    return newInstance(profileRepoProvider.get(), dataProvider.get());
  }

  public static CampaignWebViewViewModelFactory create(Provider<ProfileRepo> profileRepoProvider,
      Provider<PrefsContextHolder> dataProvider) {
    return new CampaignWebViewViewModelFactory(profileRepoProvider, dataProvider);
  }

  /**
   * Builds the view model directly from values already in hand, without going through the
   * providers.
   */
  public static CampaignWebViewViewModel newInstance(ProfileRepo profileRepo,
      PrefsContextHolder dataObj) {
    return new CampaignWebViewViewModel(profileRepo, dataObj);
  }
}
