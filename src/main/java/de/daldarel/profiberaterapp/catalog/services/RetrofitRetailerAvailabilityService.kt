/*
 * Declares the retailer endpoints, each keyed by brand and locale path segments and by a
 * latitude/longitude position. They cover retailer details by id, retailer availability for
 * article numbers, and a detailed availability search with distance and type filters. Results come
 * back as Calls that the caller must execute or enqueue.
 */
package de.daldarel.profiberaterapp.catalog.services

import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.daldarel.profiberaterapp.more.retailersearch.services.Unit

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface RetrofitRetailerAvailabilityService {

    /**
     * JvmSuppressWildcards keeps the Java signature of List<Retailer> free of wildcard types, so
     * the converter is asked for exactly that type.
     */
    @JvmSuppressWildcards
    @GET("retailerlist/{brand}/{locale}")
    fun retailerInfo(@Path("brand") brand: String,
                     @Path("locale") locale: String,
                     @Query("ids") retailerIds: String?,
                     @Query("latitude") latitude: Double,
                     @Query("longitude") longitude: Double,
                     @Query("unit") unit: Unit?
    ): Call<List<Retailer>>

    @JvmSuppressWildcards
    @GET("retailer/availability/{brand}/{locale}")
    fun availableRetailer(@Path("brand") brand: String,
                          @Path("locale") locale: String,
                          @Query("article_numbers") articleNumbers: String?,
                          @Query("latitude") latitude: Double,
                          @Query("longitude") longitude: Double
    ): Call<RetailerAvailabilityList>

    /**
     * Nullable query values are left out of the URL when they are null, while latitude, longitude
     * and distance are always sent.
     */
    @JvmSuppressWildcards
    @GET("retailer/availability/details/{brand}/{locale}")
    fun availableRetailerDetails(@Path("brand") brand: String,
                                 @Path("locale") locale: String,
                                 @Query("article_numbers") articleNumbers: String?,
                                 @Query("latitude") latitude: Double,
                                 @Query("longitude") longitude: Double,
                                 @Query("distance") distance: Int,
                                 @Query("unit") unit: String?,
                                 @Query("retailerType") retailerType: String?,
                                 @Query("partnerType") partnerType: String?)
    : Call<RetailerDetailAvailabilityList>
}
