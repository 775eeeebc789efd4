/*
 * Maps a JSON error body to a message and a reason code, and parseReasonCode pulls that code out
 * of a failed Retrofit call that came back with HTTP 400, giving -1 in every other case.
 */
package com.pridetix.geocaching.intro.messagecenter.igc2;

import com.google.gson.annotations.SerializedName;

import retrofit.RetrofitError;

public class ErrorResponse {

	@SerializedName("message") public final String message = null;

	@SerializedName("reasonCode") public final int reasonCode;

	public ErrorResponse() {
		this.reasonCode = 0;
	}

	/**
	 * Returns the reason code of an HTTP 400 error body, or -1 if there is none.
	 */
	public static int parseReasonCode(Throwable t) {
		if (t instanceof RetrofitError) {
			RetrofitError error = (RetrofitError) t;
			if (error.getResponse() != null && error.getResponse().getStatus() == 400) {
				try {
					// A body that cannot be converted to this class raises a RuntimeException
					// here, and the catch turns it into -1.
					return ((ErrorResponse) error.getBodyAs(ErrorResponse.class)).reasonCode;
				} catch (RuntimeException e) {
					return -1;
				}
			}
		}

		return -1;
	}

}
