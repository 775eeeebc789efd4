/*
 * Declares the root Dagger graph for the app, built from six modules and marked singleton-scoped.
 * Its job is to fill the @Inject members of activities, fragments, services and other objects, and
 * to hand out child graphs. Most methods are void inject overloads, one per target class; the
 * target, or whoever holds it, passes itself in so Dagger can set its injected fields and methods.
 * The remaining methods take a module or factory argument and return a subcomponent. That
 * subcomponent inherits every binding of this graph and adds its own from the argument. Dagger
 * generates the implementation at compile time, so a class that needs its own fields injected
 * needs its own overload here.
 */
package com.pridetix.geocaching.intro.injection;

import app.cachemap.CacheDetailsMapView;
import app.dialogs.OnboardingDialogFragment;
import app.fragment.base.BaseUserFragment;
import app.achievement.AchievementInjector;
import app.geocache.description.PresenterComponent;
import terms.update.TermsOfUseFragment;

import com.pridetix.geocaching.intro.listhub.ListHubFragment;
import com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.HideCacheFragment;
import com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.HideCoordinatesFragment;
import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.di.AuthHttpModule;
import com.pridetix.geocaching.intro.di.ViewModelModule;
import com.pridetix.geocaching.intro.di.WorkerModule;
import com.pridetix.geocaching.intro.activities.AddGeocacheToListActivity;
import com.pridetix.geocaching.intro.activities.CompassActivity;
import com.pridetix.geocaching.intro.activities.CreateAccountActivity;
import com.pridetix.geocaching.intro.activities.CreateListActivity;
import com.pridetix.geocaching.intro.activities.CreateNewMessageActivity;
import com.pridetix.geocaching.intro.activities.EditWaypointActivity;
import com.pridetix.geocaching.intro.activities.EditWaypointActivity2;
import com.pridetix.geocaching.intro.activities.FindGeocacheActivity;
import com.pridetix.geocaching.intro.activities.FullTextActivity;
import com.pridetix.geocaching.intro.activities.GeocacheDTSActivity;
import com.pridetix.geocaching.intro.activities.GeocacheListDetailsActivity;
import com.pridetix.geocaching.intro.activities.GeocacheWaypointsActivity;
import com.pridetix.geocaching.intro.activities.ImageGalleryActivity;
import com.pridetix.geocaching.intro.activities.ImageGalleryActivity2;
import com.pridetix.geocaching.intro.activities.MessageUserActivity;
import com.pridetix.geocaching.intro.activities.URLLauncherActivity;
import com.pridetix.geocaching.intro.activities.chooseusername.ChooseUsernameActivity;
import com.pridetix.geocaching.intro.activities.linkaccount.LinkAccountActivity;
import com.pridetix.geocaching.intro.coordinatecollector.fragments.SaveCoordinatesFragment;
import com.pridetix.geocaching.intro.coordinatecollector.fragments.CoordinateMapFragment;
import com.pridetix.geocaching.intro.debug.DebugMenuFragment;
import com.pridetix.geocaching.intro.debug.DebugCampaignsInjector;
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellFragment;
import com.pridetix.geocaching.intro.premium.discounts.DiscountFragment;
import com.pridetix.geocaching.intro.debug.MarketingCampaignDebugActivity;
import com.pridetix.geocaching.intro.debug.RemoteConfigDebugFragment;
import com.pridetix.geocaching.intro.drafts.DraftsFragment;
import com.pridetix.geocaching.intro.experimentalfeatures.ExperimentalFragment;
import com.pridetix.geocaching.intro.fragments.AccountFragment;
import com.pridetix.geocaching.intro.fragments.GeotourInfoFragment;
import com.pridetix.geocaching.intro.fragments.LegalFragment;
import com.pridetix.geocaching.intro.fragments.NavigationPreferencesFragment;
import com.pridetix.geocaching.intro.fragments.QuickGuideFragment;
import com.pridetix.geocaching.intro.fragments.WaypointsListFragment;
import com.pridetix.geocaching.intro.fragments.settings.AppearancePreferencesFragment;
import com.pridetix.geocaching.intro.fragments.settings.EdAndPromoSettingsFragment;
import com.pridetix.geocaching.intro.fragments.settings.EmailPreferencesFragment;
import com.pridetix.geocaching.intro.fragments.settings.HomeLocationFragment;
import com.pridetix.geocaching.intro.fragments.settings.MentionsSettingsFragment;
import com.pridetix.geocaching.intro.fragments.settings.MessageCenterSettingsFragment;
import com.pridetix.geocaching.intro.fragments.settings.NewsletterSettingsFragment;
import com.pridetix.geocaching.intro.fragments.settings.SettingsFragment;
import com.pridetix.geocaching.intro.geocacheactivity.EmptyGalleryActivity;
import com.pridetix.geocaching.intro.geocacheactivity.LatestActivityFragment;
import com.pridetix.geocaching.intro.geocacheactivity.LogActivityFragment;
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsInjector;
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity2;
import com.pridetix.geocaching.intro.geocachefilter.FilterFragment;
import com.pridetix.geocaching.intro.geocachefilter.NewCacheTypeFilterDialog;
import com.pridetix.geocaching.intro.injection.subcomponents.DeepLinkSubcomponent;
import com.pridetix.geocaching.intro.injection.subcomponents.GeocacheAttributesSubcomponent;
import com.pridetix.geocaching.intro.injection.subcomponents.GeocacheNoteSubcomponent;
import com.pridetix.geocaching.intro.injection.subcomponents.GeotourDirectoryComponent;
import com.pridetix.geocaching.intro.injection.subcomponents.GeotourDetailComponent;
import com.pridetix.geocaching.intro.injection.subcomponents.GeotourInfoComponent;
import com.pridetix.geocaching.intro.injection.subcomponents.GeotourSearchComponent;
import com.pridetix.geocaching.intro.injection.subcomponents.LocationPromptSubcomponent;
import com.pridetix.geocaching.intro.injection.subcomponents.LocationSearchSubcomponent;
import com.pridetix.geocaching.intro.injection.subcomponents.PagingEducationSubcomponent;
import com.pridetix.geocaching.intro.injection.subcomponents.TrackableSearchSubcomponent;
import com.pridetix.geocaching.intro.loggeocache.LogGeocacheActivity;
import com.pridetix.geocaching.intro.loggeocache.LogGeocacheFragment;
import com.pridetix.geocaching.intro.login.LoginFragment;
import com.pridetix.geocaching.intro.main.MainActivity;
import com.pridetix.geocaching.intro.mainmap.listview.GeocacheListFragment;
import com.pridetix.geocaching.intro.mainmap.map.NewMapFragment;
import com.pridetix.geocaching.intro.mainmap.map.MapDeciderFragment;
import com.pridetix.geocaching.intro.mainmap.map.MapLibreFragment;
import com.pridetix.geocaching.intro.map.type.MapTypeSelectionFragment;
import com.pridetix.geocaching.intro.membership.MembershipFragment;
import com.pridetix.geocaching.intro.messagecenter.ConversationActivity;
import com.pridetix.geocaching.intro.messagecenter.MessageCenterFragment;
import com.pridetix.geocaching.intro.navigationmap.NavigationMapActivity;
import com.pridetix.geocaching.intro.onboarding.OnboardingComponent;
import com.pridetix.geocaching.intro.profile.ProfileFragment;
import com.pridetix.geocaching.intro.profile.UserProfileNavHost;
import com.pridetix.geocaching.intro.profile.friends.FriendsFragment;
import com.pridetix.geocaching.intro.profile.hidesandfinds.FindsListFragment;
import com.pridetix.geocaching.intro.profile.hidesandfinds.FindsViewModel;
import com.pridetix.geocaching.intro.profile.hidesandfinds.HidesListFragment;
import com.pridetix.geocaching.intro.profile.hidesandfinds.OtherHidesListFragment;
import com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.HideSelectionFragment;
import com.pridetix.geocaching.intro.profile.souvenirs.SouvenirsListFragment;
import com.pridetix.geocaching.intro.promo.CampaignWebViewActivity;
import com.pridetix.geocaching.intro.push.PushMessagingService;
import com.pridetix.geocaching.intro.recovery.RecoverPasswordFragment;
import com.pridetix.geocaching.intro.recovery.RecoverUsernameFragment;
import com.pridetix.geocaching.intro.recovery.ResendEmailFragment;
import com.pridetix.geocaching.intro.search.OmniSearchFragment;
import com.pridetix.geocaching.intro.search.SearchLandingFragment;
import com.pridetix.geocaching.intro.search.geocachesearch.GeocacheSearchComponent;
import com.pridetix.geocaching.intro.services.ListDownloadService;
import com.pridetix.geocaching.intro.services.UserProfileUpdateIntentService;
import com.pridetix.geocaching.intro.services.SouvenirSyncService;
import com.pridetix.geocaching.intro.services.SouvenirSyncJobService;
import com.pridetix.geocaching.intro.services.WaypointSyncService;
import com.pridetix.geocaching.intro.services.GeocacheNoteService;
import com.pridetix.geocaching.intro.services.LorraViaService;
import com.pridetix.geocaching.intro.signatures.SignatureItemFragment;
import com.pridetix.geocaching.intro.signatures.SignatureListFragment;
import com.pridetix.geocaching.intro.souvenirs.SouvenirDetailsComponent;
import com.pridetix.geocaching.intro.statistics.MilestonesFragment;
import com.pridetix.geocaching.intro.statistics.StatisticsFragment;
import com.pridetix.geocaching.intro.trackables.TrackableDetailsActivity;
import com.pridetix.geocaching.intro.trackables.inventory.NewTrackableFragment;
import com.pridetix.geocaching.intro.trackables.inventory.TrackableInventoryActivity;
import com.pridetix.geocaching.intro.trackables.inventory.TrackableInventoryView;
import com.pridetix.geocaching.intro.trackables.logs.CreateTrackableLogActivity;
import com.pridetix.geocaching.intro.trackables.logs.TrackableLogsFragment;
import com.pridetix.geocaching.intro.trackables.map.BrateLinFragment;
import com.pridetix.geocaching.intro.touppupdate.TermsOfUseUpdateComponent;
import com.pridetix.geocaching.intro.validation.UserValidationActivity;
import com.pridetix.geocaching.intro.validation.ValidationReminderActivity;
import com.pridetix.geocaching.intro.welcome.WelcomeActivity;
import com.pridetix.geocaching.intro.welcome.WelcomeFragment;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = {ApplicationModule.class, AppModule.class, ApiModule.class, WorkerModule.class, ViewModelModule.class, AuthHttpModule.class})
public interface AppComponent {

    // Members injection works on the declared parameter type: this overload sets @Inject members
    // declared in this Activity class and its superclasses, but not fields a subclass adds. A
    // subclass without an overload of its own that passes itself lands here, and its extra fields
    // stay null.
    void inject(com.pridetix.geocaching.intro.activities.Activity target);

    // Java picks among these overloads at compile time from the argument's static type, so a
    // FullTextActivity held in a variable of a broader declared type reaches the broader overload,
    // or none.
    void inject(FullTextActivity target);

    void inject(SouvenirsListFragment target);

    void inject(ValidationReminderActivity target);

    void inject(GeocacheWaypointsActivity target);

    void inject(com.pridetix.geocaching.intro.fragments.dialogs.SpoilerDialogFragment target);

    void inject(com.pridetix.geocaching.intro.geocachefilter.digitaltreasures.DigitalTreasureFilterDialogFragment target);

    void inject(EditWaypointActivity target);


    void inject(BrateLinFragment target);

    void inject(GeocacheDTSActivity target);

    // A non-void method whose only parameter is a module or factory object is a subcomponent
    // factory method. Each call builds a new GeocacheAttributesSubcomponent that sees every
    // binding of this graph plus those from the argument, and any binding scoped to the child is
    // shared only within that one instance. The method name plays no part in the wiring.
    GeocacheAttributesSubcomponent newCacheComponent(GeocacheAttributesSubcomponent.GeocacheAttributesFactory module);


    void inject(NewMapFragment target);

    void inject(NewsletterSettingsFragment target);

    void inject(MembershipFragment target);

    void inject(RemoteConfigDebugFragment target);

    // Dagger recognizes members-injection methods by shape, a void return and one parameter, not
    // by name, so injectCallbackTarget behaves exactly like the inject overloads; the distinct
    // name matters only to callers.
    void injectCallbackTarget(com.pridetix.geocaching.intro.debug.AutoLogger target);

    void inject(com.pridetix.geocaching.intro.dev.ApptimizeMenuActivity target);

    void injectComponentPreviewFragment(com.pridetix.geocaching.intro.debug.ComponentPreviewFragment target);

    void inject(SettingsFragment target);
    void inject(com.pridetix.geocaching.intro.more.MoreFragment target);

    void inject(ProfileFragment target);

    void inject(ChooseUsernameActivity target);

    /**
     * Takes TrackableLogsFragment.
     */
    void inject(TrackableLogsFragment target);

    void inject(EditWaypointActivity2 target);

    // Callers reach this child through the name newRouteComponent, so renaming it breaks them even
    // though the generated graph stays the same.
    LocationSearchSubcomponent newRouteComponent(LocationSearchSubcomponent.LocationSearchFactory module);

    // Two plus overloads coexist here, with a third further down, because their parameter types
    // differ; the argument type selects one at compile time, and each returns its own child graph.
    OnboardingComponent plus(OnboardingComponent.PresenterFactory module);
    DebugCampaignsInjector plus(DebugCampaignsInjector.PresenterFactory module);

    // Classes the Android framework instantiates itself cannot receive constructor injection, so
    // they obtain dependencies by calling the matching overload; any @Inject field read before
    // that call is still null.
    void inject(PushMessagingService target);

    void inject(EdAndPromoSettingsFragment target);

    GeocacheNoteSubcomponent newEventComponent(GeocacheNoteSubcomponent.GeocacheNoteFactory module);

    /**
     * Takes GeotourInfoFragment. createGeotourInfoComponent separately builds a GeotourInfoComponent.
     */
    void inject(GeotourInfoFragment target);


    void inject(CacheDetailsMapView target);

    void inject(HidesListFragment target);


    // Third plus overload; its TrackableSearchFactory argument type is what selects it over the
    // other two.
    TrackableSearchSubcomponent plus(TrackableSearchSubcomponent.TrackableSearchFactory module);

    TermsOfUseUpdateComponent newTermsOfUseUpdateComponent(TermsOfUseUpdateComponent.PresenterModule module);

    void inject(SignatureItemFragment target);

    PagingEducationSubcomponent newTimelineComponent(PagingEducationSubcomponent.PagingEducationFactory module);

    void inject(MapDeciderFragment target);

    // Each service type gets its own overload because injection follows the exact declared type; a
    // shared base-class overload would leave fields declared in these subclasses unset.
    void inject(ListDownloadService target);

    void inject(UserProfileUpdateIntentService target);

    void inject(SouvenirSyncService target);

    void inject(SouvenirSyncJobService target);

    void inject(WaypointSyncService target);

    void inject(GeocacheNoteService target);

    void inject(LorraViaService target);

    void inject(CampaignWebViewActivity target);
    void inject(com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaignNavHost target);
    void inject(com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard.DigitalTreasureCampaignGameboard target);
    void inject(com.pridetix.geocaching.intro.campaigns.digitaltreasure.preview.DigitalTreasureCampaignPreviewFragment target);
    void inject(com.pridetix.geocaching.intro.debug.DigitalTreasureCampaignDebugActivity target);

    /**
     * Takes the onboarding dialog fragment. plus(PresenterFactory) is a separate entry point for
     * onboarding presenters.
     */
    void inject(OnboardingDialogFragment target);


    DeepLinkSubcomponent newAccountComponent(DeepLinkSubcomponent.DeepLinkPresenterFactory module);

    void inject(LegalFragment target);

    void inject(LatestActivityFragment target);

    void inject(LoginFragment target);

    // Members injection also works on an object that is not a framework component, such as this
    // view model. Its @Inject fields are filled only during this call, and a second call assigns
    // them again from fresh lookups in the graph.
    void inject(FindsViewModel target);

    void inject(FriendsFragment target);

    void inject(CreateNewMessageActivity target);

    void inject(ExperimentalFragment target);

    // Passing a fragment whose static type is BaseUserFragment sets only members declared in
    // BaseUserFragment and its superclasses. A subclass passed under its own type matches its own
    // overload when one exists, such as ProfileFragment or FriendsFragment above.
    void inject(BaseUserFragment target);

    void inject(HideSelectionFragment target);

    // Dagger requires each argument type of a subcomponent factory method to be a module of the
    // returned child, and it builds a new child on every call.
    GeocacheSearchComponent newGeocacheSearchComponent(GeocacheSearchComponent.GeocacheSearchModule module);

    GeotourSearchComponent newNoteComponent(GeotourSearchComponent.GeotourSearchModule module);

    // PresenterComponent lives in another package but is wired the same way; its Factory argument
    // supplies the child's own bindings on top of this graph's.
    PresenterComponent newMessageComponent(PresenterComponent.Factory module);

    void inject(WelcomeFragment target);

    void inject(WelcomeActivity target);

    void inject(LinkAccountActivity target);

    void inject(FilterFragment target);

    void inject(GeocacheDetailsActivity2 target);

    GeocacheDetailsInjector newGeocacheDetailsComponent(GeocacheDetailsInjector.GeocacheDetailsPresenterFactory module);

    void inject(ResendEmailFragment target);

    void inject(CreateTrackableLogActivity target);

    void inject(CompassActivity target);

    void inject(ImageGalleryActivity2 target);

    void inject(EmptyGalleryActivity target);

    void inject(TrackableInventoryActivity target);

    void inject(AddGeocacheToListActivity target);

    void inject(CreateListActivity target);

    void inject(CreateAccountActivity target);

    void inject(MessageUserActivity target);

    void inject(URLLauncherActivity target);

    void inject(HomeLocationFragment target);

    void inject(TrackableDetailsActivity target);

    SouvenirDetailsComponent newSouvenirDetailComponent(SouvenirDetailsComponent.Factory module);

    // TrackableInventoryView is returned from a method taking a module argument, so Dagger treats
    // it as a subcomponent type; each call builds a new one from the PresenterFactory argument.
    TrackableInventoryView newTrackableInventoryComponent(TrackableInventoryView.PresenterFactory module);

    void inject(MilestonesFragment target);

    void inject(EmailPreferencesFragment target);

    void inject(MessageCenterSettingsFragment target);

    void inject(WaypointsListFragment target);

    void inject(NewTrackableFragment target);

    void inject(ImageGalleryActivity target);

    void inject(ConversationActivity target);

    LocationPromptSubcomponent newPreferenceComponent(LocationPromptSubcomponent.LocationPromptFactory module);

    void inject(MentionsSettingsFragment target);

    void inject(AccountFragment target);

    void inject(MainActivity target);

    void inject(NavigationPreferencesFragment target);

    void inject(QuickGuideFragment target);

    void inject(SaveCoordinatesFragment target);

    GeotourDirectoryComponent newMainComponent(GeotourDirectoryComponent.GeotourDirectoryModule module);

    void inject(NavigationMapActivity target);

    void inject(GeocacheListFragment target);

    GeotourDetailComponent newIdentityComponent(GeotourDetailComponent.GeotourDetailModule module);


    // AchievementInjector layers its bindings over this component's, so anything bound here,
    // singletons included, is available to it without being redeclared.
    AchievementInjector newMapComponent(AchievementInjector.AchievementPresenterFactory module);

    void inject(FindsListFragment target);

    void inject(OtherHidesListFragment target);


    void inject(MessageCenterFragment target);

    void inject(TermsOfUseFragment target);

    GeotourInfoComponent createGeotourInfoComponent(GeotourInfoComponent.GeotourInfoModule module);

    void inject(StatisticsFragment target);

    void inject(MapLibreFragment target);

    void inject(OmniSearchFragment target);

    void inject(SearchLandingFragment target);

    void inject(RecoverPasswordFragment target);

    void inject(NewCacheTypeFilterDialog target);

    // The application instance is created by the platform, not by Dagger, so it too receives
    // dependencies through members injection; code reading its injected fields must run after this
    // call.
    void inject(GeoApplication target);

    void inject(SignatureListFragment target);

    void inject(AppearancePreferencesFragment target);

    void inject(RecoverUsernameFragment target);

    void inject(MapTypeSelectionFragment target);

    void inject(LogActivityFragment target);


    void inject(UserValidationActivity target);

    void inject(LogGeocacheFragment target);

    void inject(DraftsFragment target);

    void inject(UserProfileNavHost target);

    void inject(FindGeocacheActivity target);

    void inject(LogGeocacheActivity target);

    void inject(MarketingCampaignDebugActivity target);

    void inject(GeocacheListDetailsActivity target);
    // One overload per concrete class whose own @Inject members must be filled; a class missing
    // from this list gets none of its own fields injected, even if a superclass of it is listed.
    void inject(com.pridetix.geocaching.intro.activities.ActionOverlayActivity target);
    void inject(ListHubFragment target);
    void inject(HideCacheFragment target);
    void inject(HideCoordinatesFragment target);
    void inject(PremiumUpsellFragment target);
    void inject(DiscountFragment target);
    void inject(DebugMenuFragment target);
    void inject(CoordinateMapFragment target);
    void inject(com.pridetix.geocaching.intro.debug.SignUpAndLoginComponentPreviewFragment target);
}
