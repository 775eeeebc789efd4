/*
 * Builds the map from worker class to ChildWorkerFactory that GigaWorkerFactory reads. Each
 * @Provides method asks the Dagger graph for that worker's dependencies and returns a lambda that
 * holds on to them. WorkManager later calls the lambda with the Context (c) and the
 * WorkerParameters (p), and the lambda calls the worker's constructor. The argument order inside
 * each lambda follows that worker's constructor, so c and p come first, last or in between
 * depending on the worker. Adding a worker needs a new method with its own WorkerKey, since Dagger
 * rejects two bindings with the same map key when it builds the graph.
 */
package com.pridetix.geocaching.intro.di

import androidx.work.ListenableWorker
import app.database.GeocacheDatabaseHelper
import app.database.GeocacheNoteRepository
import com.pridetix.geocaching.intro.api.service.TrackableApi
import com.pridetix.geocaching.intro.api.service.TrackableService
import com.pridetix.geocaching.intro.drafts.repos.DraftWorkerRepository
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper
import com.pridetix.geocaching.intro.messagecenter.igc.ConversationSyncWorker
import com.pridetix.geocaching.intro.messagecenter.igc.IGCSyncWorker
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.model.TrackableFetcher
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.model.WaypointRepo
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi
import com.pridetix.geocaching.intro.network.api.push.DeviceRegistrationApi
import com.pridetix.geocaching.intro.network.api.settings.SettingsApi
import com.pridetix.geocaching.intro.network.api.waypoints.WaypointsApi
import com.pridetix.geocaching.intro.promo.CampaignWorker
import com.pridetix.geocaching.intro.services.GeocacheNoteWorker
import com.pridetix.geocaching.intro.services.WaypointSyncWorker
import com.pridetix.geocaching.intro.trackables.services.TrackableLogQueue
import com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueWorker
import com.pridetix.geocaching.intro.trackables.work.TrackablesLogUploadWorker
import com.pridetix.geocaching.intro.trackables.work.UpdateTrackablesWorker
import com.pridetix.geocaching.intro.worker.GrantMembershipWorker
import com.pridetix.geocaching.intro.worker.LorraViaWorker
import com.pridetix.geocaching.intro.billing.BillingRepository
import com.pridetix.geocaching.intro.worker.PushDeregistrationWorker
import com.pridetix.geocaching.intro.worker.PushRegistrationWorker
import com.pridetix.geocaching.intro.worker.ServerUnlockedCachesWorker
import com.pridetix.geocaching.intro.worker.TOUWorker
import com.pridetix.geocaching.intro.worker.draftimages.DraftImageCreateWorker
import com.pridetix.geocaching.intro.worker.draftimages.DraftImageDeleteWorker
import com.pridetix.geocaching.intro.worker.draftimages.DraftImageSyncWorker
import com.pridetix.geocaching.intro.worker.drafts.DraftCreateWorker
import com.pridetix.geocaching.intro.worker.drafts.DraftDeleteWorker
import com.pridetix.geocaching.intro.worker.drafts.DraftSyncWorker
import com.pridetix.geocaching.intro.worker.drafts.DraftUpdateWorker
import com.pridetix.geocaching.intro.worker.geocachelog.PostLogImageWorker
import com.pridetix.geocaching.intro.worker.geocachelog.PostLogWorker
import com.squareup.otto.Bus
import com.welviro.api.geocache.GeocacheService
import conversation.ConversationUpdateBus
import dagger.MapKey
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import messaging.MessageRepository
import kotlin.reflect.KClass

/**
 * Key of GigaWorkerFactory's map: the worker class that a [ChildWorkerFactory] builds.
 */
@MapKey
annotation class WorkerKey(val value: KClass<out ListenableWorker>)

/**
 * Fills GigaWorkerFactory's map with one [ChildWorkerFactory] per worker: WorkManager hands over
 * the Context and WorkerParameters, the graph the worker's other constructor arguments. The map
 * holds Providers, so those are looked up only when WorkManager asks for the worker.
 */
@Module
object WorkerModule {
    /**
     * SettingsApi is the only dependency, and it goes after the context and parameters.
     */
    @Provides @IntoMap @WorkerKey(TOUWorker::class)
    fun touWorker(api: SettingsApi): ChildWorkerFactory = ChildWorkerFactory { c, p -> TOUWorker(c, p, api) }

    /**
     * The lambda holds the GeocacheApi the graph supplied when this factory was built, so every
     * worker this factory instance creates gets that same api.
     */
    @Provides @IntoMap @WorkerKey(ServerUnlockedCachesWorker::class)
    fun serverUnlockedCachesWorker(api: GeocacheApi): ChildWorkerFactory =
        ChildWorkerFactory { c, p -> ServerUnlockedCachesWorker(c, p, api) }

    /**
     * Registration and deregistration each have their own key but the same DeviceRegistrationApi
     * dependency type.
     */
    @Provides @IntoMap @WorkerKey(PushRegistrationWorker::class)
    fun pushRegistrationWorker(api: DeviceRegistrationApi): ChildWorkerFactory =
        ChildWorkerFactory { c, p -> PushRegistrationWorker(c, p, api) }

    @Provides @IntoMap @WorkerKey(PushDeregistrationWorker::class)
    fun pushDeregistrationWorker(api: DeviceRegistrationApi): ChildWorkerFactory =
        ChildWorkerFactory { c, p -> PushDeregistrationWorker(c, p, api) }

    /**
     * Unlike the workers above, LorraViaWorker takes its three dependencies before the context and
     * parameters.
     */
    @Provides @IntoMap @WorkerKey(LorraViaWorker::class)
    fun lorraViaWorker(db: GeocacheDatabaseHelper, service: GeocacheService, user: UserProfile): ChildWorkerFactory =
        ChildWorkerFactory { c, p -> LorraViaWorker(db, service, user, c, p) }

    /**
     * UserProfile is the only dependency here, passed after c and p.
     */
    @Provides @IntoMap @WorkerKey(CampaignWorker::class)
    fun campaignWorker(user: UserProfile): ChildWorkerFactory = ChildWorkerFactory { c, p -> CampaignWorker(c, p, user) }

    /**
     * The three dependencies follow c and p in the order database, API, repository, matching the
     * worker's constructor.
     */
    @Provides @IntoMap @WorkerKey(WaypointSyncWorker::class)
    fun waypointSyncWorker(db: GeocacheDatabaseHelper, api: WaypointsApi, repo: WaypointRepo): ChildWorkerFactory =
        ChildWorkerFactory { c, p -> WaypointSyncWorker(c, p, db, api, repo) }

    /**
     * The note repository is named db here; as with LorraViaWorker, the dependencies come before
     * the context and parameters.
     */
    @Provides @IntoMap @WorkerKey(GeocacheNoteWorker::class)
    fun geocacheNoteWorker(db: GeocacheNoteRepository, service: GeocacheService, user: CurrentUser): ChildWorkerFactory =
        ChildWorkerFactory { c, p -> GeocacheNoteWorker(db, service, user, c, p) }

    /**
     * TrackableLogQueue is also given to TrackablesLogUploadWorker below, so both workers use
     * whatever instance the graph supplies for that type.
     */
    @Provides @IntoMap @WorkerKey(TrackableLogQueueWorker::class)
    fun trackableLogQueueWorker(queue: TrackableLogQueue): ChildWorkerFactory =
        ChildWorkerFactory { c, p -> TrackableLogQueueWorker(queue, c, p) }

    /**
     * Four dependencies follow c and p; any change to the worker's constructor has to be made in
     * both this parameter list and the lambda.
     */
    @Provides @IntoMap @WorkerKey(TrackablesLogUploadWorker::class)
    fun trackablesLogUploadWorker(
        user: CurrentUser, queue: TrackableLogQueue, service: TrackableService, fetcher: TrackableFetcher
    ): ChildWorkerFactory = ChildWorkerFactory { c, p -> TrackablesLogUploadWorker(c, p, user, queue, service, fetcher) }

    /**
     * The user, the database helper and the TrackableApi are passed after c and p, in that order.
     */
    @Provides @IntoMap @WorkerKey(UpdateTrackablesWorker::class)
    fun updateTrackablesWorker(user: CurrentUser, db: GeocacheDatabaseHelper, api: TrackableApi): ChildWorkerFactory =
        ChildWorkerFactory { c, p -> UpdateTrackablesWorker(c, p, user, db, api) }

    /**
     * This worker takes UserProfile, while IGCSyncWorker below takes CurrentUser; both receive the
     * same MessageRepository and IgcDatabaseHelper types.
     */
    @Provides @IntoMap @WorkerKey(ConversationSyncWorker::class)
    fun conversationSyncWorker(user: UserProfile, repo: MessageRepository, db: IgcDatabaseHelper): ChildWorkerFactory =
        ChildWorkerFactory { c, p -> ConversationSyncWorker(c, p, user, repo, db) }

    /**
     * The worker gets both an Otto Bus and a ConversationUpdateBus, in that order, after the user,
     * repository and database.
     */
    @Provides @IntoMap @WorkerKey(IGCSyncWorker::class)
    fun igcSyncWorker(
        user: CurrentUser, repo: MessageRepository, db: IgcDatabaseHelper, bus: Bus, updates: ConversationUpdateBus
    ): ChildWorkerFactory = ChildWorkerFactory { c, p -> IGCSyncWorker(c, p, user, repo, db, bus, updates) }

    /**
     * The draft create, update and delete factories share one shape: the DraftWorkerRepository
     * first, then c and p.
     */
    @Provides @IntoMap @WorkerKey(DraftCreateWorker::class)
    fun draftCreateWorker(repo: DraftWorkerRepository): ChildWorkerFactory = ChildWorkerFactory { c, p -> DraftCreateWorker(repo, c, p) }

    @Provides @IntoMap @WorkerKey(DraftUpdateWorker::class)
    fun draftUpdateWorker(repo: DraftWorkerRepository): ChildWorkerFactory = ChildWorkerFactory { c, p -> DraftUpdateWorker(repo, c, p) }

    @Provides @IntoMap @WorkerKey(DraftDeleteWorker::class)
    fun draftDeleteWorker(repo: DraftWorkerRepository): ChildWorkerFactory = ChildWorkerFactory { c, p -> DraftDeleteWorker(repo, c, p) }

    /**
     * DraftSyncWorker also receives the GeocacheDatabaseHelper, placed after c and p rather than
     * next to the repository.
     */
    @Provides @IntoMap @WorkerKey(DraftSyncWorker::class)
    fun draftSyncWorker(repo: DraftWorkerRepository, db: GeocacheDatabaseHelper): ChildWorkerFactory =
        ChildWorkerFactory { c, p -> DraftSyncWorker(repo, c, p, db) }

    /**
     * The draft image workers keep the repository-first order of the draft workers.
     */
    @Provides @IntoMap @WorkerKey(DraftImageCreateWorker::class)
    fun draftImageCreateWorker(repo: DraftWorkerRepository): ChildWorkerFactory =
        ChildWorkerFactory { c, p -> DraftImageCreateWorker(repo, c, p) }

    @Provides @IntoMap @WorkerKey(DraftImageDeleteWorker::class)
    fun draftImageDeleteWorker(repo: DraftWorkerRepository): ChildWorkerFactory =
        ChildWorkerFactory { c, p -> DraftImageDeleteWorker(repo, c, p) }

    @Provides @IntoMap @WorkerKey(DraftImageSyncWorker::class)
    fun draftImageSyncWorker(repo: DraftWorkerRepository): ChildWorkerFactory =
        ChildWorkerFactory { c, p -> DraftImageSyncWorker(repo, c, p) }

    /**
     * PostLogWorker takes the repository before the context and parameters.
     */
    @Provides @IntoMap @WorkerKey(PostLogWorker::class)
    fun postLogWorker(repo: DraftWorkerRepository): ChildWorkerFactory = ChildWorkerFactory { c, p -> PostLogWorker(repo, c, p) }

    /**
     * PostLogImageWorker takes the repository last, so its lambda's argument order is the reverse
     * of PostLogWorker's even though both have the same dependency.
     */
    @Provides @IntoMap @WorkerKey(PostLogImageWorker::class)
    fun postLogImageWorker(repo: DraftWorkerRepository): ChildWorkerFactory =
        ChildWorkerFactory { c, p -> PostLogImageWorker(c, p, repo) }

    /**
     * The worker gets CurrentUser and BillingRepository after c and p.
     */
    @Provides @IntoMap @WorkerKey(GrantMembershipWorker::class)
    fun grantMembershipWorker(user: CurrentUser, billingRepository: BillingRepository): ChildWorkerFactory =
        ChildWorkerFactory { c, p -> GrantMembershipWorker(c, p, user, billingRepository) }
}
