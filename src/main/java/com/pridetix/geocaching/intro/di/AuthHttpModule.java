/*
 * Builds the shared OkHttpClient, which puts a client-credentials bearer token on each request and
 * renews the token after a 401. It also exposes a FeatureFlags view of connectivity. One volatile
 * token field on the module is read by the interceptor and refreshed by the authenticator, and
 * every refresh goes through the synchronized fetchClientToken. enableTls12 runs last and turns on
 * TLS 1.2 for a narrow range of API levels.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.welviro.api.auth.AuthenticationService;
import com.welviro.api.auth.JsonWebToken;
import com.pridetix.geocaching.intro.util.FeatureFlags;
import com.pridetix.geocaching.intro.util.MiscUtils;
import com.pridetix.geocaching.intro.support.tls.Tls12SocketFactory;
import com.squareup.okhttp.Authenticator;
import com.squareup.okhttp.ConnectionSpec;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.TlsVersion;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Singleton;
import javax.net.ssl.SSLContext;

import dagger.Module;
import dagger.Provides;

@Module
public class AuthHttpModule {
    /**
     * Null means there is no usable token, either because none has been fetched yet or because the
     * last fetch failed. The field is volatile so that reads made without the lock still see a
     * token written under it.
     */
    private volatile JsonWebToken token;

    /**
     * Blocks the calling thread until the first token arrives. Any exception, including a stream
     * that ends with no item, sets the token to null, so callers must check for null afterwards.
     */
    private synchronized void fetchClientToken(AuthenticationService authenticationService) {
        try {
            this.token = authenticationService.clientAuthorize(AuthenticationService.GrantType.CLIENT_CREDENTIALS).toBlocking().first();
        } catch (Exception e) {
            this.token = null;
        }
    }

    /**
     * Both answers are checked again on every call: isEnabled returns MiscUtils.isWifiConnected
     * and isDebug returns MiscUtils.isConnected.
     */
    public FeatureFlags createNetworkStatus(Context context) {
        return new FeatureFlags() {
            @Override
            public boolean isEnabled() {
                return MiscUtils.isWifiConnected(context);
            }

            @Override
            public boolean isDebug() {
                return MiscUtils.isConnected(context);
            }
        };
    }

    @Provides
    @Singleton
    public OkHttpClient createHttpClient(final AuthenticationService authenticationService) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setAuthenticator(new Authenticator() {
            @Override
            public Request authenticate(Proxy proxy, Response response) {
                Request request;
                Log.i("AppAuthClient", "Tile server returned 401, Re-authenticating");
                String header = response.request().header("Authorization");
                StringBuilder sb = new StringBuilder();
                sb.append("Old auth: ");
                sb.append(header);
                // Always fetches a new token here, even if another thread refreshed it a moment
                // ago.
                AuthHttpModule.this.fetchClientToken(authenticationService);
                JsonWebToken newToken = AuthHttpModule.this.token;
                Locale locale = Locale.US;
                Object[] formatArgs = new Object[1];
                formatArgs[0] = newToken != null ? newToken.accessToken : null;
                String newHeader = String.format(locale, "bearer %s", formatArgs);
                StringBuilder sb2 = new StringBuilder();
                sb2.append("New auth: ");
                sb2.append(newHeader);
                // Returning null makes OkHttp stop and hand back the 401. Example: the old header
                // is "bearer abc" and the fetch yields token abc again, so the two strings are
                // equal and a retry would only fail the same way.
                if (newToken == null || header.equals(newHeader)) {
                    request = null;
                } else {
                    request = response.request().newBuilder().header("Authorization", newHeader).build();
                }
                return request;
            }

            @Override
            public Request authenticateProxy(Proxy proxy, Response response) {
                return null;
            }
        });
        okHttpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Only the first request, or a request after a failed fetch, pays for a blocking
                // fetch.
                JsonWebToken current = AuthHttpModule.this.token;
                if (current == null) {
                    AuthHttpModule.this.fetchClientToken(authenticationService);
                    current = AuthHttpModule.this.token;
                }
                if (current == null) {
                    // Fails the call through OkHttp's IOException path instead of sending the
                    // request without a token.
                    throw new IOException("Unable to obtain client token");
                }
                // addHeader appends, so an Authorization header already on the request would stay
                // beside this one.
                return chain.proceed(chain.request().newBuilder().addHeader("Authorization", String.format(Locale.US, "bearer %s", new Object[]{current.accessToken})).build());
            }
        });
        return enableTls12(okHttpClient);
    }

    private static OkHttpClient enableTls12(OkHttpClient okHttpClient) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Covers API levels 19 to 21 only: on 21 this runs, while on 22 and later the defaults are
        // kept.
        if (sdkInt >= 19 && sdkInt < 22) {
            try {
                SSLContext instance = SSLContext.getInstance("TLSv1.2");
                instance.init(null, null, null);
                okHttpClient.setSslSocketFactory(new Tls12SocketFactory(instance.getSocketFactory()));
                // OkHttp tries the specs in list order: first the modern spec limited to TLS 1.2,
                // then the compatible TLS spec, then cleartext for plain http URLs.
                ConnectionSpec build = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build();
                List<ConnectionSpec> arrayList = new ArrayList<>();
                arrayList.add(build);
                arrayList.add(ConnectionSpec.COMPATIBLE_TLS);
                arrayList.add(ConnectionSpec.CLEARTEXT);
                okHttpClient.setConnectionSpecs(arrayList);
            } catch (Exception e) {
                // The failure is only logged and the client is still returned, so injection is
                // never broken here.
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", e);
            }
        }
        return okHttpClient;
    }
}
