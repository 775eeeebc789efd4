/*
 * Dagger module that builds the network layer for the app's services. Retrofit 1 RestAdapters run
 * over an OkHttp 3 client that carries the HeaderInterceptor from createMobileInterceptor, and
 * each adapter also gets a UserAuthInterceptor for the injected UserProfile. Gson in each adapter
 * reads and writes java.util.Date fields as UTC strings through this module's private converter
 * pairs. The adapter, or the endpoint-less builder, then yields the Retrofit service interfaces,
 * while the *Api wrappers all wrap the injected GeoClient. The module also builds a
 * PushEventsHolder whose flow turns queued notification rows into awards.
 */
package com.pridetix.geocaching.intro.injection

import com.welviro.api.geocache.GeocacheService
import com.welviro.api.geotours.GeotourService
import com.welviro.api.list.ListService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.api.service.TrackableApi
import com.pridetix.geocaching.intro.api.service.TrackableService
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.push.findAward
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.images.ImagesApi
import com.pridetix.geocaching.intro.network.api.oauth.OAuthApi
import com.pridetix.geocaching.intro.network.api.payments.PaymentsApi
import com.pridetix.geocaching.intro.network.api.push.DeviceRegistrationApi
import com.pridetix.geocaching.intro.network.api.search.SearchApi
import com.pridetix.geocaching.intro.network.api.settings.SettingsApi
import com.pridetix.geocaching.intro.network.api.stats.StatsApi
import com.pridetix.geocaching.intro.network.api.user.UserApi
import com.pridetix.geocaching.intro.network.api.user.finds.FindsApi
import com.pridetix.geocaching.intro.network.api.user.hides.HidesApi
import com.pridetix.geocaching.intro.network.api.utilities.UtilitiesApi
import com.pridetix.geocaching.intro.network.api.waypoints.WaypointsApi
import com.pridetix.geocaching.intro.network.souvenirs.SouvenirApi
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.HeaderInterceptor
import com.pridetix.geocaching.intro.util.UserAuthInterceptor
import com.pridetix.geocaching.intro.util.formatIsoUtc
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import com.pridetix.geocaching.intro.util.throttle
import app.response.ApiClient
import java.lang.reflect.Type
import java.text.ParseException
import java.util.Date
import java.util.concurrent.TimeUnit
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import com.jakewharton.retrofit.Ok3Client
import okhttp3.OkHttpClient
import app.prefs.BuildPrefsHolder
import retrofit.RestAdapter
import app.conversations.ConversationApi
import com.welviro.api.auth.AuthenticationService
import app.response.ApiEnvironment
import com.pridetix.geocaching.intro.BuildConfig
import javax.inject.Named
import com.pridetix.geocaching.intro.network.api.lists.ListsApi
import com.welviro.api.souvenirs.SouvenirService
import com.pridetix.geocaching.intro.api.igc.service.IgcApi
import com.pridetix.geocaching.intro.network.legacy.LegacyGeocacheApi
import retrofit.converter.GsonConverter

@Module
class ApiModule {
    // The endpoint of the Retrofit adapters: the API base URL that ApiConfig names.
    @Provides
    fun provideApiBaseUrl(): String = ApiConfig().getApiBaseUrl()

    // The API consumer key (user validation sends it).
    @Provides
    @Named(BuildConfig.CONSUMER_KEY_NAME)
    fun provideConsumerKey(environment: ApiEnvironment): String = environment.consumerKey

    @Provides
    fun provideRestAdapter(
        endPoint: String,
        user: UserProfile,
        mobileInterceptor: HeaderInterceptor,
    ): RestAdapter {
        // The connect and read timeouts are each 60 seconds. mobileInterceptor is added as an
        // application interceptor, so it sees every request this adapter sends.
        val clientBuilder = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(mobileInterceptor)
        // Gson keeps the serializer and the deserializer as separate registrations for Date.
        // Reading goes through deserializeDate and writing through serializeDate, while other
        // types keep Gson's defaults.
        val gson: Gson = GsonBuilder().registerTypeAdapter(
            Date::class.java,
            JsonDeserializer<Date> { jsonElement, type, context -> deserializeDate(jsonElement, type, context) }
        )
            .registerTypeAdapter(
                Date::class.java,
                JsonSerializer<Date> { date, type, context -> serializeDate(date, type, context) }
            )
            .create()
        // Ok3Client adapts the OkHttp 3 client to Retrofit 1's Client interface. LogLevel.NONE
        // keeps request and response bodies out of the log.
        return RestAdapter.Builder()
            .setEndpoint(endPoint)
            .setRequestInterceptor(UserAuthInterceptor(user))
            .setClient(Ok3Client(clientBuilder.build()))
            .setLogLevel(RestAdapter.LogLevel.NONE)
            .setConverter(GsonConverter(gson))
            .build()
    }

    /**
     * Returns an unbuilt builder with no endpoint. A caller must call setEndpoint before build(),
     * as createConversationApi does with the communication service URL.
     */
    @Provides
    fun providesRestAdapterBuilder(
        user: UserProfile,
        mobileInterceptor: HeaderInterceptor,
    ): RestAdapter.Builder {
        val clientBuilder = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(mobileInterceptor)

        // Date fields here go through deserializeDateLenient and serializeDateLenient. Those call
        // the same ConversionUtils parse and format functions that provideRestAdapter's pair uses.
        val gson: Gson = GsonBuilder().registerTypeAdapter(
            Date::class.java,
            JsonDeserializer<Date> { jsonElement, type, context -> deserializeDateLenient(jsonElement, type, context) }
        )
            .registerTypeAdapter(
                Date::class.java,
                JsonSerializer<Date> { date, type, context -> serializeDateLenient(date, type, context) }
            )
            .create()

        // The OkHttp client, interceptors and converter match provideRestAdapter, but setEndpoint
        // and build() are left to the caller.
        return RestAdapter.Builder()
            .setRequestInterceptor(UserAuthInterceptor(user))
            .setClient(Ok3Client(clientBuilder.build()))
            .setLogLevel(RestAdapter.LogLevel.NONE)
            .setConverter(GsonConverter(gson))
    }

    /**
     * Gson's tree adapter returns null for a JSON null without calling this deserializer. A JSON
     * object or array here makes asString throw, and that exception is not caught.
     */
    private fun deserializeDate(
        jsonElement: JsonElement,
        type: Type?,
        context: JsonDeserializationContext?,
    ): Date? {
        val dateString = jsonElement.asString
        return try {
            // Only ParseException is caught. Any other exception from the parser still fails the
            // whole response.
            ConversionUtils.parseUtcDate(dateString)
        } catch (px: ParseException) {
            null // an unparseable date becomes null instead of failing the whole response
        }
    }

    /**
     * Writes the Date as a JSON string in the UTC form from ConversionUtils.formatIso8601Utc. The
     * type and context arguments are not used.
     */
    private fun serializeDate(
        date: Date,
        type: Type?,
        context: JsonSerializationContext?,
    ): JsonElement {
        val isoDate = ConversionUtils.formatIso8601Utc(date)
        return JsonPrimitive(isoDate)
    }

    /**
     * Same as provideRestAdapter, except that Date fields use parseUtcDateTime and
     * formatIsoUtc instead of the ConversionUtils helpers.
     */
    fun provideIsoRestAdapter(
        endPoint: String,
        user: UserProfile,
        mobileInterceptor: HeaderInterceptor,
    ): RestAdapter {
        val clientBuilder = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(mobileInterceptor)
        val gson: Gson = GsonBuilder().registerTypeAdapter(
            Date::class.java,
            JsonDeserializer<Date> { jsonElement, type, context -> deserializeIsoDate(jsonElement, type, context) }
        )
            .registerTypeAdapter(
                Date::class.java,
                JsonSerializer<Date> { date, type, context -> serializeIsoDate(date, type, context) }
            )
            .create()
        return RestAdapter.Builder()
            .setEndpoint(endPoint)
            .setRequestInterceptor(UserAuthInterceptor(user))
            .setClient(Ok3Client(clientBuilder.build()))
            .setLogLevel(RestAdapter.LogLevel.NONE)
            .setConverter(GsonConverter(gson))
            .build()
    }

    /**
     * Same as deserializeDate, except that the string is parsed by the parseUtcDateTime extension.
     * A JSON object or array still throws from asString.
     */
    private fun deserializeIsoDate(
        jsonElement: JsonElement,
        type: Type?,
        context: JsonDeserializationContext?,
    ): Date? {
        val dateString = jsonElement.asString
        return try {
            dateString.parseUtcDateTime()
        } catch (px: ParseException) {
            null // an unparseable date becomes null instead of failing the whole response
        }
    }

    /**
     * Writes the Date through the formatIsoUtc extension, so adapters using this pair send dates
     * in that function's format.
     */
    private fun serializeIsoDate(
        date: Date,
        type: Type?,
        context: JsonSerializationContext?,
    ): JsonElement {
        val isoDate = date.formatIsoUtc()
        return JsonPrimitive(isoDate)
    }

    /**
     * Used by providesRestAdapterBuilder. Like deserializeDate, it parses with
     * ConversionUtils.parseUtcDate and turns only a ParseException into null.
     */
    private fun deserializeDateLenient(
        jsonElement: JsonElement,
        type: Type?,
        context: JsonDeserializationContext?,
    ): Date? {
        val dateString = jsonElement.asString
        return try {
            ConversionUtils.parseUtcDate(dateString)
        } catch (px: ParseException) {
            null // an unparseable date becomes null instead of failing the whole response
        }
    }

    /**
     * Used by providesRestAdapterBuilder. It formats with ConversionUtils.formatIso8601Utc, as
     * serializeDate does.
     */
    private fun serializeDateLenient(
        date: Date,
        type: Type?,
        context: JsonSerializationContext?,
    ): JsonElement {
        val isoDate = ConversionUtils.formatIso8601Utc(date)
        return JsonPrimitive(isoDate)
    }

    /**
     * Every *Api wrapper in this run is built around the injected GeoClient rather than a
     * RestAdapter. Their requests therefore do not pass through the Gson date converters above.
     */
    @Provides
    fun createOAuthApi(geoClient: GeoClient) = OAuthApi(geoClient)

    @Provides
    fun createSearchApi(geoClient: GeoClient) = SearchApi(geoClient)

    @Provides
    fun createPaymentsApi(geoClient: GeoClient) = PaymentsApi(geoClient)

    @Provides
    fun createUserApi(geoClient: GeoClient) = UserApi(geoClient)

    @Provides
    fun createWaypointsApi(geoClient: GeoClient) = WaypointsApi(geoClient)

    @Provides
    fun createStatsApi(geoClient: GeoClient) = StatsApi(geoClient)

    @Provides
    fun createTrackableApi(geoClient: GeoClient) = TrackableApi(geoClient)

    @Provides
    fun createSettingsApi(geoClient: GeoClient) = SettingsApi(geoClient)

    @Provides
    fun createSouvenirApi(geoClient: GeoClient) = SouvenirApi(geoClient)

    @Provides
    fun createUtilitiesApi(geoClient: GeoClient) = UtilitiesApi(geoClient)

    @Provides
    fun createFindsApi(geoClient: GeoClient) = FindsApi(geoClient)

    @Provides
    fun createHidesApi(geoClient: GeoClient) = HidesApi(geoClient)

    @Provides
    fun createDeviceRegistrationApi(geoClient: GeoClient) = DeviceRegistrationApi(geoClient)

    @Provides
    fun createImagesApi(geoClient: GeoClient) = ImagesApi(geoClient)

    @Provides
    fun createIgcApi(geoClient: GeoClient) = IgcApi(geoClient)

    // The client-credentials token endpoint (/token) that AuthHttpModule's OkHttp 2 client (tiles) authenticates with.
    @Provides
    fun createAuthenticationService(adapter: RestAdapter): AuthenticationService = adapter.create(AuthenticationService::class.java)

    @Provides
    fun createListsApi(geoClient: GeoClient) = ListsApi(geoClient)

    /**
     * Calls on SouvenirService go through provideRestAdapter's endpoint, interceptors and Date
     * converters.
     */
    @Provides
    fun createSouvenirService(adapter: RestAdapter): SouvenirService = adapter.create(SouvenirService::class.java)

    // In-game messages live on the communication service, not on the API host.
    @Provides
    fun createConversationApi(builder: RestAdapter.Builder): ConversationApi =
        builder.setEndpoint(CommunicationConfig().getCommunicationServiceUrl()).build().create(ConversationApi::class.java)

    /**
     * GeocacheService, GeotourService, ListService, TrackableService and LegacyGeocacheApi are
     * each created from the same kind of injected RestAdapter. They share its base URL, 60-second
     * timeouts and Date handling.
     */
    @Provides
    fun createGeocacheService(adapter: RestAdapter): GeocacheService {
        return adapter.create(GeocacheService::class.java)
    }

    @Provides
    fun createGeotourService(adapter: RestAdapter): GeotourService {
        return adapter.create(GeotourService::class.java)
    }

    @Provides
    fun createListService(adapter: RestAdapter): ListService {
        return adapter.create(ListService::class.java)
    }

    @Provides
    fun createTrackableService(adapter: RestAdapter): TrackableService {
        return adapter.create(TrackableService::class.java)
    }

    @Provides
    fun createLegacyGeocacheApi(adapter: RestAdapter): LegacyGeocacheApi {
        return adapter.create(LegacyGeocacheApi::class.java)
    }

    /**
     * Both RestAdapter providers take this HeaderInterceptor, so the build prefs and current user
     * shape the headers of every Retrofit request.
     */
    @Provides
    fun createMobileInterceptor(prefs: BuildPrefsHolder, user: CurrentUser) =
        HeaderInterceptor(prefs, user)

    /**
     * This client sets no timeouts of its own, so OkHttp's defaults apply. It carries only the
     * ApiClient interceptor, not the header or auth interceptors.
     */
    @Provides
    fun createHttpClient(
        androidGeoClientSharedPrefs: BuildPrefsHolder,
        tryLocalInterceptor: ApiClient,
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(tryLocalInterceptor)
            .build()
    }

    /**
     * The ApiClient built here is the interceptor that createHttpClient adds, so it must be usable
     * as an okhttp3 Interceptor.
     */
    @Provides
    fun createTryLocalInterceptor(
        application: GeoApplication,
        prefs: BuildPrefsHolder,
    ): ApiClient {
        return ApiClient(
            application,
            prefs
        )
    }

    /**
     * The returned flow is cold. Nothing reads the database until PushEventsHolder's flow is
     * collected, and each collector runs its own pipeline.
     */
    @Provides
    fun providesAwardNotificationFlow(): PushEventsHolder {
        val database = GeoDatabase.getInstance()
        // observeAll runs its upstream on Dispatchers.IO because of flowOn. filterNotNull drops
        // null emissions before any award lookup.
        val pushEvents = database.notificationQueueingDao
            .observeAll()
            .flowOn(Dispatchers.IO)
            .filterNotNull()

        // a notification without a matching award is passed to the dao by its insert time
        val awards =
            pushEvents.map { notification ->
                val award = withContext(Dispatchers.IO) { findAward(notification, database) }
                // When findAward returns null, the row is deleted by its timeOfInsert, so it stops
                // appearing in later observeAll emissions.
                if (award == null) {
                    database.notificationQueueingDao.deleteById(notification.timeOfInsert)
                }
                // The award, or null, becomes the map result, and the following filterNotNull
                // passes on only found awards.
                award
            }.filterNotNull()

        // The award flow goes through throttle with 5000 before it is wrapped in PushEventsHolder.
        return PushEventsHolder(awards.throttle(5000))
    }

    companion object
}
