/*
 * Builds the pieces of a Retrofit 1 stack: Gson instances that read the "/Date(ms)/" date form, an
 * OkHttp-backed client, a RestAdapter.Builder, two API proxies and the GeocacheApi that combines
 * them. The signatures chain together: a Gson and the Client from createHttpClient go into
 * createRestAdapterBuilder. Its builder gets an endpoint and is built in createPrimaryApi or
 * createSecondaryApi, and both proxies then go into createRepository. The only shared state is the
 * two precompiled date patterns, which are read-only. Every method returns newly built objects.
 */
package com.pridetix.geocaching.intro.di;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.pridetix.geocaching.intro.network.GeocacheApi;
import com.pridetix.geocaching.intro.network.interceptors.ApiResponseInterceptor;
import com.pridetix.geocaching.intro.network.UnauthorizedInterceptor;
import com.pridetix.geocaching.intro.network.legacy.LegacyGeocacheApi;
import com.pridetix.geocaching.intro.network.legacy.PlaceholderApi;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.util.FormatUtils;
import com.pridetix.geocaching.intro.support.tls.Tls12SocketFactory;
import com.squareup.okhttp.ConnectionSpec;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.TlsVersion;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class NetworkModule3 {
    /**
     * Matches "/Date(<millis><sign><4 chars>)/". Group 1 is greedy, so backtracking leaves exactly
     * the last five characters before ")" for group 2, for example "-0700".
     */
    private final static Pattern legacyDateOffsetPattern = Pattern.compile("/Date\\((.*)([-+].{4})\\)/");
    /**
     * Matches any "/Date(...)/" text. It is tried only after the offset pattern fails, because it
     * also matches offset strings, and Long.parseLong would then throw on a group such as
     * "123-0700".
     */
    private final static Pattern legacyDatePattern = Pattern.compile("/Date\\((.*)\\)/");

    public NetworkModule3() {
    }

    /**
     * Reading Gson: Date fields accept both "/Date(...)/" forms and fall back to Gson's default
     * date parsing for anything else.
     */
    public Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                String dateString = json.getAsString();
                if (dateString == null) {
                    return null;
                }
                Matcher offsetMatcher = legacyDateOffsetPattern.matcher(dateString);
                Matcher dateMatcher = legacyDatePattern.matcher(dateString);
                if (offsetMatcher.matches()) {
                    long time2 = Long.parseLong(offsetMatcher.group(1));
                    // Integer division keeps only whole hours. For example, "-0700" gives -700 /
                    // 100 = -7, times 3,600,000 ms = -25,200,000, which is added to the millis,
                    // while "+0530" counts as 5 hours.
                    long offsetTime2 = (long) (Integer.parseInt(offsetMatcher.group(2)) / 100 * 1000 * 60 * 60);
                    return new Date(time2 + offsetTime2);
                } else if (dateMatcher.matches()) {
                    // Only the fallback branch catches errors. Non-numeric millis inside
                    // "/Date(...)/" throw NumberFormatException out of deserialize.
                    long time3 = Long.parseLong(dateMatcher.group(1));
                    return new Date(time3);
                } else {
                    try {
                        // A fresh Gson has no custom Date adapter, so this call uses the built-in
                        // handling and does not re-enter this deserializer.
                        return new Gson().fromJson(json, Date.class);
                    } catch (IllegalStateException | JsonSyntaxException e) {
                        // An unparseable date is reported to Crashlytics and replaced by the
                        // current time, so the surrounding object still deserializes.
                        Crashlytics.logException(e);
                        return new Date();
                    }
                }
            }
        });
        return builder.create();
    }

    /**
     * Round-trip Gson: the same "/Date(...)/" reading with a FormatUtils.parseISO fallback, a
     * writer that emits "/Date(ms)/", and a factory that post-processes every LegacyGeocache it
     * reads.
     */
    public Gson createGsonWithSerializers(){
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                String dateString = json.getAsString();
                if (dateString == null) {
                    return null;
                }
                Matcher offsetMatcher = legacyDateOffsetPattern.matcher(dateString);
                Matcher dateMatcher = legacyDatePattern.matcher(dateString);
                if (offsetMatcher.matches()) {
                    long time = Long.parseLong(offsetMatcher.group(1));
                    long offsetTime = (long) (Integer.parseInt(offsetMatcher.group(2)) / 100 * 1000 * 60 * 60);
                    return new Date(time + offsetTime);
                } else if (dateMatcher.matches()) {
                    long time2 = Long.parseLong(dateMatcher.group(1));
                    return new Date(time2);
                } else {
                    try {
                        // If parseISO throws ParseException, the field is set to null rather than
                        // to the current time as in createGson.
                        return FormatUtils.parseISO(dateString);
                    } catch (ParseException e) {
                    }

                    String str = "Couldn't convert date: " + dateString;
                    return null;
                }
            }
        });
        builder.registerTypeAdapter(Date.class, new JsonSerializer<Date>(){
            @Override
            public JsonElement serialize(Date json, Type typeOfT, JsonSerializationContext context) {
                // The instant is shifted by the Los Angeles offset in effect at that date. In
                // January the raw offset is -28,800,000 ms, so the output is getTime() +
                // 28,800,000. In July the 3,600,000 ms DST saving is added first, which gives
                // getTime() + 25,200,000.
                TimeZone tz = TimeZone.getTimeZone("America/Los_Angeles");
                int offset = tz.getRawOffset();

                if (tz.inDaylightTime(json)) {
                    offset = offset + tz.getDSTSavings();
                }

                return new JsonPrimitive(String.format(Locale.US, "/Date(%d)/", json.getTime() - offset ));
            }
        });
        builder.registerTypeAdapterFactory(new TypeAdapterFactory() {
            @Override
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                // getDelegateAdapter skips this factory, so the wrapper gets the adapter Gson
                // would otherwise use, which avoids wrapping itself forever. The factory applies
                // to every type.
                final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);

                return new TypeAdapter<T>() {
                    @Override
                    public void write(JsonWriter out, T value) throws IOException {
                        delegate.write(out, value);
                    }

                    @Override
                    public T read(JsonReader in) throws IOException {
                        // Only LegacyGeocache results are touched, and only after the delegate has
                        // fully read them, so mergeWaypoints sees the parsed fields. Writes pass
                        // through unchanged.
                        T object = delegate.read(in);
                        if (object instanceof LegacyGeocache) {
                            ((LegacyGeocache) object).mergeWaypoints();
                        }
                        return object;
                    }
                };
            }
        });
        return builder.create();
    }

    /**
     * Builds the OkHttp client behind Retrofit with two interceptors, 60-second read and connect
     * timeouts, and TLS 1.2 on the Android versions selected in enableTls12.
     */
    public Client createHttpClient() {
        OkHttpClient client = new OkHttpClient();
        // Application interceptors run in the order added, so UnauthorizedInterceptor wraps
        // ApiResponseInterceptor and sees each response after it.
        client.interceptors().add(new UnauthorizedInterceptor());

        Gson gson = new Gson();
        // ApiResponseInterceptor gets a plain Gson without the date adapters above.
        client.interceptors().add(new ApiResponseInterceptor(gson));

        client.setReadTimeout(60, TimeUnit.SECONDS);
        client.setConnectTimeout(60, TimeUnit.SECONDS);
        // enableTls12 changes the client in place, so its return value is not needed here.
        enableTls12(client);
        return new OkClient(client);
    }

    /**
     * The builder has no endpoint yet, so createPrimaryApi or createSecondaryApi must set one
     * before build(). LogLevel.NONE turns off Retrofit logging.
     */
    public RestAdapter.Builder createRestAdapterBuilder(Gson gson, Client client) {
        return new RestAdapter.Builder()
                .setClient(client)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(new GsonConverter(gson));
    }

    public PlaceholderApi createSecondaryApi(RestAdapter.Builder builder, String apiEndpoint) {
        // setEndpoint changes the passed builder itself and returns it, so the endpoint stays set
        // on that builder after this call.
        return builder
                .setEndpoint(apiEndpoint)
                .build()
                .create(PlaceholderApi.class);
    }

    public LegacyGeocacheApi createPrimaryApi(RestAdapter.Builder builder, String apiEndpoint) {
        // Same steps as createSecondaryApi, producing the LegacyGeocacheApi proxy instead.
        return builder
                .setEndpoint(apiEndpoint)
                .build()
                .create(LegacyGeocacheApi.class);
    }

    /**
     * Wiring only: both proxies are handed to a new GeocacheApi.
     */
    public GeocacheApi createRepository(LegacyGeocacheApi primary, PlaceholderApi secondary) {
        return new GeocacheApi(primary, secondary);
    }

    /**
     * Allows API calls from Android api O/S 4.4 to 5.0 (kitkat and lollipop) to be tls v1.2 compatible.
     */
    @SuppressLint("ObsoleteSdkInt")
    private static OkHttpClient enableTls12(OkHttpClient client) {
        // Runs only on SDK 19 to 21 (KITKAT inclusive, LOLLIPOP_MR1 exclusive). Other versions get
        // the client back untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                // Null arguments select the platform's default key managers, trust managers and
                // random source.
                sc.init(null, null, null);
                client.setSslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));

                // ConnectionSpecs are tried in list order: a MODERN_TLS copy limited to TLS 1.2
                // first, then COMPATIBLE_TLS, then CLEARTEXT for plain http URLs.
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                client.setConnectionSpecs(specs);
            } catch (Exception exc) {
                // Any failure, such as no TLSv1.2 context, is only logged. The client keeps
                // whatever settings were applied before the exception.
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }
        return client;
    }
}
