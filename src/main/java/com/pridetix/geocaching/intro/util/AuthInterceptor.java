/*
 * Adds credentials to each request in a chain. Each request is copied with a bearer token and the
 * last known cookie, then sent on. Any Set-Cookie value in the response replaces the held cookie
 * and is saved to shared preferences. The cookie starts from the saved value at construction, so a
 * new instance picks up the last one saved. The context and the build environment are used only to
 * answer the preference interface's getters.
 */
package com.pridetix.geocaching.intro.util;

import android.content.Context;

import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.prefs.AndroidGeoClientSharedPrefs;
import com.pridetix.geocaching.intro.prefs.SharedPrefsKt;

import java.io.IOException;

import k.i0.d.q_2;

public final class AuthInterceptor implements m.t, AndroidGeoClientSharedPrefs {

    private final Context prefContext;
    private final g.c.b.a buildEnvironment;
    private final UserProfile user;
    private String cookie;

    public AuthInterceptor(Context prefContext, g.c.b.a currentBuildEnvironment, UserProfile user) {
        q_2.b(prefContext, "prefContext");
        q_2.b(currentBuildEnvironment, "currentBuildEnvironment");
        q_2.b(user, "user");
    
        this.prefContext = prefContext;
        this.buildEnvironment = currentBuildEnvironment;
        this.user = user;
        // The other fields are assigned before this line, so getContext and
        // getCurrentBuildEnvironment already return them when this object is passed to the prefs
        // reader.
        this.cookie = SharedPrefsKt.getJwtSavedPrefsStorage(AuthInterceptor.this);
    }

    @Override
    public m.a0 a(m.t.a chain) throws IOException {
        q_2.b(chain, "chain");
    
        m.y originalRequest = chain.request();

        m.y.a builder = originalRequest.f();
        q_2.a(builder, "originalRequest.newBuilder()");
        // Both helpers add to the same builder and return it, so the request built below carries
        // the headers. A null token or a null cookie just leaves that header out.
        addCookieHeader(addAuthHeader(builder, user.getAccessToken()), cookie);
        q_2.a(builder, "originalRequest.newBuild\u2026.addAuthToken(user.token)");
        m.y build = builder.a();
        m.a0 response = chain.a(build);

        // Only a present value overwrites the cookie; a response without one keeps the previous
        // cookie, both in memory and in storage.
        String newCookie = response.h().a("Set-Cookie");
        if (newCookie != null) {
            cookie = newCookie;
            SharedPrefsKt.setJwtSavedPrefsStorage(AuthInterceptor.this, newCookie);
        }

        q_2.a(response, "response");
        return response;
    }

    private m.y.a addAuthHeader(m.y.a builder, String token) {
        if (token != null) {
            builder.a("Authorization", "bearer " + token);
        }
        return builder;
    }

    private m.y.a addCookieHeader(m.y.a builder, String cookie) {
        if (cookie != null) {
            builder.a("Cookie", cookie);
        }
        return builder;
    }

    @Override
    public Context getContext() {
        return prefContext;
    }

    @Override
    public g.c.b.a getCurrentBuildEnvironment() {
        return buildEnvironment;
    }
}
