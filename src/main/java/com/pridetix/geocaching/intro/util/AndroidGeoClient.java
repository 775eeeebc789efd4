package com.pridetix.geocaching.intro.util;

import android.content.Context;

import app.geo.client.ApiEnvironment;
import com.welviro.ktor.GeoClientBase;
import com.pridetix.geocaching.intro.analytics.ThrowableReporter;
import com.pridetix.geocaching.intro.prefs.AndroidGeoClientSharedPrefs;
import com.pridetix.geocaching.intro.prefs.SharedPrefsKt;

import io.ktor.client.HttpClient;
import io.ktor.client.HttpClientConfig;
import io.ktor.client.engine.android.AndroidEngineConfig;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0007\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u00012\u00020\u0002B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0010\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u000fH\u0016R\u0014\u0010\u0005\u001a\u00020\u0006X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\tR\u0014\u0010\n\u001a\u00020\u000bX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u001c\u0010\u000e\u001a\u0004\u0018\u00010\u000fX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013R\u0014\u0010\u0003\u001a\u00020\u0004X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0015\u00a8\u0006\u0019", d2 = {"Lcom/pridetix/geocaching/intro/util/AndroidGeoClient;", "Lcom/welviro/ktor/GeoClient;", "Lcom/pridetix/geocaching/intro/sharedprefs/AndroidGeoClientSharedPrefs;", "prefContext", "Landroid/content/Context;", "currentBuildEnvironment", "Lcom/welviro/ktor/ApiEnvironment;", "(Landroid/content/Context;Lcom/welviro/ktor/ApiEnvironment;)V", "getCurrentBuildEnvironment", "()Lcom/welviro/ktor/ApiEnvironment;", "httpClient", "Lio/ktor/client/HttpClient;", "getHttpClient", "()Lio/ktor/client/HttpClient;", "jwtCookie", "", "getJwtCookie", "()Ljava/lang/String;", "setJwtCookie", "(Ljava/lang/String;)V", "getPrefContext", "()Landroid/content/Context;", "storeJwt", "", "token", "app_productionRelease"}, mv = {1, 1, 16})
public final class AndroidGeoClient extends GeoClientBase implements AndroidGeoClientSharedPrefs {
    private final ApiEnvironment buildEnvironment;
    private String jwtCookie;
    private final HttpClient httpClient;
    private final Context prefContext;

    public AndroidGeoClient(final Context context, final ApiEnvironment apiEnvironment) {
        super(new ThrowableReporter(), null, 2, null);
        Intrinsics.b(context, "prefContext");
        Intrinsics.b(apiEnvironment, "currentBuildEnvironment");
        this.prefContext = context;
        this.buildEnvironment = apiEnvironment;
        this.jwtCookie = SharedPrefsKt.getJwtSavedPrefsStorage(this);

        @Metadata(d1 = "\0\u0010\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001*\b\u0012\u0004\u0012\u00020\u00030\u0002H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>", "", "Lio/ktor/client/HttpClientConfig;", "Lio/ktor/client/engine/android/AndroidEngineConfig;", "invoke"}, mv = {1, 1, 16})
        final class ClientConfigurator extends Lambda implements Function1 {
            public final void invoke(HttpClientConfig<AndroidEngineConfig> config) {
                Intrinsics.b(config, "$receiver");

                final class AuthConfigurator extends Lambda implements Function1 {
                    public final void invoke(i.b.a.g.c request) {
                        Intrinsics.b(request, "$receiver");
                        if (AndroidGeoClient.this.getUserToken() != null) {
                            request.a().a("Authorization", "bearer " + AndroidGeoClient.this.getUserToken());
                        }
                        if (AndroidGeoClient.this.getJwtCookie() != null) {
                            request.a().a("Cookie", String.valueOf(AndroidGeoClient.this.getJwtCookie()));
                        }
                        // Requests with any of these three methods get no JSON content type
                        if (!Intrinsics.areEqual(request.f(), i.b.b.t.i_4.b()) && !Intrinsics.areEqual(request.f(), i.b.b.t.i_4.c()) && !Intrinsics.areEqual(request.f(), i.b.b.t.i_4.a())) {
                            i.b.b.s.a(request, i.b.b.c.a.b.a());
                        }
                    }

                    @Override
                    public Object invoke(Object o) {
                        invoke((i.b.a.g.c) o);
                        return Unit.INSTANCE;
                    }

                    AuthConfigurator() {
                        super(1);
                    }
                }

                i.b.a.f.c.a(config, new AuthConfigurator());
                config.a(i.b.a.f.y.d_2.d, AndroidGeoClientJsonConfig.INSTANCE);
            }

            @Override
            public Object invoke(Object o) {
                invoke((HttpClientConfig) o);
                return Unit.INSTANCE;
            }

            ClientConfigurator() {
                super(1);
            }
        }

        this.httpClient = i.b.a.c.a(io.ktor.client.engine.android.a.a, new ClientConfigurator());
    }

    @Override
    public HttpClient getHttpClient() {
        return this.httpClient;
    }

    @Override
    public void storeToken(String str) {
        Intrinsics.b(str, "token");
        if (!Intrinsics.areEqual((Object) getJwtCookie(), (Object) str)) {
            setJwtCookie(str);
        }
        SharedPrefsKt.setJwtSavedPrefsStorage(this, str);
    }

    public void setJwtCookie(String str) {
        this.jwtCookie = str;
    }

    public String getJwtCookie() {
        return this.jwtCookie;
    }

    @Override
    public ApiEnvironment getCurrentBuildEnvironment() {
        return this.buildEnvironment;
    }

    @Override
    public Context getContext() {
        return this.prefContext;
    }
}
