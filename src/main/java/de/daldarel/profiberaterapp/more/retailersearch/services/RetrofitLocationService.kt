/*
 * Retrofit endpoints for place autocomplete, geocoding by place id, and retailer lists. The first
 * two carry absolute URLs, so Retrofit ignores the base URL for them. The retailer calls resolve
 * against the base URL, take the locale as a path segment and all other parameters from a map.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface RetrofitLocationService {
    @GET("https://maps.googleapis.com/maps/api/place/autocomplete/json")
    fun suggestions(@QueryMap params: Map<String, String>): Call<SuggestionsResponse>

    @GET("https://maps.googleapis.com/maps/api/geocode/json")
    fun coordinates(
        @Query("place_id") placeId: String,
        @Query("key") key: String
    ): Call<CoordinatesResponse>

    @GET("retailerlist/location/{brand}/{locale}")
    fun retailer(
        @Path("locale") locale: String,
        @QueryMap params: Map<String, String>
    ): Call<RetailerList>

    @GET("retailerlist/location/{brand}/{locale}/range")
    fun retailerByRange(
        @Path("locale") locale: String,
        @QueryMap params: Map<String, String>
    ): Call<RetailerSearchRange>
}
