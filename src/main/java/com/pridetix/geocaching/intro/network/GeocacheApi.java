/*
 * Wraps the legacy geocache API behind a smaller set of calls and holds two OkHttp interceptors.
 * The cache lookups build a GeocacheSearchRequest through its Builder and send it through
 * searchForGeocaches. The other calls forward their arguments to the matching legacy method
 * unchanged. PridetixResponseInterceptor rewrites successful responses whose JSON status code is
 * non-zero into HTTP 500. UnauthorizedInterceptor signs the user out when a response is 401.
 * Neither interceptor keeps any state between calls beyond its constructor arguments.
 */
package com.pridetix.geocaching.intro.network;

import android.util.Log;

import com.google.gson.Gson;
import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.network.legacy.LegacyGeocacheApi;
import com.pridetix.geocaching.intro.network.legacy.PlaceholderApi;
import com.pridetix.geocaching.intro.network.request.GeocacheSearchRequest;
import com.pridetix.geocaching.intro.network.request.WaypointRequest;
import com.pridetix.geocaching.intro.network.response.GeocacheLogsResponse;
import com.pridetix.geocaching.intro.network.response.GeocachesResponse;
import com.pridetix.geocaching.intro.network.response.PridetixResponse;
import com.pridetix.geocaching.intro.network.response.NewWaypointResponse;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import q.e_2;

public class GeocacheApi {

    private final LegacyGeocacheApi api;

    public GeocacheApi(LegacyGeocacheApi legacyApi, PlaceholderApi newApi) {
        this.api = legacyApi;
    }

    /**
     * Asks for full rather than lite records, and sets the page size to the number of codes so all
     * of them fit on one page. For example, ["GC1", "GC2"] gives MaxPerPage 2, and an empty list
     * gives MaxPerPage 0.
     */
    public e_2<GeocachesResponse> getCachesByCodes(String accessToken, List<String> codes) {
        GeocacheSearchRequest.Builder builder = new GeocacheSearchRequest.Builder(accessToken);
        builder.withCacheCodes(new GeocacheSearchRequest.CacheCodeFilter(codes));
        builder.withLite(false);
        builder.withMaxPerPage(codes.size());
        // All three checks are passed as null, so the exclusion filter sets no availability,
        // archived or published condition.
        builder.withExclusions(new GeocacheSearchRequest.ExclusionFilter(null, null, null));
        return api.searchForGeocaches(builder.build());
    }

    /**
     * Wraps the single code in a one-element list, so the search runs with MaxPerPage 1.
     */
    public e_2<GeocachesResponse> getCacheByCode(String accessToken, String cacheCode) {
        return getCachesByCodes(accessToken, Collections.singletonList(cacheCode));
    }

    public e_2<GeocacheLogsResponse> getGeocacheLogs(String token, String code, int start, int count) {
        return api.getGeocacheLogs(token, code, start, count);
    }

    public NewWaypointResponse addWaypoint(WaypointRequest wp) {
        return api.saveUserWaypoint(wp);
    }

    public PridetixResponse.ResponseStatus fetchStatus(String userToken, int trackableId) {
        return api.deleteUserWaypoint(userToken, trackableId);
    }
	
	/**
	 * Turns a successful HTTP response whose Pridetix status code is non-zero into an HTTP 500.
	 */
	public static class PridetixResponseInterceptor implements Interceptor {
		private final Gson gson;

		public PridetixResponseInterceptor(Gson gson) {
			this.gson = gson;
		}

		@Override
		public Response intercept(Chain chain) throws FileNotFoundException, ProtocolException, UnknownHostException, IOException {
			Request request = chain.request();
			Response response = chain.proceed(request);
			Response.Builder rewriteResponseBuilder = response.newBuilder();

			// string() consumes the body stream, so a new body is built from the same text and
			// media type. Without that, later readers would find the body already used up.
			String bodyString = response.body().string();
			MediaType mediaType = response.body().contentType();

			rewriteResponseBuilder.body(ResponseBody.create(mediaType, bodyString));

			// Only 2xx responses are inspected. Others keep the code and message copied by
			// newBuilder and only get the rebuilt body.
			if (response.isSuccessful()) {
				try {
					final PridetixResponse parsedResponse = gson.fromJson(bodyString, PridetixResponse.class);
					// An empty body parses to null, and a missing Status or a StatusCode of 0
					// keeps the original code. {"Status":{"StatusCode":3}} becomes 500. So does
					// {"Status":{}}, because ResponseStatus starts statusCode at -1.
					if ((parsedResponse == null) || (parsedResponse.status == null)
							|| (parsedResponse.status.statusCode == 0)) {
						rewriteResponseBuilder.message(response.message());
						rewriteResponseBuilder.code(response.code());
					} else{
						rewriteResponseBuilder.message("Error: Non-zero value in PridetixResponse.status.statusCode.");
						rewriteResponseBuilder.code(HttpURLConnection.HTTP_INTERNAL_ERROR);
					}
				} catch (Exception ignore) {
					rewriteResponseBuilder.message(response.message());
					rewriteResponseBuilder.code(response.code());
				}
			}
			return rewriteResponseBuilder.build();
		}
	}
	
	/**
	 * Signs the user out when the server answers 401.
	 */
	public static class UnauthorizedInterceptor implements Interceptor {
		@Override
		public Response intercept(Chain chain) throws FileNotFoundException, ProtocolException, UnknownHostException, IOException {
			Request request = chain.request();
			Response response = chain.proceed(request);
			if (!response.isSuccessful()) {
				if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
					Analytics.tagEvent("Sign Out",
							new Analytics.EventAttribute[]{new Analytics.EventAttribute("Method", "401 Unauthorized")});
					Log.i("GEO", "401 Unauthorized, logging out");
					GeoApplication.Companion.logOut();
				}
			}
			return response;
		}
	}
}
