package com.pridetix.geocaching.intro.profile;

import com.pridetix.geocaching.intro.network.api.profile.ProfileApi;
import com.pridetix.geocaching.intro.network.api.profile.UserProfileResponse;
import com.pridetix.geocaching.intro.network.utils.NetworkFailure;
import com.pridetix.geocaching.intro.util.ApiResult;

import kotlin.coroutines.Continuation;

public final class UserProfileApiHelper {
    /**
     * The result is Object because, under the Kotlin coroutine calling convention, it can be a
     * suspension marker instead of the ApiResult. guid is passed through as the GUID.
     */
    public static final Object fetchUserProfile(ProfileApi profileApi, String guid, Continuation<? super ApiResult<UserProfileResponse, ? extends NetworkFailure>> continuation) {
        return profileApi.requestUserProfileByGuid(guid, continuation);
    }
}
