/*
 * Unwraps a paged response into its bare item list; PagedCycler maps every fetched page through
 * the shared INSTANCE.
 */
package com.pridetix.geocaching.intro.util;

import com.welviro.api.type.PagedResponse;

import java.util.ArrayList;

import rx.functions.Func1;

final class DataMapper<T, R> implements Func1<PagedResponse<T>, ArrayList<T>> {

	public static final DataMapper INSTANCE = new DataMapper();

	public final ArrayList<T> call(PagedResponse<T> response) {
		return response.data;
	}
}
