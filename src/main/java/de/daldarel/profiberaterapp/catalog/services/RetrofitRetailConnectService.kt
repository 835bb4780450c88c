/*
 * Declares two retail-connect endpoints, both scoped by a baseSiteId path segment. One looks up
 * retailers filtered by services and product ids; the other fetches the current user with the
 * Authorization header the caller passes in.
 */
package de.daldarel.profiberaterapp.catalog.services

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface RetrofitRetailConnectService {

    @GET("{baseSiteId}/retailconnect/retailers")
    fun getRetailers(@Path("baseSiteId") baseSiteId: String,
                     @Query("services") services: String,
                     @Query("productids") productIds: String
    ): Call<RetailConnectResult?>


    @GET("{baseSiteId}/users/current")
    fun getUser(@Path("baseSiteId") baseSiteId: String, @Header("Authorization") authorization: String
    ): Call<UserWsDTO>
}
