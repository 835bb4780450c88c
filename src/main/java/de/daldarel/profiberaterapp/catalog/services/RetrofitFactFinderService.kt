/*
 * Declares the search endpoints: a first search, either as a Call or as a suspend function, and a
 * follow-up page fetched by URL. The SearchResultQualifier on each method makes the Moshi
 * converter parse the body as SearchResultResponse.Dto and unwrap its searchResult.
 */
package de.daldarel.profiberaterapp.catalog.services

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface RetrofitFactFinderService {

    @SearchResultQualifier
    @GET("Search.ff")
    fun search(@Query("channel") channel: String,
               @Query("format") format: String,
               @Query("navigation") navigation: Boolean,
               @Query("idsOnly") idsOnly: Boolean,
               @QueryMap options: Map<String, String>) : Call<SearchResultResponse>

    @SearchResultQualifier
    @GET("Search.ff")
    suspend fun suspendSearch(@Query("channel") channel: String,
                              @Query("format") format: String,
                              @Query("navigation") navigation: Boolean,
                              @Query("idsOnly") idsOnly: Boolean,
                              @QueryMap options: Map<String, String>) : Response<SearchResultResponse>

    /**
     * The argument replaces the whole request path and is resolved against the base URL.
     */
    @SearchResultQualifier
    @GET
    fun nextPage(@Url relativePath: String): Call<SearchResultResponse>
}
