/*
 * Declares the graph's public surface in two groups. The first is void inject overloads, each
 * taking an existing object and returning nothing. The second is one-argument methods that return
 * a narrower component, injector or module. Nothing is implemented here, so an implementing class
 * must supply every method. Adding a new injectable type means adding an overload here.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.activities.BookmarkGeocacheActivity;
import com.pridetix.geocaching.intro.activities.CacheTypeOnboardingActivity;
import com.pridetix.geocaching.intro.activities.ChooseUsernameActivity;
import com.pridetix.geocaching.intro.activities.CompassActivity;
import com.pridetix.geocaching.intro.activities.ComposeNewMessageActivity;
import com.pridetix.geocaching.intro.activities.CreateAccountActivity;
import com.pridetix.geocaching.intro.activities.CreateListActivity;
import com.pridetix.geocaching.intro.activities.EditWaypointActivity;
import com.pridetix.geocaching.intro.activities.GeocacheListDetailsActivity;
import com.pridetix.geocaching.intro.activities.ImageGalleryActivity;
import com.pridetix.geocaching.intro.activities.LinkAccountActivity;
import com.pridetix.geocaching.intro.activities.LoginActivity;
import com.pridetix.geocaching.intro.activities.MessageUserActivity;
import com.pridetix.geocaching.intro.activities.URLLauncherActivity;
import com.pridetix.geocaching.intro.debug.DebugCampaignsResponseComponent;
import com.pridetix.geocaching.intro.dev.CampaignMenuActivity;
import com.pridetix.geocaching.intro.dev.DebugHomeFragment;
import com.pridetix.geocaching.intro.dev.PromoMenuActivity;
import com.pridetix.geocaching.intro.dev.featureflags.FeatureFlagOverrideMenuFragment;
import com.pridetix.geocaching.intro.drafts.DraftSyncService;
import com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService;
import com.pridetix.geocaching.intro.fragments.GeocacheListFragment;
import com.pridetix.geocaching.intro.fragments.GeotourInfoFragment;
import com.pridetix.geocaching.intro.fragments.HelpAboutFragment;
import com.pridetix.geocaching.intro.fragments.WaypointsListFragment;
import com.pridetix.geocaching.intro.fragments.dialogs.SpoilerDialogFragment;
import com.pridetix.geocaching.intro.fragments.settings.EmailPreferencesFragment;
import com.pridetix.geocaching.intro.fragments.settings.NewsletterSettingsFragment;
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsInjector;
import com.pridetix.geocaching.intro.geocachedetails.subpages.description.GeocacheDescriptionComponent;
import com.pridetix.geocaching.intro.geocachedetails.views.MapSliverView;
import com.pridetix.geocaching.intro.geocachefilter.FilterActivity;
import com.pridetix.geocaching.intro.login.LoginComponent;
import com.pridetix.geocaching.intro.mainmap.MapFragmentInjector;
import com.pridetix.geocaching.intro.main.MainActivity;
import com.pridetix.geocaching.intro.messagecenter.ConversationActivity;
import com.pridetix.geocaching.intro.messagecenter.MessageCenterFragment;
import com.pridetix.geocaching.intro.messagecenter.igc.ConversationSyncIntentService;
import com.pridetix.geocaching.intro.messagecenter.igc.IGCSyncJobService;
import com.pridetix.geocaching.intro.navigationmap.NavigationMapComponent;
import com.pridetix.geocaching.intro.onboarding.OnboardingComponent;
import com.pridetix.geocaching.intro.premium.discounts.DiscountFragment;
import com.pridetix.geocaching.intro.premium.features.PremiumSuccessFragment;
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellFragment;
import com.pridetix.geocaching.intro.profile.CurrentUserProfileFragment;
import com.pridetix.geocaching.intro.profile.ProfileModule;
import com.pridetix.geocaching.intro.promo.CampaignWebViewActivity;
import com.pridetix.geocaching.intro.search.geocachesearch.GeocacheSearchSubcomponent;
import com.pridetix.geocaching.intro.services.LorraViaService;
import com.pridetix.geocaching.intro.services.GeocacheLogService;
import com.pridetix.geocaching.intro.services.GeocacheNoteService;
import com.pridetix.geocaching.intro.services.ListDownloadService;
import com.pridetix.geocaching.intro.services.SouvenirSyncJobService;
import com.pridetix.geocaching.intro.services.SouvenirSyncService;
import com.pridetix.geocaching.intro.services.UserProfileUpdateIntentService;
import com.pridetix.geocaching.intro.services.WaypointSyncService;
import com.pridetix.geocaching.intro.souvenirs.SouvenirDetailsComponent;
import com.pridetix.geocaching.intro.statistics.StatisticsComponent;
import com.pridetix.geocaching.intro.contract.EditStateContract;
import com.pridetix.geocaching.intro.touppupdate.TermsOfUseUpdateComponent;
import com.pridetix.geocaching.intro.trackables.TrackableDetailsActivity;
import com.pridetix.geocaching.intro.trackables.inventory.InventoryFragmentComponent;
import com.pridetix.geocaching.intro.trackables.inventory.TrackableInventoryActivity;
import com.pridetix.geocaching.intro.trackables.logs.TrackableLogChoiceActivity;
import com.pridetix.geocaching.intro.trackables.logs.TrackableLogsFragment;
import com.pridetix.geocaching.intro.trackables.map.BrateLinActivity;
import com.pridetix.geocaching.intro.trackables.map.BrateLinFragment;
import com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueService;
import com.pridetix.geocaching.intro.util.ResendEmailBannerController;
import com.pridetix.geocaching.intro.validation.UserValidationModule;
import com.pridetix.geocaching.intro.validation.ValidationReminderActivity;
import com.pridetix.geocaching.intro.views.NeoSummaryTray;
import com.pridetix.geocaching.intro.welcome.WelcomeActivity;
import com.pridetix.geocaching.intro.subcomponents.AttachPhotoComponent;
import com.pridetix.geocaching.intro.subcomponents.DeepLinkComponent;
import com.pridetix.geocaching.intro.subcomponents.DraftSyncComponent;
import com.pridetix.geocaching.intro.subcomponents.GeocacheAttributesComponent;
import com.pridetix.geocaching.intro.subcomponents.GeocacheLogsComponent;
import com.pridetix.geocaching.intro.subcomponents.GeocacheNoteComponent;
import com.pridetix.geocaching.intro.subcomponents.GeotourDirectoryComponent;
import com.pridetix.geocaching.intro.subcomponents.GeotourFragmentComponent;
import com.pridetix.geocaching.intro.subcomponents.GeotourInfoComponent;
import com.pridetix.geocaching.intro.subcomponents.GeotourSearchComponent;
import com.pridetix.geocaching.intro.subcomponents.ListComponent;
import com.pridetix.geocaching.intro.subcomponents.ListenerComponent;
import com.pridetix.geocaching.intro.subcomponents.LocationPromptComponent;
import com.pridetix.geocaching.intro.subcomponents.LocationSearchComponent;
import com.pridetix.geocaching.intro.subcomponents.LogGeocacheComponent;
import com.pridetix.geocaching.intro.subcomponents.MapTypeSelectionComponent;
import com.pridetix.geocaching.intro.subcomponents.PagingEducationComponent;
import com.pridetix.geocaching.intro.subcomponents.RecoverPasswordComponent;
import com.pridetix.geocaching.intro.subcomponents.RecoverUsernameComponent;
import com.pridetix.geocaching.intro.subcomponents.ResendEmailComponent;
import com.pridetix.geocaching.intro.subcomponents.SouvenirListComponent;
import com.pridetix.geocaching.intro.subcomponents.TrackableSearchComponent;

/**
 * Injection entry points and subcomponent factories of the application object graph.
 */
public interface AppComponent2 {
  /**
   * The only overload for GeoApplication, the same type that ApplicationFactory and
   * ApplicationModule hand out, so the application object is both an injection target and a
   * provided value.
   */
  void inject(GeoApplication app);

  /**
   * Java picks among these overloads by the argument's static type at compile time. A subclass of
   * this Activity type, passed through a variable declared as Activity, selects this method and
   * not a more specific overload below. A bare null argument matches every overload, so it needs a
   * cast to pick one.
   */
  void inject(Activity activity);

  void inject(BookmarkGeocacheActivity activity);

  void inject(CacheTypeOnboardingActivity activity);

  void inject(ChooseUsernameActivity activity);

  void inject(CompassActivity activity);

  void inject(ComposeNewMessageActivity activity);

  void inject(CreateAccountActivity activity);

  void inject(CreateListActivity activity);

  void inject(EditWaypointActivity activity);

  void inject(GeocacheListDetailsActivity activity);

  void inject(ImageGalleryActivity activity);

  void inject(LinkAccountActivity activity);

  void inject(LoginActivity activity);

  void inject(MessageUserActivity activity);

  void inject(URLLauncherActivity activity);

  /**
   * Not every target is an Android component: this controller, MapSliverView and NeoSummaryTray
   * are injected the same way as activities and fragments.
   */
  void inject(ResendEmailBannerController controller);

  /**
   * Targets from the dev and debug packages are declared next to the production ones, so this
   * interface compiles only when those classes are part of the build.
   */
  void inject(CampaignMenuActivity activity);

  void inject(DebugHomeFragment fragment);

  void inject(PromoMenuActivity activity);

  void inject(FeatureFlagOverrideMenuFragment fragment);

  /**
   * Each service type gets its own overload. A service reaches one of these only if the caller's
   * static type matches it exactly or, failing that, a supertype that has an overload.
   */
  void inject(DraftSyncService service);

  void inject(GeocacheDraftLogService service);

  void inject(GeotourInfoFragment fragment);

  void inject(WaypointsListFragment fragment);

  void inject(GeocacheListFragment fragment);

  void inject(HelpAboutFragment fragment);

  void inject(SpoilerDialogFragment fragment);

  void inject(EmailPreferencesFragment fragment);

  void inject(NewsletterSettingsFragment fragment);

  void inject(MapSliverView view);

  void inject(FilterActivity activity);

  void inject(MainActivity activity);

  void inject(ConversationActivity activity);

  void inject(MessageCenterFragment fragment);

  void inject(ConversationSyncIntentService service);

  void inject(IGCSyncJobService service);

  void inject(DiscountFragment fragment);

  void inject(PremiumSuccessFragment fragment);

  void inject(PremiumUpsellFragment fragment);

  void inject(CurrentUserProfileFragment fragment);

  void inject(CampaignWebViewActivity activity);

  void inject(LorraViaService service);

  void inject(GeocacheLogService service);

  void inject(GeocacheNoteService service);

  void inject(ListDownloadService service);

  /**
   * These two souvenir sync overloads differ only in parameter type, so the declared type at the
   * call site alone decides which one runs.
   */
  void inject(SouvenirSyncJobService service);
  void inject(SouvenirSyncService service);

  void inject(UserProfileUpdateIntentService service);

  void inject(WaypointSyncService service);

  void inject(TrackableDetailsActivity activity);

  void inject(TrackableInventoryActivity activity);

  void inject(TrackableLogChoiceActivity activity);

  void inject(TrackableLogsFragment fragment);

  void inject(BrateLinActivity activity);

  void inject(BrateLinFragment fragment);

  void inject(TrackableLogQueueService service);

  void inject(ValidationReminderActivity activity);

  void inject(NeoSummaryTray tray);

  void inject(WelcomeActivity activity);

  /**
   * From here on, every method takes one argument of a type nested inside its own return type and
   * returns the object built from it. The caller creates that argument, so each call carries its
   * own configuration.
   */
  DebugCampaignsResponseComponent debugCampaignsResponseComponent(DebugCampaignsResponseComponent.Module module);

  /**
   * The return type here is an injector rather than a Component, and the argument is a
   * PresenterProvider; only the naming differs, the one-argument shape is the same.
   */
  GeocacheDetailsInjector geocacheDetailsInjector(GeocacheDetailsInjector.PresenterProvider module);

  GeocacheDescriptionComponent geocacheDescriptionComponent(GeocacheDescriptionComponent.DescriptionModule module);

  /**
   * The argument is a MapPresenterFactory built by the caller, so which presenters the returned
   * injector works with is fixed at the call site, not in this interface.
   */
  MapFragmentInjector mapFragmentInjector(MapFragmentInjector.MapPresenterFactory mapPresenterFactory);

  NavigationMapComponent navigationMapComponent(NavigationMapComponent.NavigationMapModule module);

  AttachPhotoComponent attachPhotoComponent(AttachPhotoComponent.AttachPhotoModule module);

  LogGeocacheComponent logGeocacheComponent(LogGeocacheComponent.LogGeocacheModule module);

  DeepLinkComponent deepLinkComponent(DeepLinkComponent.DeepLinkModule module);

  MapTypeSelectionComponent mapTypeSelectionComponent(MapTypeSelectionComponent.MapTypeSelectionModule module);

  DraftSyncComponent draftSyncComponent(DraftSyncComponent.DraftSyncModule module);

  PagingEducationComponent pagingEducationComponent(PagingEducationComponent.PagingEducationModule module);

  GeocacheAttributesComponent geocacheAttributesComponent(GeocacheAttributesComponent.GeocacheAttributesModule module);

  ListenerComponent listenerComponent(ListenerComponent.ListenerModule module);

  GeocacheLogsComponent geocacheLogsComponent(GeocacheLogsComponent.GeocacheLogsModule module);

  GeocacheNoteComponent geocacheNoteComponent(GeocacheNoteComponent.GeocacheNoteModule module);

  RecoverPasswordComponent recoverPasswordComponent(RecoverPasswordComponent.RecoverPasswordModule module);

  GeotourDirectoryComponent geotourDirectoryComponent(GeotourDirectoryComponent.GeotourDirectoryModule module);

  RecoverUsernameComponent recoverUsernameComponent(RecoverUsernameComponent.RecoverUsernameModule module);

  GeotourFragmentComponent geotourFragmentComponent(GeotourFragmentComponent.GeotourFragmentModule module);

  ResendEmailComponent resendEmailComponent(ResendEmailComponent.ResendEmailModule module);

  SouvenirListComponent souvenirListComponent(SouvenirListComponent.SouvenirListModule module);

  GeotourInfoComponent geotourInfoComponent(GeotourInfoComponent.GeotourInfoModule module);

  TrackableSearchComponent trackableSearchComponent(TrackableSearchComponent.TrackableModule module);

  GeotourSearchComponent geotourSearchComponent(GeotourSearchComponent.GeotourModule module);

  ListComponent listComponent(ListComponent.ListModule module);

  LocationPromptComponent locationPromptComponent(LocationPromptComponent.LocationPromptModule module);

  LocationSearchComponent locationSearchComponent(LocationSearchComponent.LocationSearchModule module);

  OnboardingComponent onboardingComponent(OnboardingComponent.OnboardingModule module);

  /**
   * ProfileModule is returned in the same way as the components around it, built from its nested
   * ProfileModuleProviders type.
   */
  ProfileModule profileModule(ProfileModule.ProfileModuleProviders moduleProviders);

  /**
   * LoginComponent, like DebugCampaignsResponseComponent, names its nested argument type just
   * Module.
   */
  LoginComponent loginComponent(LoginComponent.Module module);

  GeocacheSearchSubcomponent geocacheSearchSubcomponent(GeocacheSearchSubcomponent.GeocacheSearchModule module);

  SouvenirDetailsComponent souvenirDetailsComponent(SouvenirDetailsComponent.SouvenirDetailsModule module);

  StatisticsComponent statisticsComponent(StatisticsComponent.StatisticsModule module);

  /**
   * EditStateContract takes an EditState from its own nested type; it is the only entry here whose
   * argument is not named as a module, provider or factory.
   */
  EditStateContract editStateContract(EditStateContract.EditState editState);

  TermsOfUseUpdateComponent termsOfUseUpdateComponent(TermsOfUseUpdateComponent.TermsOfUseUpdateModule module);

  /**
   * Like GeocacheDetailsInjector, the inventory component is built from a PresenterProvider
   * supplied by the caller on each call.
   */
  InventoryFragmentComponent inventoryFragmentComponent(InventoryFragmentComponent.PresenterProvider presenterProvider);

  /**
   * Declaring another method of this one-argument form adds a new subcomponent, which the
   * implementing class must then provide.
   */
  UserValidationModule userValidationModule(UserValidationModule.UserValidationModuleProvider provider);
}
