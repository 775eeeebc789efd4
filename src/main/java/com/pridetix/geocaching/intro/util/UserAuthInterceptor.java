/*
 * Adds an Authorization header of "bearer " plus the UserProfile token to each intercepted
 * request. A null token leaves the request without the header.
 */
package com.pridetix.geocaching.intro.util;

import com.pridetix.geocaching.intro.model.UserProfile;

import retrofit.RequestInterceptor;

public class UserAuthInterceptor implements RequestInterceptor {
    private final UserProfile account;

    public UserAuthInterceptor(UserProfile account) {
        this.account = account;
    }

    @Override public void intercept(RequestFacade request) {
        if (account.getToken()!=null) {
            request.addHeader("Authorization", "bearer " + account.getToken());
        }
    }
}
