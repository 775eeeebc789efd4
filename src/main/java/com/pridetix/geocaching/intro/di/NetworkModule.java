/*
 * Builds the Retrofit RestAdapters and the service interfaces used to reach the backend APIs.
 * createRestAdapter sets up a v client from v.b, with authInterceptor, two 60-second values and
 * extra TLS 1.2 setup on older devices. It adds a Gson converter with ISO date handling and then
 * binds everything to one endpoint. Each create*Service method turns such an adapter into an
 * interface implementation. createRestAdapterBuilder prepares the same setup without an endpoint,
 * and createRemoteService sets the URL on that builder before it builds the BigQueryService. The
 * class holds no state, and every adapter call makes a new client and a new Gson.
 */
package com.pridetix.geocaching.intro.di;

import android.os.Build;

import com.welviro.api.geocache.GeocacheService;
import com.welviro.api.geocode.GeocodeService;
import com.welviro.api.geotours.GeotourService;
import com.welviro.api.list.ListService;
import com.welviro.api.logDrafts.LogDraftsService;
import com.welviro.api.push.DeviceRegistrationService;
import com.welviro.api.souvenirs.SouvenirService;
import com.welviro.api.treasure.PromoTreasureService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.analytics.crashlytics.logging.CrashlyticsLogger;
import com.pridetix.geocaching.intro.analytics.bigquery.BigQueryService;
import com.pridetix.geocaching.intro.network.legacy.TrackableApi;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.util.AuthHeaderInterceptor;
import com.pridetix.geocaching.intro.util.AuthInterceptor;
import com.pridetix.geocaching.intro.util.FormatUtils;
import com.pridetix.geocaching.intro.support.tls.Tls12SocketFactory;

import java.lang.reflect.Type;
import java.security.KeyStore;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import m.d0;
import m.k_2;
import m.v;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Provides all the network related objects for reaching out to the internet.
 */
public class NetworkModule {


    /**
     * Combines the application, the g.c.b.a config and the UserProfile into the AuthInterceptor
     * that both adapter methods add to their v.b client builders.
     */
    public AuthInterceptor createApiSession(GeoApplication application, g.c.b.a config, UserProfile profile) {
        return new AuthInterceptor(application, config, profile);
    }

    /**
     * The returned interface sends its requests through the given adapter, so its endpoint, client
     * and Gson converter come from whichever adapter is passed in; the same holds for each
     * create*Service method.
     */
    public GeocacheService createGeocacheService(RestAdapter localRestAdapter) {
        return localRestAdapter.create(GeocacheService.class);
    }


    public GeocodeService createGeocodeService(RestAdapter localRestAdapter) {
        return localRestAdapter.create(GeocodeService.class);
    }


    public GeotourService createGeotourService(RestAdapter localRestAdapter) {
        return localRestAdapter.create(GeotourService.class);
    }


    public ListService createListService(RestAdapter localRestAdapter) {
        return localRestAdapter.create(ListService.class);
    }


    public LogDraftsService createLogDraftsService(RestAdapter localRestAdapter) {
        return localRestAdapter.create(LogDraftsService.class);
    }


    public PromoTreasureService createPromoTreasureService(RestAdapter localRestAdapter) {
        return localRestAdapter.create(PromoTreasureService.class);
    }


    public SouvenirService createSouvenirService(RestAdapter localRestAdapter) {
        return localRestAdapter.create(SouvenirService.class);
    }


    public TrackableApi createSearchService(RestAdapter localRestAdapter) {
        return localRestAdapter.create(TrackableApi.class);
    }


    /**
     * Returns a finished adapter bound to endpoint. session feeds an AuthHeaderInterceptor that is
     * set as the Retrofit request interceptor, while authInterceptor is added to the v.b builder
     * that produces the underlying client.
     */
    public RestAdapter createRestAdapter(final String endpoint, final UserProfile session, final AuthInterceptor authInterceptor) {
        v.b httpClientBuilder = new v.b();
        // Both builder calls take 60 with TimeUnit.SECONDS. createRestAdapterBuilder repeats the
        // same pair, so change both together to keep the two setups alike.
        httpClientBuilder.b(60L, TimeUnit.SECONDS);
        httpClientBuilder.a(60L, TimeUnit.SECONDS);
        httpClientBuilder.a(authInterceptor);

        // Dates are read and written through FormatUtils's ISO UTC helpers, so every service from
        // this adapter uses that format.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                    @Override
                    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                        // The element is read as a string, so dates must arrive as JSON strings. A
                        // value that FormatUtils.parseISO rejects leaves date null, and the Date
                        // field ends up null instead of the whole response failing.
                        String jsonDate = json.getAsString();
                        Date date = null;
                        try {
                            date = FormatUtils.parseISO(jsonDate);
                        } catch (ParseException e) {
                            String message = "Couldn't convert date: " + jsonDate;
                        }
                        return date;
                    }
                })
                .registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
                    @Override
                    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                        return new JsonPrimitive(FormatUtils.toISO(src));
                    }
                })
                .create();

        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setRequestInterceptor(new AuthHeaderInterceptor(session));

        // enableTls12 edits httpClientBuilder in place. It runs before the a() call below, so its
        // socket-factory and spec changes are already on the builder when the v client is
        // obtained.
        enableTls12(httpClientBuilder);
        v httpClient = httpClientBuilder.a();

        // The v client goes into g.d.a.a, which is set as the adapter's client. LogLevel.NONE
        // turns off Retrofit's request logging, and the converter applies the Date adapters above.
        return builder
                .setClient(new g.d.a.a(httpClient))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(new GsonConverter(gson))
                .build();
    }

    /**
     * Uses the same client, interceptors and Gson setup as createRestAdapter but calls neither
     * setEndpoint nor build(), so the caller has to set an endpoint before building;
     * createRemoteService does this. The builder is returned mutable, so later setter calls change
     * it for everyone holding it.
     */
    public RestAdapter.Builder createRestAdapterBuilder(final UserProfile session, final AuthInterceptor authInterceptor) {
        v.b httpClientBuilder = new v.b();
        httpClientBuilder.b(60L, TimeUnit.SECONDS);
        httpClientBuilder.a(60L, TimeUnit.SECONDS);
        httpClientBuilder.a(authInterceptor);

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                    @Override
                    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                        String jsonDate = json.getAsString();
                        Date date = null;
                        try {
                            date = FormatUtils.parseISO(jsonDate);
                        } catch (ParseException e) {
                            String message = "Couldn't convert date: " + jsonDate;
                        }
                        return date;
                    }
                })
                .registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
                    @Override
                    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                        return new JsonPrimitive(FormatUtils.toISO(src));
                    }
                })
                .create();

        // No endpoint is set here; one has to be supplied on this builder before build() is
        // called.
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setRequestInterceptor(new AuthHeaderInterceptor(session));

        enableTls12(httpClientBuilder);
        v httpClient = httpClientBuilder.a();

        return builder
                .setClient(new g.d.a.a(httpClient))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(new GsonConverter(gson));
    }


    public DeviceRegistrationService createDeviceRegistrationService(RestAdapter localRestAdapter) {
        return localRestAdapter.create(DeviceRegistrationService.class);
    }


    /**
     * Sets url on the passed builder and then builds. Because setEndpoint changes that builder,
     * anyone building from it later gets this url unless it is set again.
     */
    public BigQueryService createRemoteService(final String url, RestAdapter.Builder builder) {
        builder.setEndpoint(url);
        return builder.build().create(BigQueryService.class);
    }

    /**
     * Enables TLS v1.2 when creating SSLSockets on API levels 19 to 21.
     */
    private static v.b enableTls12(v.b client) {
        // KITKAT is API 19 and the check stops below 22, so a device on API 22 or on 18 skips the
        // block and gets the builder back unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < 22) {
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore initialises the factory with the platform's default trusted
                // certificates, so the trust manager found here is the system one.
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // Anything other than exactly one X509TrustManager throws. The catch below logs
                // it, and the builder is left as it was because nothing has been set on it yet.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                // Null key managers, trust managers and random source select the JSSE defaults for
                // this TLSv1.2 context.
                sslContext.init(null, null, null);
                // The context's socket factory is wrapped in Tls12SocketFactory and passed along
                // with the default X509TrustManager found above.
                client.a(new Tls12SocketFactory(sslContext.getSocketFactory()), trustManager);

                // Starts from k_2.f and limits its d0 versions to TLS_1_2. That spec is put ahead
                // of k_2.g and k_2.h in the list given to the builder.
                k_2.a cs = new k_2.a(k_2.f);
                cs.a(new d0[]{d0.TLS_1_2});
                k_2 spec = cs.a();

                List<k_2> specs = new ArrayList<k_2>();
                specs.add(spec);
                specs.add(k_2.g);
                specs.add(k_2.h);

                client.a(specs);

            } catch (Exception exc) {
                // Any failure is only logged, and the method still returns the builder. If the
                // failure came after the socket-factory call, the builder may already hold that
                // factory.
                CrashlyticsLogger.INSTANCE.logMessage("Exception during TLS 1.2 usage");
                CrashlyticsLogger.INSTANCE.logThrowable(exc);
            }
        }

        return client;
    }
}
