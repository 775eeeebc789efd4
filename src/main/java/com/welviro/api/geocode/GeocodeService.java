package com.welviro.api.geocode;

import com.welviro.api.type.GeocodeResponse;

import kotlin.Metadata;

import rx.Observable;

import retrofit.http.GET;
import retrofit.http.Query;

@Metadata(d1 = {"\u0000 \n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0000\n\u0002\u0010\u000b\n\u0000\bf\u0018\u00002\u00020\u0001J\"\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\b\b\u0001\u0010\u0005\u001a\u00020\u00062\b\b\u0001\u0010\u0007\u001a\u00020\bH'¨\u0006\t"}, d2 = {"Lcom/welviro/api/geocode/GeocodeService;", "", "geocodeSearch", "Lrx/Observable;", "Lcom/welviro/api/type/GeocodeResponse;", "location", "", "isAndroid", "", "api"}, mv = {1, 1, 16})
public interface GeocodeService {
    @GET("/mobile/v1/geocaches/search")
    Observable<GeocodeResponse> geocodeSearch(@Query("location") String location, @Query("isAndroid") boolean isAndroid);
}
