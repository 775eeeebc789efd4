/*
 * Adds an Authorization header of the form "bearer <token>" to each Retrofit request, reading the
 * token from the shared user profile each time a request is sent.
 */
package com.pridetix.geocaching.intro.util;

import com.pridetix.geocaching.intro.model.UserProfile;

import retrofit.RequestInterceptor;

public class AuthHeaderInterceptor implements RequestInterceptor {
	private final UserProfile userProfile;

	public AuthHeaderInterceptor(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	@Override
	public void intercept(RequestFacade request) {
		// A null token leaves the request untouched, so calls made without a token go out with no
		// header.
		if (userProfile.getAccessToken() != null) {
			request.addHeader("Authorization", "bearer " + userProfile.getAccessToken());
		}
	}
}
